// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
  protected LivingEntity(Level level, UUID uuid, String name) { super(level, uuid, name); }
}
