// Stand-in for Minecraft's MenuConstructor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import org.jetbrains.annotations.*;

@FunctionalInterface
public interface MenuConstructor {
  @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
