// Stand-in for Minecraft's StonecutterMenu.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;

public class StonecutterMenu extends AbstractContainerMenu {
  public final Container container;
  private final ResultContainer resultContainer = new ResultContainer();
  private final DataSlot selected = DataSlot.standalone();
  private final ContainerLevelAccess access;
  private final Level level;
  private final Slot inputSlot, resultSlot;
  private List<RecipeHolder<StonecutterRecipe>> recipes = List.of();
  private ItemStack input = ItemStack.EMPTY;

  public StonecutterMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

  public StonecutterMenu(int id, Inventory inventory, ContainerLevelAccess access) {
    super(null, id);
    this.access = access;
    level = inventory.player.level();
    SimpleContainer c = new SimpleContainer(1);
    c.addListener(this::slotsChanged);
    container = c;
    selected.set(-1);
    inputSlot = addSlot(new Slot(container, 0, 20, 33));
    resultSlot = addSlot(new Slot(resultContainer, 0, 143, 33) {
      @Override public boolean mayPlace(ItemStack stack) { return false; }

      @Override
      public void onTake(Player player, ItemStack stack) {
        if (!inputSlot.remove(1).isEmpty()) setupResultSlot();
        super.onTake(player, stack);
      }
    });
    addStandinInventory(inventory, 8, 84);
    addDataSlot(selected);
  }

  public int getSelectedRecipeIndex() { return selected.get(); }
  public List<RecipeHolder<StonecutterRecipe>> getRecipes() { return recipes; }
  private boolean valid(int i) { return i >= 0 && i < recipes.size(); }

  /**
   * Returns false for an index outside the recipe list, unlike Minecraft, which ignores the index
   * and returns true.
   */
  @Override
  public boolean clickMenuButton(Player player, int id) {
    if (!valid(id)) return false;
    selected.set(id);
    setupResultSlot();
    return true;
  }

  // A new input item rebuilds the recipes and clears selection and result.
  @Override
  public void slotsChanged(Container c) {
    ItemStack in = inputSlot.getItem();
    if (in.is(input.getItem())) return;
    input = in.copy();
    selected.set(-1);
    resultSlot.set(ItemStack.EMPTY);
    recipes = in.isEmpty() ? List.of() : level.getRecipeManager().getRecipesFor(RecipeType.STONECUTTING, new SingleRecipeInput(in), level);
  }

  private void setupResultSlot() {
    int i = selected.get();
    resultSlot.set(valid(i) ? recipes.get(i).value().assemble(new SingleRecipeInput(container.getItem(0)), level.registryAccess()) : ItemStack.EMPTY);
    broadcastChanges();
  }

  @Override public ItemStack quickMoveStack(Player player, int index) { return standinQuickMove(player, index, 1, 2); }
  /**
   * Always true, unlike Minecraft, which checks the block and the player's reach.
   */
  @Override public boolean stillValid(Player player) { return true; }

  @Override
  public void removed(Player player) { super.removed(player); resultContainer.removeItemNoUpdate(0); access.execute((l, p) -> clearContainer(player, container)); }
}
