// Stand-in for Minecraft's TextureAtlasSprite: only what this project calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.*;

public class TextureAtlasSprite {
  private final ResourceLocation atlas;
  private final SpriteContents contents;

  public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) { this.atlas = atlas; contents = new SpriteContents(name); }

  public ResourceLocation atlasLocation() { return atlas; }
  public SpriteContents contents() { return contents; }
}
