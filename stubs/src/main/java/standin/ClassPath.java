// Host helper: finds class-path roots holding a marker resource and walks their files.
package standin;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

public final class ClassPath {
  public static ClassLoader loader() { ClassLoader l = Thread.currentThread().getContextClassLoader(); return l != null ? l : ClassPath.class.getClassLoader(); }

  public static synchronized List<Path> roots(String marker) {
    List<Path> roots = new ArrayList<>();
    try {
      for (URL url : Collections.list(loader().getResources(marker))) {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
          try {
            FileSystems.newFileSystem(uri, Map.of());
          } catch (FileSystemAlreadyExistsException opened) {}
        }
        Path p = Path.of(uri);
        for (String ignored : marker.split("/")) p = p.getParent();
        roots.add(p);
      }
    } catch (IOException | URISyntaxException e) { throw new IllegalStateException("Cannot scan the class path for " + marker, e); }
    return roots;
  }

  // Each passing file under root, by relative name and path.
  public static void walk(Path root, Predicate<String> names, BiConsumer<String, Path> each) {
    try (Stream<Path> files = Files.walk(root)) {
      for (Path p : (Iterable<Path>) files::iterator) {
        String name = root.relativize(p).toString().replace('\\', '/');
        if (Files.isRegularFile(p) && names.test(name)) each.accept(name, p);
      }
    } catch (IOException e) { throw new IllegalStateException("Cannot walk " + root, e); }
  }
}
