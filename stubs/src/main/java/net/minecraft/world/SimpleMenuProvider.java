// Stand-in for Minecraft's SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public record SimpleMenuProvider(MenuConstructor constructor, Component getDisplayName) implements MenuProvider {
  @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return constructor.createMenu(id, inv, player); }
}
