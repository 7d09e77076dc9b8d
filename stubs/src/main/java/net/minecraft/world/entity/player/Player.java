// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
  private final Inventory inventory = new Inventory(this);
  private final Abilities abilities = new Abilities();
  public final InventoryMenu inventoryMenu;
  public AbstractContainerMenu containerMenu;
  public int experienceLevel, totalExperience;
  public float experienceProgress;
  private boolean spectator;

  protected Player(Level level, UUID uuid, String name) { super(level, uuid, name); containerMenu = inventoryMenu = new InventoryMenu(inventory); }

  public Inventory getInventory() { return inventory; }
  public Abilities getAbilities() { return abilities; }
  public boolean isSpectator() { return spectator; }
  public void setSpectator(boolean spectator) { this.spectator = spectator; }
  public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40); }
  public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40, stack); }

  public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }
  public void closeContainer() { containerMenu = inventoryMenu; }

  // There are no item entities: a drop is lost.
  public boolean drop(ItemStack stack, boolean throwRandomly) { return !stack.isEmpty(); }

  /**
   * Reach is fixed at 4.5 and eye height at 1.62 here; Minecraft uses the block interaction range
   * attribute and current eye position.
   */
  public boolean canInteractWithBlock(BlockPos pos, double distance) {
    double r = 4.5 + distance, ey = getY() + 1.62;
    double dx = Math.max(Math.max(pos.getX() - getX(), 0), getX() - pos.getX() - 1);
    double dy = Math.max(Math.max(pos.getY() - ey, 0), ey - pos.getY() - 1);
    double dz = Math.max(Math.max(pos.getZ() - getZ(), 0), getZ() - pos.getZ() - 1);
    return dx * dx + dy * dy + dz * dz < r * r;
  }

  public void giveExperienceLevels(int levels) {
    experienceLevel += levels;
    if (experienceLevel < 0) { experienceLevel = 0; experienceProgress = 0; totalExperience = 0; }
  }
}
