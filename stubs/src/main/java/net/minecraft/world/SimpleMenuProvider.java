// Stand-in for Minecraft's SimpleMenuProvider: only what this project calls.
package net.minecraft.world;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public final class SimpleMenuProvider implements MenuProvider {
  private final MenuConstructor constructor;
  private final Component title;

  public SimpleMenuProvider(MenuConstructor constructor, Component title) { this.constructor = constructor; this.title = title; }

  @Override public Component getDisplayName() { return title; }
  @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return constructor.createMenu(id, inv, player); }
}
