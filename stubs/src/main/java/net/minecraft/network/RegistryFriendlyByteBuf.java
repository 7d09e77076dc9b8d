// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what this project calls.
package net.minecraft.network;

import net.minecraft.core.*;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
  private final RegistryAccess access;

  public RegistryFriendlyByteBuf(RegistryAccess access) { this.access = access; }

  public RegistryFriendlyByteBuf(byte[] bytes, RegistryAccess access) { super(bytes); this.access = access; }

  public RegistryAccess registryAccess() { return access; }
}
