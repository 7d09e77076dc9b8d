// Stand-in for Minecraft's FriendlyByteBuf: a growable byte array with a read index (no netty).
package net.minecraft.network;

import java.nio.charset.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.*;

public class FriendlyByteBuf {
  private byte[] data;
  private int write, read;

  public FriendlyByteBuf() { data = new byte[64]; }

  public FriendlyByteBuf(byte[] bytes) { data = bytes.clone(); write = bytes.length; }

  public FriendlyByteBuf writeByte(int b) { if (write == data.length) data = Arrays.copyOf(data, data.length * 2 + 16); data[write++] = (byte) b; return this; }

  public byte readByte() { if (read >= write) throw new IndexOutOfBoundsException("No bytes left to read"); return data[read++]; }

  public byte[] array() { return Arrays.copyOf(data, write); }
  public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
  public boolean readBoolean() { return readByte() != 0; }
  public FriendlyByteBuf writeLong(long v) { for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >> s)); return this; }
  public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF; return v; }
  public FriendlyByteBuf writeVarInt(int v) { return writeVarLong(v & 0xFFFFFFFFL); }
  public int readVarInt() { return (int) readVarLong(); }

  public FriendlyByteBuf writeVarLong(long v) {
    while ((v & ~0x7FL) != 0) { writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; }
    return writeByte((int) v);
  }

  /**
   * Reads any number of continuation bytes; Minecraft's readVarLong throws past ten, and its
   * readVarInt past five.
   */
  public long readVarLong() {
    long v = 0;
    for (int s = 0; ; s += 7) {
      byte b = readByte();
      v |= (long) (b & 0x7F) << s;
      if ((b & 0x80) == 0) return v;
    }
  }

  public FriendlyByteBuf writeUtf(String s) {
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    writeVarInt(b.length);
    for (byte x : b) writeByte(x);
    return this;
  }

  /**
   * No length cap here; Minecraft's readUtf rejects strings longer than 32767 characters.
   */
  public String readUtf() {
    byte[] b = new byte[readVarInt()];
    for (int i = 0; i < b.length; i++) b[i] = readByte();
    return new String(b, StandardCharsets.UTF_8);
  }

  public FriendlyByteBuf writeBlockPos(BlockPos p) { return writeLong(p.asLong()); }
  public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
  public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
  public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
  public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
  public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

  /**
   * Tag bodies use this stub's own layout with varlong numbers, not Minecraft's NBT encoding, so
   * only this readNbt reads them back.
   */
  public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
    writeByte(tag == null ? Tag.TAG_END : tag.getId());
    if (tag != null) writeTag(tag);
    return this;
  }

  /**
   * A non-compound root gives an empty CompoundTag here; Minecraft's readNbt throws, and also caps
   * the bytes read.
   */
  public @Nullable CompoundTag readNbt() { byte id = readByte(); return id == Tag.TAG_END ? null : readTag(id) instanceof CompoundTag c ? c : new CompoundTag(); }

  private void writeTag(Tag tag) {
    if (tag instanceof NumericTag n) writeVarLong(n.getAsLong());
    else if (tag instanceof StringTag) writeUtf(tag.getAsString());
    else if (tag instanceof ListTag l) {
      writeByte(l.getElementType());
      writeVarInt(l.size());
      l.forEach(this::writeTag);
    } else {
      CompoundTag c = (CompoundTag) tag;
      for (String k : c.getAllKeys()) { writeByte(c.get(k).getId()); writeUtf(k); writeTag(c.get(k)); }
      writeByte(Tag.TAG_END);
    }
  }

  private Tag readTag(byte id) {
    return switch (id) {
      case Tag.TAG_BYTE -> ByteTag.valueOf((byte) readVarLong());
      case Tag.TAG_INT -> IntTag.valueOf((int) readVarLong());
      case Tag.TAG_LONG -> LongTag.valueOf(readVarLong());
      case Tag.TAG_STRING -> StringTag.valueOf(readUtf());
      case Tag.TAG_LIST -> {
        ListTag l = new ListTag();
        byte type = readByte();
        for (int n = readVarInt(); n > 0; n--) l.add(readTag(type));
        yield l;
      }
      case Tag.TAG_COMPOUND -> {
        CompoundTag c = new CompoundTag();
        for (byte t; (t = readByte()) != Tag.TAG_END; ) { String k = readUtf(); c.put(k, readTag(t)); }
        yield c;
      }
      default -> throw new IllegalArgumentException("Unsupported tag " + id);
    };
  }
}
