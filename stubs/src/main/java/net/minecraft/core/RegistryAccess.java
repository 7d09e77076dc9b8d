// Stand-in for Minecraft's RegistryAccess: only what this project calls (one shared empty instance).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
  RegistryAccess EMPTY = new RegistryAccess() {};
}
