// Stand-in for Minecraft's AbstractContainerScreen: only what this project calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
  protected final T menu;

  protected AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); this.menu = menu; }

  @Override public T getMenu() { return menu; }

  @Override
  public void onClose() { if (minecraft != null && minecraft.player != null) minecraft.player.closeContainer(); super.onClose(); }
}
