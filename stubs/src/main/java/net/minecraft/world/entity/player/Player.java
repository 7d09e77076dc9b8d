// Stand-in for Minecraft's Player: only what this project calls.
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
import org.jetbrains.annotations.*;
import standin.*;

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
  @Override public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0); }

  @Override
  public void setItemInHand(InteractionHand hand, ItemStack stack) {
    if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
    else inventory.offhand.set(0, stack);
  }

  public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
  public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }
  public void closeContainer() { containerMenu = inventoryMenu; }

  /** The host records what players drop (there are no item entities). */
  public boolean drop(ItemStack stack, boolean throwRandomly) { if (stack.isEmpty()) return false; Host.recordDrop(this, stack); return true; }

  public boolean canInteractWithBlock(BlockPos pos, double distance) {
    double r = 4.5 + distance, ey = getY() + 1.62;
    double dx = Math.max(Math.max(pos.getX() - getX(), 0), getX() - pos.getX() - 1);
    double dy = Math.max(Math.max(pos.getY() - ey, 0), ey - pos.getY() - 1);
    double dz = Math.max(Math.max(pos.getZ() - getZ(), 0), getZ() - pos.getZ() - 1);
    return dx * dx + dy * dy + dz * dz < r * r;
  }

  public int getXpNeededForNextLevel() { return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2; }

  public void giveExperienceLevels(int levels) {
    experienceLevel += levels;
    if (experienceLevel < 0) { experienceLevel = 0; experienceProgress = 0; totalExperience = 0; }
  }

  public void giveExperiencePoints(int points) {
    experienceProgress += (float) points / getXpNeededForNextLevel();
    totalExperience = Math.max(0, totalExperience + points);
    while (experienceProgress < 0 && experienceLevel > 0) {
      float lost = experienceProgress * getXpNeededForNextLevel();
      giveExperienceLevels(-1);
      experienceProgress = 1 + lost / getXpNeededForNextLevel();
    }
    if (experienceProgress < 0) experienceProgress = 0;
    while (experienceProgress >= 1) {
      experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
      giveExperienceLevels(1);
      experienceProgress /= getXpNeededForNextLevel();
    }
  }
}
