// Stand-in for NeoForge's NeoForgeRegistries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.attachment.*;

public class NeoForgeRegistries {
  public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = new MappedRegistry<>(Keys.ATTACHMENT_TYPES);

  static { BuiltInRegistries.REGISTRY.register(Keys.ATTACHMENT_TYPES.location(), ATTACHMENT_TYPES); }

  public static final class Keys {
    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
  }
}
