// Stand-in for NeoForge's Event: only what this project calls.
package net.neoforged.bus.api;

public abstract class Event {}
