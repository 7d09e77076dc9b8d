// Stand-in for Minecraft's SmithingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.*;

public class SmithingMenu extends ItemCombinerMenu {
  private final Level level;
  private @Nullable RecipeHolder<SmithingRecipe> selected;

  public SmithingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

  public SmithingMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(null, id, inventory, access, 3); level = inventory.player.level(); }

  private SmithingRecipeInput input() { return new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2)); }

  @Override
  public void createResult() {
    SmithingRecipeInput in = input();
    selected = level.getRecipeManager().getRecipeFor(RecipeType.SMITHING, in, level).orElse(null);
    resultSlots.setItem(0, selected == null ? ItemStack.EMPTY : selected.value().assemble(in, level.registryAccess()));
  }

  @Override protected boolean mayPickup(Player player, boolean hasStack) { return selected != null && selected.value().matches(input(), level); }

  /**
   * Only shrinks the inputs, with no crafted-by stats, recipe awards or sound, unlike Minecraft.
   */
  @Override
  protected void onTake(Player player, ItemStack stack) {
    for (int i = 0; i < 3; i++) {
      ItemStack s = inputSlots.getItem(i);
      if (!s.isEmpty()) { s.shrink(1); inputSlots.setItem(i, s); }
    }
  }
}
