// Stand-in for Minecraft's MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import org.jetbrains.annotations.*;

public class MenuScreens {
  private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

  public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> ctor) {
    // A repeated type replaces the old one; Minecraft's throws.
    SCREENS.put(type, ctor);
  }

  /**
   * Returns the screen unopened; Minecraft's opens it itself.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static @Nullable Screen create(MenuType<?> type, AbstractContainerMenu menu, Minecraft mc, Component title) {
    ScreenConstructor ctor = SCREENS.get(type);
    return ctor == null || mc.player == null ? null : (Screen) ctor.create(menu, mc.player.getInventory(), title);
  }

  public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> {
    U create(M menu, Inventory inventory, Component title);
  }
}
