// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class Item implements ItemLike {
  static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
  private final int maxStackSize;

  public Item(Properties properties) { maxStackSize = properties.maxStackSize; }

  public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
  @Override public Item asItem() { return this; }
  public int getDefaultMaxStackSize() { return maxStackSize; }

  public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id == null ? "item.unregistered" : id.toLanguageKey("item"); }

  public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
  /**
   * Always passes, unlike Minecraft, which starts eating when the item is food.
   */
  public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
  @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

  public static class Properties {
    int maxStackSize = 64;

    public Properties stacksTo(int size) { maxStackSize = size; return this; }
  }
}
