// Stand-in for NeoForge's ModConfigSpec: boolean values, read from a config file's `key = value` lines.
package net.neoforged.neoforge.common;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ModConfigSpec {
  private final Map<String, BooleanValue> values = new LinkedHashMap<>();

  public static class Builder {
    private final ModConfigSpec spec = new ModConfigSpec();

    public BooleanValue define(String path, boolean defaultValue) {
      BooleanValue value = new BooleanValue(defaultValue);
      spec.values.put(path, value);
      return value;
    }

    public ModConfigSpec build() { return spec; }
  }

  public static class BooleanValue implements Supplier<Boolean> {
    private final boolean defaultValue;
    private boolean value;

    BooleanValue(boolean defaultValue) { this.defaultValue = defaultValue; }

    @Override public Boolean get() { return value; }
  }

  // With no file the defaults are written; a missing key, or a value other than true or false, keeps the default.
  public void standinLoad(Path file) throws IOException {
    if (!Files.exists(file)) {
      Files.createDirectories(file.getParent());
      Files.write(file, values.keySet().stream().map(key -> key + " = " + values.get(key).defaultValue).toList());
    }
    values.values().forEach(v -> v.value = v.defaultValue);
    for (String line : Files.readAllLines(file)) {
      String[] kv = line.split("=", 2);
      BooleanValue v = kv.length == 2 ? values.get(kv[0].trim()) : null;
      if (v != null && kv[1].trim().matches("true|false")) v.value = Boolean.parseBoolean(kv[1].trim());
    }
  }
}
