// Stand-in for Minecraft's ContainerLevelAccess.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;

public interface ContainerLevelAccess {
  ContainerLevelAccess NULL = new ContainerLevelAccess() {
    public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return Optional.empty(); }
  };

  static ContainerLevelAccess create(Level level, BlockPos pos) {
    return new ContainerLevelAccess() {
      // A null result gives an empty Optional here, unlike Minecraft, whose Optional.of throws.
      public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return Optional.ofNullable(f.apply(level, pos)); }
    };
  }

  <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f);
  default <T> T evaluate(BiFunction<Level, BlockPos, T> f, T fallback) { return evaluate(f).orElse(fallback); }
  default void execute(BiConsumer<Level, BlockPos> action) { evaluate((l, p) -> { action.accept(l, p); return Optional.empty(); }); }
}
