// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.locale.*;

public class MutableComponent implements Component {
  private final String text, key;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

  MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

  public MutableComponent append(Component c) { siblings.add(c); return this; }
  public MutableComponent append(String s) { return append(Component.literal(s)); }

  @Override
  public String getString() {
    StringBuilder b = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
    for (Component s : siblings) b.append(s.getString());
    return b.toString();
  }

  // %s takes the next arg, %1$s a numbered one, %% is a percent sign.
  private String format(String f) {
    Matcher m = Pattern.compile("%(?:(\\d+)\\$)?s|%%").matcher(f);
    StringBuilder b = new StringBuilder();
    int next = 0;
    while (m.find()) {
      String arg = "%";
      if (!m.group().equals("%%")) {
        int n = m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
        Object a = n >= 0 && n < args.length ? args[n] : "";
        arg = a instanceof Component c ? c.getString() : String.valueOf(a);
      }
      m.appendReplacement(b, Matcher.quoteReplacement(arg));
    }
    return m.appendTail(b).toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MutableComponent m && Objects.equals(m.text, text) && Objects.equals(m.key, key) && Arrays.equals(m.args, args) && m.siblings.equals(siblings);
  }

  @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings); }
  /**
   * toString gives the shown text here; Minecraft's MutableComponent prints its contents, siblings
   * and style.
   */
  @Override public String toString() { return getString(); }
}
