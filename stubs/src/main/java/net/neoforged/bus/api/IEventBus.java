// Stand-in for NeoForge's IEventBus.
package net.neoforged.bus.api;

import java.util.function.*;

public interface IEventBus {
  void register(Object target);
  <T extends Event> void addListener(Class<T> type, Consumer<T> listener);
  <T extends Event> T post(T event);
}
