// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

import org.jetbrains.annotations.*;

public final class ResourceLocation implements Comparable<ResourceLocation> {
  private final String namespace, path;

  private ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

  public static ResourceLocation fromNamespaceAndPath(String ns, String path) {
    if (!valid(ns, path)) throw new IllegalArgumentException("Invalid resource location: " + ns + ":" + path);
    return new ResourceLocation(ns, path);
  }

  public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

  public static @Nullable ResourceLocation tryParse(String s) {
    int i = s.indexOf(':');
    // A leading colon leaves an empty namespace here; Minecraft falls back to minecraft when
    // nothing precedes the colon.
    String ns = i < 0 ? "minecraft" : s.substring(0, i), path = s.substring(i + 1);
    return valid(ns, path) ? new ResourceLocation(ns, path) : null;
  }

  public static ResourceLocation parse(String s) {
    ResourceLocation id = tryParse(s);
    if (id == null) throw new IllegalArgumentException("Invalid resource location: " + s);
    return id;
  }

  /**
   * An empty path fails this check, while Minecraft's path check accepts it.
   */
  private static boolean valid(String ns, String path) { return ns.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]+"); }

  public String getNamespace() { return namespace; }
  public String getPath() { return path; }
  public String toLanguageKey(String prefix) { return prefix + "." + namespace + "." + path.replace('/', '.'); }
  @Override public String toString() { return namespace + ":" + path; }
  @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
  @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

  @Override
  public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
