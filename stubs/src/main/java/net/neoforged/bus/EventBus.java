// Stand-in for NeoForge's EventBus.
package net.neoforged.bus;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.*;
import net.neoforged.bus.api.*;

public class EventBus implements IEventBus {
  private record Listener(Class<?> type, Consumer<Object> action) {}

  private final List<Listener> listeners = new ArrayList<>();

  // Registers the static @SubscribeEvent methods of a class.
  @Override
  public void register(Object target) {
    // Only a Class is accepted here and an instance throws, whereas NeoForge's bus registers an
    // instance's methods.
    for (Method m : ((Class<?>) target).getDeclaredMethods()) {
      if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
      m.setAccessible(true);
      listeners.add(new Listener(m.getParameterTypes()[0], e -> {
        try {
          m.invoke(null, e);
        } catch (InvocationTargetException x) {
          throw x.getCause() instanceof RuntimeException r ? r : new IllegalStateException(x.getCause());
        } catch (IllegalAccessException x) { throw new IllegalStateException(x); }
      }));
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { listeners.add(new Listener(type, (Consumer<Object>) (Consumer<?>) listener)); }

  @Override
  public <T extends Event> T post(T event) {
    for (Listener l : List.copyOf(listeners)) if (l.type.isInstance(event)) l.action.accept(event);
    return event;
  }
}
