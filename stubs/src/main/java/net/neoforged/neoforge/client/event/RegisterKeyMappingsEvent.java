// Stand-in for NeoForge's RegisterKeyMappingsEvent (every KeyMapping is live from its construction).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.neoforged.bus.api.*;

public class RegisterKeyMappingsEvent extends Event {
  public void register(KeyMapping mapping) {}
}
