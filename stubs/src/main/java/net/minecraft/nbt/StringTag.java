// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
  public static StringTag valueOf(String value) { return new StringTag(value); }
  @Override public byte getId() { return TAG_STRING; }
  @Override public Tag copy() { return this; }
  /**
   * Only double quotes are escaped here; Minecraft also escapes backslashes and may quote with
   * single quotes.
   */
  @Override public String toString() { return '"' + getAsString.replace("\"", "\\\"") + '"'; }
}
