// Stand-in for Minecraft's Entity: only what this project calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.attachment.*;
import org.jetbrains.annotations.*;

public abstract class Entity implements IAttachmentHolder {
  private final Level level;
  private final UUID uuid;
  private final String name;
  private Map<AttachmentType<?>, Object> attachments = new HashMap<>();
  private double x, y, z;
  private boolean shiftKeyDown, removed;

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
  public Component getName() { return Component.literal(name); }
  public boolean isShiftKeyDown() { return shiftKeyDown; }
  public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
  public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }

  @SuppressWarnings("unchecked")
  @Override public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> type.createDefault()); }
  @Override public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }
  @SuppressWarnings("unchecked")
  @Override public <T> @Nullable T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

  // Host use (stand-in only): attachments kept across re-join, removal.
  public Map<AttachmentType<?>, Object> standinAttachments() { return attachments; }
  public void standinAttachments(Map<AttachmentType<?>, Object> kept) { attachments = kept; }
  public void standinRemove() { removed = true; }
}
