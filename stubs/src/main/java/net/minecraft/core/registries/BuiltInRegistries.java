// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public final class BuiltInRegistries {
  public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
  /**
   * Unknown ids give null here; Minecraft's block and item registries give air.
   */
  public static final Registry<Block> BLOCK = add(Registries.BLOCK);
  public static final Registry<Item> ITEM = add(Registries.ITEM);
  public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE);
  public static final Registry<MenuType<?>> MENU = add(Registries.MENU);

  static {
    ResourceLocation air = ResourceLocation.withDefaultNamespace("air");
    ((MappedRegistry<Block>) BLOCK).register(air, Blocks.AIR);
    ((MappedRegistry<Item>) ITEM).register(air, Items.AIR);
  }

  private static <T> Registry<T> add(ResourceKey<Registry<T>> key) { MappedRegistry<T> r = new MappedRegistry<>(key); REGISTRY.register(key.location(), r); return r; }
}
