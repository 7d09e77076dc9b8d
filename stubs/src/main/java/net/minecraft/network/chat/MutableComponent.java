// Stand-in for Minecraft's MutableComponent: only what this project calls. Either literal text or a translation key with args, plus siblings.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.locale.*;

public class MutableComponent implements Component {
  private final String text, key;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

  MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

  public MutableComponent append(Component c) { siblings.add(c); return this; }
  public MutableComponent append(String s) { return append(Component.literal(s)); }

  public MutableComponent copy() { MutableComponent c = new MutableComponent(text, key, args); c.siblings.addAll(siblings); return c; }

  @Override
  public String getString() {
    StringBuilder b = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
    for (Component s : siblings) b.append(s.getString());
    return b.toString();
  }

  // %s takes the next arg, %1$s a numbered one, %% is a percent sign.
  private String format(String f) {
    StringBuilder b = new StringBuilder();
    int next = 0;
    for (int i = 0; i < f.length(); i++) {
      char c = f.charAt(i);
      int j = i + 1;
      while (c == '%' && j < f.length() && Character.isDigit(f.charAt(j))) j++;
      if (c != '%' || j >= f.length()) { b.append(c); continue; }
      if (f.charAt(j) == '%' && j == i + 1) { b.append('%'); i = j; continue; }
      int n = -1;
      if (f.charAt(j) == 's' && j == i + 1) n = next++;
      else if (f.charAt(j) == '$' && j > i + 1 && j + 1 < f.length() && f.charAt(j + 1) == 's') { n = Integer.parseInt(f.substring(i + 1, j)) - 1; j++; }
      if (n < 0) { b.append(c); continue; }
      Object a = n < args.length ? args[n] : "";
      b.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
      i = j;
    }
    return b.toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MutableComponent m && Objects.equals(m.text, text) && Objects.equals(m.key, key) && Arrays.equals(m.args, args) && m.siblings.equals(siblings);
  }

  @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings); }
  @Override public String toString() { return getString(); }
}
