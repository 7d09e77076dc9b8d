// Stand-in for Minecraft's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.state.properties.*;

public class StateDefinition<O, S> {
  private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

  StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
    List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
    for (Property<?> p : properties) {
      List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
      for (Map<Property<?>, Comparable<?>> m : combos) for (Comparable<?> v : p.getPossibleValues()) {
        Map<Property<?>, Comparable<?>> n = new LinkedHashMap<>(m);
        n.put(p, v);
        next.add(n);
      }
      combos = next;
    }
    for (Map<Property<?>, Comparable<?>> m : combos) states.put(m, factory.apply(owner, m));
  }

  /**
   * This state takes each property's first value, so a boolean starts false here; Minecraft's
   * first state has it true.
   */
  public S any() { return states.values().iterator().next(); }
  S find(Map<Property<?>, Comparable<?>> values) { return states.get(new HashMap<>(values)); }

  public static class Builder<O, S> {
    private final O owner;
    private final List<Property<?>> properties = new ArrayList<>();

    public Builder(O owner) { this.owner = owner; }

    /**
     * Duplicates are not rejected here; Minecraft's builder throws on a property name added twice.
     */
    public Builder<O, S> add(Property<?>... props) { properties.addAll(List.of(props)); return this; }

    public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
  }
}
