// Stand-in for NeoForge's FMLCommonSetupEvent: only what this project calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
