// Stand-in for NeoForge's IMenuTypeExtension.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.inventory.*;
import net.neoforged.neoforge.network.*;

public interface IMenuTypeExtension<T extends AbstractContainerMenu> {
  static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new MenuType<>(factory); }
}
