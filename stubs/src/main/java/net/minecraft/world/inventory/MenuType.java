// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.*;

public class MenuType<T extends AbstractContainerMenu> {
  private final MenuSupplier<T> supplier;

  public MenuType(MenuSupplier<T> supplier) { this.supplier = supplier; }

  public T create(int id, Inventory inventory) { return supplier.create(id, inventory); }
  public T create(int id, Inventory inventory, RegistryFriendlyByteBuf extra) { return supplier instanceof IContainerFactory<T> f ? f.create(id, inventory, extra) : create(id, inventory); }

  public interface MenuSupplier<T extends AbstractContainerMenu> {
    T create(int id, Inventory inventory);
  }
}
