// Stand-in for Minecraft's AnvilMenu with simple rules: the result is input 0 renamed, for 1 level; no combining or repair.
package net.minecraft.world.inventory;

import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class AnvilMenu extends ItemCombinerMenu {
  private final DataSlot cost = DataSlot.standalone();
  public String itemName = "";

  public AnvilMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

  public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(null, id, inventory, access, 2); addDataSlot(cost); }

  public int getCost() { return cost.get(); }

  @Override
  public void createResult() {
    ItemStack in = inputSlots.getItem(0), result = in.copy();
    int c = 0;
    if (!in.isEmpty()) {
      if (StringUtil.isBlank(itemName)) {
        if (result.remove(DataComponents.CUSTOM_NAME) != null) c++;
      } else if (!itemName.equals(in.getHoverName().getString())) { result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName)); c++; }
    }
    resultSlots.setItem(0, c > 0 ? result : ItemStack.EMPTY);
    cost.set(c);
    broadcastChanges();
  }

  public boolean setItemName(String name) {
    String f = StringUtil.filterText(name);
    if (f.length() > 50 || f.equals(itemName)) return false;
    itemName = f;
    createResult();
    return true;
  }

  @Override protected boolean mayPickup(Player player, boolean hasStack) { return (player.getAbilities().instabuild || player.experienceLevel >= cost.get()) && cost.get() > 0; }

  /**
   * Only input 0 is cleared and the anvil block is never damaged, unlike Minecraft, which also
   * consumes the second input and may damage or break the anvil.
   */
  @Override
  protected void onTake(Player player, ItemStack stack) {
    if (!player.getAbilities().instabuild) player.giveExperienceLevels(-cost.get());
    cost.set(0);
    inputSlots.setItem(0, ItemStack.EMPTY);
  }
}
