// Stand-in for Minecraft's LivingEntity: only what this project calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
  protected LivingEntity(Level level, UUID uuid, String name) { super(level, uuid, name); }

  public abstract ItemStack getItemInHand(InteractionHand hand);
  public abstract void setItemInHand(InteractionHand hand, ItemStack stack);
}
