// Stand-in for Minecraft's TextureAtlasSprite: no textures, a sprite is a colour from its name.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(net.minecraft.resources.ResourceLocation name) {
  public int standinColour() { return 0xFF000000 | name.hashCode() & 0xFFFFFF; }
}
