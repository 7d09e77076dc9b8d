// Stand-in for Minecraft's HolderLookup: only what this project calls (a pass-through type).
package net.minecraft.core;

public interface HolderLookup {
  interface Provider {}
}
