// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import net.minecraft.core.*;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
  /**
   * The registry access is ignored, unlike Minecraft's buffer.
   */
  public RegistryFriendlyByteBuf(RegistryAccess access) {}

  public RegistryFriendlyByteBuf(byte[] bytes, RegistryAccess access) { super(bytes); }
}
