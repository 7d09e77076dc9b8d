// Host helper (not a game class): finds class-path roots (directories or jars) holding a marker resource and walks their files.
package standin;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

public final class ClassPath {
  private static final Map<Path, FileSystem> JARS = new HashMap<>();

  private ClassPath() {}

  public static ClassLoader loader() { ClassLoader l = Thread.currentThread().getContextClassLoader(); return l != null ? l : ClassPath.class.getClassLoader(); }

  public static synchronized List<Path> roots(String marker) {
    Set<Path> roots = new LinkedHashSet<>();
    try {
      for (URL url : Collections.list(loader().getResources(marker))) {
        String s = url.toString();
        if (s.startsWith("jar:")) {
          Path jar = Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI());
          FileSystem fs = JARS.get(jar);
          if (fs == null) JARS.put(jar, fs = FileSystems.newFileSystem(jar));
          roots.add(fs.getPath("/"));
        } else { Path p = Path.of(url.toURI()); for (String ignored : marker.split("/")) p = p.getParent(); roots.add(p); }
      }
    } catch (Exception e) { throw new IllegalStateException("Cannot scan the class path for " + marker, e); }
    return new ArrayList<>(roots);
  }

  /** Calls {@code each} with the '/'-separated relative name and the file of every file under root whose name passes. */
  public static void walk(Path root, Predicate<String> names, BiConsumer<String, Path> each) {
    try (Stream<Path> files = Files.walk(root)) {
      for (Path p : (Iterable<Path>) files::iterator) {
        String name = root.relativize(p).toString().replace('\\', '/');
        if (name.startsWith("/")) name = name.substring(1);
        if (Files.isRegularFile(p) && names.test(name)) each.accept(name, p);
      }
    } catch (java.io.IOException e) { throw new IllegalStateException("Cannot walk " + root, e); }
  }
}
