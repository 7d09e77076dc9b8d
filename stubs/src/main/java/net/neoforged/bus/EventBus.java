// Stand-in for NeoForge's EventBus implementation: listeners by event class; @SubscribeEvent methods found by reflection.
package net.neoforged.bus;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.*;
import net.neoforged.bus.api.*;

public class EventBus implements IEventBus {
  private record Listener(Class<?> type, Consumer<Object> action) {}

  private final List<Listener> listeners = new ArrayList<>();

  /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
  @Override
  public void register(Object target) {
    boolean statics = target instanceof Class<?>;
    Class<?> c = statics ? (Class<?>) target : target.getClass();
    for (Method m : c.getDeclaredMethods()) {
      if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
      if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
      m.setAccessible(true);
      Object self = statics ? null : target;
      listeners.add(new Listener(m.getParameterTypes()[0], e -> {
        try {
          m.invoke(self, e);
        } catch (InvocationTargetException x) {
          throw x.getCause() instanceof RuntimeException r ? r : new IllegalStateException(x.getCause());
        } catch (IllegalAccessException x) { throw new IllegalStateException(x); }
      }));
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { listeners.add(new Listener(type, (Consumer<Object>) (Consumer<?>) listener)); }

  // The event type of a bare lambda is unknown: it gets every event, and a failed cast in its own bridge (reported at the post call) means "not for me".
  @SuppressWarnings("unchecked")
  @Override
  public <T extends Event> void addListener(Consumer<T> listener) { listeners.add(new Listener(null, (Consumer<Object>) (Consumer<?>) listener)); }

  @Override
  public <T extends Event> T post(T event) {
    for (Listener l : List.copyOf(listeners)) {
      if (l.type != null) { if (l.type.isInstance(event)) l.action.accept(event); continue; }
      try {
        l.action.accept(event);
      } catch (ClassCastException e) {
        StackTraceElement[] st = e.getStackTrace();
        if (st.length == 0 || !st[0].getClassName().equals(EventBus.class.getName()) && !st[0].getClassName().contains("$$Lambda")) throw e;
      }
    }
    return event;
  }
}
