// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.*;
import java.nio.file.*;
import java.util.*;
import standin.*;

public class Language {
  private static Language instance;
  private final Map<String, String> table = new HashMap<>();

  /**
   * Reads only en_us files on the class path; Minecraft's follows the chosen language.
   */
  public static synchronized Language getInstance() {
    if (instance == null) {
      instance = new Language();
      for (Path root : ClassPath.roots("assets")) {
        ClassPath.walk(root, p -> p.matches("assets/[^/]+/lang/en_us\\.json"), (name, file) -> {
          try (var r = Files.newBufferedReader(file)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) instance.table.put(e.getKey(), e.getValue().getAsString());
          } catch (Exception e) { throw new IllegalStateException("Bad language file " + file, e); }
        });
      }
    }
    return instance;
  }

  public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
