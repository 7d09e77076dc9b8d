// Stand-in for NeoForge's FMLClientSetupEvent: only what this project calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
