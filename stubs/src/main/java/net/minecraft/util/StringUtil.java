// Stand-in for Minecraft's StringUtil.
package net.minecraft.util;

public final class StringUtil {
  public static String filterText(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') b.append(c);
    return b.toString();
  }

  public static boolean isBlank(String s) { return s == null || s.isBlank(); }
}
