/*
 * Hooks the storage net menus into EMI. register gives two menu types the same four recipe
 * handlers through addRecipeHandlers, then adds one drag-drop handler and one exclusion area that
 * EMI applies across screens.
 */
package com.ixvovia.beyonddimensions.integration.module.emi;

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.integration.module.emi.exclusion.BDExclusionZones;
import com.ixvovia.beyonddimensions.integration.module.emi.recipe.NetRecipeHandler;
import com.ixvovia.beyonddimensions.integration.module.emi.slothandler.SlotDragHandler;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;

import net.minecraft.world.inventory.MenuType;

@EmiEntrypoint
public class BDEMIPlugin implements EmiPlugin {
    @Override
    public void register(EmiRegistry registry) {
        // Each call covers one menu type, so another net menu would need its own call here to get
        // recipe transfer.
        addRecipeHandlers(registry,BDMenus.Dimensions_Net_Menu.get());
        addRecipeHandlers(registry,BDMenus.Dimensions_Net_Terminal_Menu.get());
        registry.addGenericDragDropHandler(new SlotDragHandler());
        registry.addGenericExclusionArea(new BDExclusionZones());
    }

    /**
     * Generic over the menu subclass so each MenuType<T> keeps its type when passed to
     * addRecipeHandler. The three workbench handlers each pair an EMI category, given as a
     * supplier, with a storage workbench type, and the third argument is true only for
     * stonecutting. Crafting comes last through its own factory.
     */
    private static <T extends DimensionsNetMenu> void addRecipeHandlers(EmiRegistry r, MenuType<T> t) {
        r.addRecipeHandler(t, NetRecipeHandler.workbench(() -> VanillaEmiRecipeCategories.STONECUTTING, StorageWorkbenchTypes.STONECUTTER, true));
        r.addRecipeHandler(t, NetRecipeHandler.workbench(() -> VanillaEmiRecipeCategories.SMITHING, StorageWorkbenchTypes.SMITHING, false));
        r.addRecipeHandler(t, NetRecipeHandler.workbench(() -> VanillaEmiRecipeCategories.ANVIL_REPAIRING, StorageWorkbenchTypes.ANVIL, false));
        r.addRecipeHandler(t, NetRecipeHandler.crafting());
    }
}
