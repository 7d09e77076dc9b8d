/*
 * Checks the terminal's recipe-viewer hooks end to end: JEI's crafting transfer, EMI's recipe
 * handler, exclusion area and drag-drop handler, and Polymorph's recipe chooser. open stocks the
 * net, opens the terminal's crafting workbench and records what BDEMIPlugin registers. jeiTransfer
 * records BDJEIPlugin's handlers and runs the crafting one on hand-built slot views. A tick
 * follows each action so its request reaches the server before the grid, result slot or net stock
 * is checked.
 */
package com.ixvovia.beyonddimensions.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.StonecutterWidget;
import com.ixvovia.beyonddimensions.integration.module.emi.BDEMIPlugin;
import com.ixvovia.beyonddimensions.integration.module.jei.BDJEIPlugin;
import com.ixvovia.beyonddimensions.integration.module.jei.transfer.TransferHelper;

import dev.compixel.forge.slots.MenuSlotBounds;
import dev.emi.emi.api.*;
import dev.emi.emi.api.recipe.*;
import dev.emi.emi.api.recipe.handler.*;
import dev.emi.emi.api.stack.*;
import dev.emi.emi.api.widget.Bounds;

import java.util.*;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.*;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.*;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.Test;

class IntegrationTest extends TestHarness {
    /**
     * JUnit makes a new instance for each test, so these lists start empty and open fills them;
     * the tests take the first match or entry 0.
     */
    private final List<EmiRecipeHandler<?>> recipeHandlers = new ArrayList<>();
    private final List<EmiDragDropHandler<Screen>> drops = new ArrayList<>();
    private final List<EmiExclusionArea<Screen>> areas = new ArrayList<>();

    /** The terminal showing its crafting workbench, the net holding {@code amount}, EMI's handlers registered. */
    private StorageScreen open(Item item, long amount) {
        net().getUnifiedStorage().insert(new ItemStackKey(new ItemStack(item)), amount, false);
        host.place(player, BlockPos.ZERO, BDBlocks.NET_TERMINAL_BLOCK.get());
        host.use(player, BlockPos.ZERO);
        tick(1);
        // The tick after the click lets the switch to the crafting workbench take effect before
        // the screen is returned.
        screen(StorageScreen.class).clickOn("Crafting", 0);
        tick(1);
        // Records recipe handlers, generic drag-drop handlers and generic exclusion areas. The
        // menu type given with a recipe handler is dropped, so tests pick a handler by
        // supportsRecipe instead.
        new BDEMIPlugin().register(new EmiRegistry() {
            public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler) {
                recipeHandlers.add(handler);
            }

            public void addGenericDragDropHandler(EmiDragDropHandler<Screen> handler) {
                drops.add(handler);
            }

            public void addGenericExclusionArea(EmiExclusionArea<Screen> area) {
                areas.add(area);
            }
        });
        return screen(StorageScreen.class);
    }

    private long stored(Item item) {
        return net().getUnifiedStorage().getAmount(new ItemStackKey(new ItemStack(item)));
    }

    @SuppressWarnings("unchecked")
    private IRecipeTransferError jeiTransfer(DimensionsNetMenu menu, ItemStack... inputs) {
        List<IRecipeTransferHandler<?, ?>> handlers = new ArrayList<>();
        new BDJEIPlugin().registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
                handlers.add(handler);
            }
        });
        // Keeps the handler registered for vanilla crafting on the terminal's menu type;
        // orElseThrow fails the test when there is none.
        var handler = (IRecipeTransferHandler<DimensionsNetMenu, Object>) handlers.stream()
                .filter(h -> h.getRecipeType() == RecipeTypes.CRAFTING && h.getMenuType().orElseThrow() == menu.getType()).findFirst().orElseThrow();
        // Each input becomes a view whose displayed stack is empty for ItemStack.EMPTY, so gaps
        // keep their position: in the first test the fourth input, flint, lands at grid + 3.
        List<IRecipeSlotView> views = Arrays.stream(inputs).<IRecipeSlotView>map(stack -> () -> Optional.of(stack).filter(s -> !s.isEmpty())).toList();
        IRecipeSlotsView slots = role -> role == RecipeIngredientRole.INPUT ? views : List.of();
        // The holder's recipe is null, so the handler has only the slot views to go on;
        // maxTransfer is false and doTransfer is true.
        IRecipeTransferError error = handler.transferRecipe(menu, new RecipeHolder<>(ResourceLocation.parse("test:any"), null), slots, local(), false, true);
        tick(1);
        return error;
    }

    @Test
    void jeiFillsTheGridFromNetAndInventoryOrNamesWhatIsMissing() {
        Item log = item("log"), flint = item("flint"), gem = item("gem");
        // The flint exists only in the inventory and the log only in the net, so one transfer has
        // to draw on both sources.
        player.getInventory().add(new ItemStack(flint));
        DimensionsNetMenu menu = open(log, 5).getMenu();
        int grid = menu.crafting().gridStart();
        // The gem is in neither source, so the handler returns a user-facing error naming its
        // translation key and moves nothing: 5 logs stay stored and the grid's first slot stays
        // empty.
        IRecipeTransferError error = jeiTransfer(menu, new ItemStack(log), ItemStack.EMPTY, new ItemStack(gem), new ItemStack(flint));
        assertEquals(IRecipeTransferError.Type.USER_FACING, error.getType());
        assertEquals("Missing: item.test.gem", ((TransferHelper.Missing) error).message().getString());
        assertEquals(5, stored(log));
        assertTrue(menu.getSlot(grid).getItem().isEmpty());

        // Without the gem the transfer succeeds with a null error. One log leaves the net (5 to 4)
        // for the first grid slot, and the single flint leaves the inventory for grid + 3.
        assertNull(jeiTransfer(menu, new ItemStack(log), ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(flint)));
        assertEquals(log, menu.getSlot(grid).getItem().getItem());
        assertEquals(flint, menu.getSlot(grid + 3).getItem().getItem());
        assertEquals(4, stored(log));
        assertEquals(0, player.getInventory().countItem(flint));
    }

    @Test
    void emisHandlerFillsTheStonecutterAndSelectsTheRecipe() {
        Item stone = item("stone");
        // Both recipes cut the same stone, so filling the input alone cannot choose between them;
        // the handler must also select stairs by the recipe id.
        host.recipe("test:slab", new StonecutterRecipe(Ingredient.of(stone), new ItemStack(item("slab"))));
        host.recipe("test:stairs", new StonecutterRecipe(Ingredient.of(stone), new ItemStack(item("stairs"))));
        StorageScreen screen = open(stone, 3);
        EmiRecipe recipe = new EmiRecipe() {
            public EmiRecipeCategory getCategory() { return VanillaEmiRecipeCategories.STONECUTTING; }
            public ResourceLocation getId() { return ResourceLocation.parse("test:stairs"); }
            public List<EmiIngredient> getInputs() { return List.of(EmiStack.of(new ItemStack(stone))); }
        };
        @SuppressWarnings("unchecked")
        var handler = (EmiRecipeHandler<DimensionsNetMenu>) recipeHandlers.stream().filter(h -> h.supportsRecipe(recipe)).findFirst().orElseThrow();
        // One FILL_BUTTON craft takes one stone of three, leaving 2 stored, and the cutter's
        // result slot shows stairs rather than slab.
        assertTrue(handler.craft(recipe, new EmiCraftContext<>(screen, screen.getMenu(), EmiCraftContext.Type.FILL_BUTTON, 1)));
        tick(1);
        StonecutterWidget cutter = screen.getMenu().widget(StonecutterWidget.class);
        assertEquals(item("stairs"), screen.getMenu().getSlot(cutter.resultSlot()).getItem().getItem());
        assertEquals(2, stored(stone));
    }

    @Test
    void emisExclusionAreaAndDropTargetComeFromTheTerminalsSlots() {
        Item stone = item("stone");
        StorageScreen screen = open(stone, 10);
        int slot = screen.getMenu().crafting().gridStart() + 4;
        MenuSlotBounds b = screen.getInventory().bounds(slot);
        // Offsetting 9 from the slot's top-left corner lands inside it; for example, a slot at
        // (62, 35) gives the point (71, 44).
        int x = (int) b.getLeft() + 9, y = (int) b.getTop() + 9;
        List<Bounds> excluded = new ArrayList<>();
        areas.get(0).addExclusionArea(screen, excluded::add);
        assertTrue(excluded.get(0).contains(x, y));
        EmiStack dragged = EmiStack.of(new ItemStack(stone));
        // A point one pixel left of the first area's edge gets a refused drop. The slot's own
        // point takes the whole stock: all 10 stone move, leaving 0 in the net.
        assertFalse(drops.get(0).dropStack(screen, dragged, excluded.get(0).x() - 1, y));
        assertTrue(drops.get(0).dropStack(screen, dragged, x, y));
        tick(1);
        assertEquals(10, screen.getMenu().getSlot(slot).getItem().getCount());
        assertEquals(0, stored(stone));
    }

    @Test
    void polymorphsChooserListsBothMatchesAndTheChoiceMakesTheResult() {
        Item stone = item("stone"), pebble = item("pebble"), gravel = item("gravel");
        // Both shaped 1x1 recipes turn one stone into something, so a grid holding one stone
        // matches two recipes and the chooser has two entries.
        host.recipe("test:pebble", new ShapedRecipe(1, 1, NonNullList.withSize(1, Ingredient.of(stone)), new ItemStack(pebble)));
        host.recipe("test:gravel", new ShapedRecipe(1, 1, NonNullList.withSize(1, Ingredient.of(stone)), new ItemStack(gravel)));
        StorageScreen screen = open(stone, 1);
        DimensionsNetMenu menu = screen.getMenu();
        jeiTransfer(menu, new ItemStack(stone));
        screen.clickOn("Recipe", 0);
        tick(1);
        // Which match shows first is not fixed, so the test reads the current result and clicks
        // the other one; for example, with pebble showing, gravel is clicked and then expected.
        boolean pebbleFirst = menu.getSlot(menu.crafting().resultSlot()).getItem().is(pebble);
        screen.find("item.test." + (pebbleFirst ? "pebble" : "gravel"));
        screen.clickOn("item.test." + (pebbleFirst ? "gravel" : "pebble"), 0);
        tick(2);
        assertEquals(pebbleFirst ? gravel : pebble, menu.getSlot(menu.crafting().resultSlot()).getItem().getItem());
    }
}
