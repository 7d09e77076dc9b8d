// Stand-in for Minecraft's ItemCombinerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import org.jetbrains.annotations.*;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
  protected final Container inputSlots;
  protected final ResultContainer resultSlots = new ResultContainer();
  protected final Player player;
  protected final ContainerLevelAccess access;
  private final int inputs;

  protected ItemCombinerMenu(@Nullable MenuType<?> type, int id, Inventory inventory, ContainerLevelAccess access, int inputs) {
    super(type, id);
    this.access = access;
    this.inputs = inputs;
    player = inventory.player;
    SimpleContainer in = new SimpleContainer(inputs);
    in.addListener(this::slotsChanged);
    inputSlots = in;
    for (int i = 0; i < inputs; i++) addSlot(new Slot(inputSlots, i, 27 + i * 49 / Math.max(1, inputs - 1), 47));
    addSlot(new Slot(resultSlots, 0, 134, 47) {
      @Override public boolean mayPlace(ItemStack stack) { return false; }
      @Override public boolean mayPickup(Player p) { return ItemCombinerMenu.this.mayPickup(p, hasItem()); }
      @Override public void onTake(Player p, ItemStack stack) { ItemCombinerMenu.this.onTake(p, stack); }
    });
    addStandinInventory(inventory, 8, 84);
  }

  protected abstract boolean mayPickup(Player player, boolean hasStack);
  protected abstract void onTake(Player player, ItemStack stack);
  public abstract void createResult();

  @Override
  public void slotsChanged(Container container) { super.slotsChanged(container); if (container == inputSlots) createResult(); }

  @Override
  public void removed(Player player) { super.removed(player); access.execute((l, p) -> clearContainer(player, inputSlots)); }

  /**
   * Always true, unlike Minecraft, which checks the block at the access position and the player's
   * reach.
   */
  @Override public boolean stillValid(Player player) { return true; }
  @Override public ItemStack quickMoveStack(Player player, int index) { return standinQuickMove(player, index, inputs, inputs + 1); }
}
