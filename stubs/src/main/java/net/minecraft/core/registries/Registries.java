// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public final class Registries {
  public static final ResourceKey<Registry<Block>> BLOCK = key("block");
  public static final ResourceKey<Registry<Item>> ITEM = key("item");
  public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = key("block_entity_type");
  public static final ResourceKey<Registry<MenuType<?>>> MENU = key("menu");

  private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name)); }
}
