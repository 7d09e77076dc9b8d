// Stand-in for NeoForge's RegisterKeyMappingsEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.*;
import net.neoforged.bus.api.*;

public class RegisterKeyMappingsEvent extends Event {
  private final List<KeyMapping> mappings = new ArrayList<>();

  public void register(KeyMapping mapping) { mappings.add(mapping); }
  public List<KeyMapping> standinMappings() { return mappings; }
}
