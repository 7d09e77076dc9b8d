// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.attachment.*;

public abstract class Entity {
  private final Level level;
  private final UUID uuid;
  private final String name;
  private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
  private double x, y, z;
  private boolean removed;

  protected Entity(Level level, UUID uuid, String name) { this.level = level; this.uuid = uuid; this.name = name; }

  public Level level() { return level; }
  public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

  public UUID getUUID() { return uuid; }
  public String getStringUUID() { return uuid.toString(); }
  public boolean isAlive() { return !removed; }
  /**
   * Returns the name passed to the constructor; Minecraft uses the custom name or the entity
   * type's name, and players their profile name.
   */
  public Component getName() { return Component.literal(name); }

  @SuppressWarnings("unchecked")
  public <T> T getData(Supplier<AttachmentType<T>> type) { return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault); }

  public void standinRemove() { removed = true; }
}
