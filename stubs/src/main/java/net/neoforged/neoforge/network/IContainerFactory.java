// Stand-in for NeoForge's IContainerFactory.
package net.neoforged.neoforge.network;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
  T create(int id, Inventory inventory, RegistryFriendlyByteBuf extraData);
  @Override default T create(int id, Inventory inventory) { return create(id, inventory, null); }
}
