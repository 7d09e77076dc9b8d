/*
 * Presents a dimension net's unified storage as a scrollable, filtered grid of resource slots,
 * plus optional workbench widgets, and sends workbench commands from client to server. The server
 * builds the menu through open with the live net, so its 96 storage slots read the net storage
 * directly. The client builds it from the open buffer with no net and an empty storage, so its
 * slots read a local window instead. The storage arrives whole as a tag, which marks the view
 * changed and rebuilds it; setScroll then copies the visible part of the view into the window.
 * Clear, preference and fill requests go out as sync actions and run on the server against the
 * workbench widget named in their tag.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.menu.widget.*;
import com.ixvovia.beyonddimensions.api.menu.workbench.*;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.widget.CraftingWidget;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.ResourceSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

public class DimensionsNetMenu extends BDBaseMenu {
    public static final int MAX_COLUMNS = 12;
    public static final int MAX_ROWS = 8;

    /**
     * Server handler for clear requests. It fails when the tag names no workbench or that widget
     * cannot be cleared; otherwise it clears the widget, sending items to storage when the tag's
     * to_storage flag is set.
     */
    private static final MenuAction<DimensionsNetMenu, CompoundTag> CLEAR = MenuAction.of("bd_clear_workbench", SyncCodecs.TAG, (menu, player, tag) -> {
        if (!(menu.workbenchWidget(tag) instanceof ClearableWidget widget)) {
            return false;
        }
        widget.clearItems(tag.getBoolean("to_storage"));
        return true;
    });
    /** Bit 1: return to storage, bit 2: keep the grid. */
    private static final MenuAction<DimensionsNetMenu, Integer> PREFERENCE = MenuAction.of("bd_workbench_preference", SyncCodecs.INT, (menu, player, bits) -> {
        // Example: bits 3 sets both preferences, and bits 2 only keeps the grid.
        PlayerWorkbenches.of(player).setPreference((bits & 1) != 0, (bits & 2) != 0);
        return true;
    });
    private static final MenuAction<DimensionsNetMenu, CompoundTag> FILL = MenuAction.of("bd_fill", SyncCodecs.TAG, (menu, player, tag) -> menu.filled(tag));
    /**
     * Sorts the largest amount first and breaks ties by display name text, so 64 stone comes
     * before 10 dirt, and two stacks of 10 follow the alphabetical order of their names.
     */
    private static final Comparator<KeyAmount> ORDER = Comparator.comparingLong(KeyAmount::amount).reversed()
            .thenComparing(stack -> stack.key().getRender().getDisplayName(stack.key()).getString());

    /**
     * Storage slots are added before the player inventory, so they take menu indices 0 to 95.
     */
    public final int storageStartIndex = 0;
    /**
     * Set from outside the menu; while it is true, an unforced updateViewerStorage keeps the
     * existing order.
     */
    public boolean hasShiftDown;

    private final MenuSync<DimensionsNetMenu> sync = new MenuSync<>(this);
    private final @Nullable DimensionsNet net;
    private final int netId;
    private final UnifiedStorage storage;
    private final List<ResourceLocation> workbenches;
    /**
     * Only ids whose type is registered and yields a widget get an entry, so an id in workbenches
     * can still map to nothing.
     */
    private final Map<ResourceLocation, MenuWidget> workbenchWidgets = new HashMap<>();
    private final @Nullable ResourceLocation initialWorkbench;
    /**
     * Backs the client's slots and holds only the visible part of the view, which setScroll
     * refills; it is sized for the largest viewport.
     */
    private final StackHandler window = new StackHandler(MAX_COLUMNS * MAX_ROWS);
    private List<KeyAmount> view = List.of();
    private Predicate<KeyAmount> filter = stack -> true;
    private int columns = MAX_COLUMNS;
    private int rows = MAX_ROWS;
    private int scroll;
    /**
     * Set when fresh storage arrives; until then an unforced updateViewerStorage does nothing.
     */
    private boolean viewChanged;

    /**
     * Client constructor. Java evaluates arguments left to right, so the buffer is read as net id,
     * workbench count, that many ids, then a presence flag and the optional initial workbench, the
     * same order open writes them.
     */
    public DimensionsNetMenu(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(type, id, inventory, null, buf.readVarInt(), new UnifiedStorage(() -> {}),
                IntStream.range(0, buf.readVarInt()).mapToObj(i -> buf.readResourceLocation()).toList(), buf.readBoolean() ? buf.readResourceLocation() : null);
    }

    private DimensionsNetMenu(MenuType<?> type, int id, Inventory inventory, @Nullable DimensionsNet net, int netId, UnifiedStorage storage,
            List<ResourceLocation> workbenches, @Nullable ResourceLocation initialWorkbench) {
        super(type, id, inventory);
        this.net = net;
        this.netId = netId;
        this.storage = storage;
        this.workbenches = workbenches;
        this.initialWorkbench = initialWorkbench;
        for (int i = 0; i < MAX_COLUMNS * MAX_ROWS; i++) {
            // With a net, each slot reads the net storage itself; without one, it reads the window
            // that setScroll fills.
            addSlot(new ResourceSlot(net != null ? storage : window, i, 0, 0));
        }
        addPlayerInventory();
        for (ResourceLocation workbench : workbenches) {
            StorageWorkbenchType workbenchType = StorageWorkbenchTypes.get(workbench);
            MenuWidget widget = workbenchType == null ? null : workbenchType.createWidget(this);
            if (widget != null) {
                workbenchWidgets.put(workbench, addWidget(widget));
            }
        }
        // The sender serializes the whole storage. The receiver loads it into its own storage,
        // then marks the view changed and rebuilds it so the grid shows the new contents.
        sync.state("bd_storage", SyncCodecs.TAG, () -> storage.serializeNBT(player.level().registryAccess()), tag -> {
            storage.deserializeNBT(player.level().registryAccess(), tag);
            markForceAllUpdateClientView();
            updateViewerStorage(false);
        }).action(CLEAR).action(PREFERENCE).action(FILL);
        finishMenu();
    }

    public static void open(ServerPlayer player, DimensionsNet net, boolean fromTerminal, @Nullable ResourceLocation workbench) {
        // The terminal and plain variants differ only in menu type; both build this class.
        MenuType<DimensionsNetMenu> type = (fromTerminal ? BDMenus.Dimensions_Net_Terminal_Menu : BDMenus.Dimensions_Net_Menu).get();
        List<ResourceLocation> ids = StorageWorkbenchTypes.availableFor(player);
        // The server copy gets the live net and its storage but no initial workbench; any
        // requested workbench travels only in the open buffer.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) ->
                new DimensionsNetMenu(type, id, inventory, net, net.getId(), net.getUnifiedStorage(), ids, null),
                DimensionsNet.getNetworkName(net.getId(), net.getName())), buf -> {
            buf.writeVarInt(net.getId());
            buf.writeVarInt(ids.size());
            ids.forEach(buf::writeResourceLocation);
            buf.writeBoolean(workbench != null);
            if (workbench != null) {
                buf.writeResourceLocation(workbench);
            }
        });
    }

    @Override
    public MenuSync<DimensionsNetMenu> menuSync() {
        return sync;
    }

    @Override
    public UnifiedStorage storage() {
        return storage;
    }

    public int netId() {
        return netId;
    }

    public List<ResourceLocation> workbenches() {
        return workbenches;
    }

    public @Nullable ResourceLocation initialWorkbench() {
        return initialWorkbench;
    }

    public @Nullable MenuWidget workbenchWidget(ResourceLocation id) {
        return workbenchWidgets.get(id);
    }

    private @Nullable MenuWidget workbenchWidget(CompoundTag tag) {
        // An unparsable id gives null, and the lookup then finds no widget, so the action handlers
        // return false.
        return workbenchWidgets.get(ResourceLocation.tryParse(tag.getString("workbench")));
    }

    public CraftingWidget crafting() {
        CraftingWidget crafting = widget(CraftingWidget.class);
        // Throws unless a crafting widget was registered, so callers must only use this where a
        // crafting workbench exists.
        if (crafting == null) {
            throw new IllegalStateException("No crafting workbench");
        }
        return crafting;
    }

    public Commands commands() {
        return new Commands();
    }

    @Override
    public boolean stillValid(Player player) {
        // Client copies have no net and stay valid; on the server the player must still hold a
        // role in the net.
        return net == null || net.getRole(player.getUUID()) != null;
    }

    public void setViewport(int columns, int rows) {
        // Both sizes are clamped to the range 1 to the maximum, then the scroll is clamped again
        // because maxScroll depends on them.
        this.columns = Math.max(1, Math.min(columns, MAX_COLUMNS));
        this.rows = Math.max(1, Math.min(rows, MAX_ROWS));
        setScroll(scroll);
    }

    public void setScroll(int row) {
        scroll = Math.max(0, Math.min(row, maxScroll()));
        for (int i = 0; i < window.getSlots(); i++) {
            // Example: with 9 columns, 6 rows and scroll 2, slot 0 shows view entry 18; slots 54
            // and above, and any slot past the end of the view, are emptied.
            int index = scroll * columns + i;
            window.setStackInSlot(i, i < columns * rows && index < view.size() ? view.get(index) : KeyAmount.EMPTY);
        }
    }

    public int getScroll() {
        return scroll;
    }

    public int maxScroll() {
        // Rows needed, rounded up, minus the visible rows, never below 0: 100 entries in 9 columns
        // need 12 rows, so with 6 visible rows the maximum scroll is 6.
        return Math.max(0, (view.size() + columns - 1) / columns - rows);
    }

    public void setFilter(Predicate<KeyAmount> filter) {
        this.filter = filter;
        updateViewerStorage(true);
    }

    public List<KeyAmount> viewerStorage() {
        return view;
    }

    public void markForceAllUpdateClientView() {
        viewChanged = true;
    }

    /** While shift is held (unforced) the order stays: new keys go last, removed keys stay as 0. */
    public void updateViewerStorage(boolean force) {
        if (!force && !viewChanged) {
            return;
        }
        viewChanged = false;
        // A linked map keeps the sorted order while still letting old keys be taken out by key.
        Map<IStackKey<?>, KeyAmount> shown = new LinkedHashMap<>();
        storage.getStorage().stream().filter(filter).sorted(ORDER).forEach(stack -> shown.put(stack.key(), stack));
        List<KeyAmount> next = new ArrayList<>();
        if (hasShiftDown && !force) {
            // Each old key keeps its place, taking its new stack if it is still present or an
            // amount of 0 if it is gone; the keys left in the map are new ones and are appended
            // after.
            view.forEach(old -> next.add(Objects.requireNonNullElse(shown.remove(old.key()), new KeyAmount(old.key(), 0L))));
        }
        next.addAll(shown.values());
        view = next;
        // Clamps the scroll again because the view length may have changed, and refreshes the
        // window.
        setScroll(scroll);
    }

    public boolean fill(ResourceLocation workbench, List<IStackKey<?>> keys, List<Long> amounts, boolean searchNet, @Nullable ResourceLocation recipe) {
        CompoundTag tag = new CompoundTag();
        tag.putString("workbench", workbench.toString());
        ListTag list = new ListTag();
        // Pairs are taken only up to the length of the shorter list.
        for (int i = 0; i < keys.size() && i < amounts.size(); i++) {
            list.add(new KeyAmount(keys.get(i), amounts.get(i)).save(player.level().registryAccess()));
        }
        tag.put("entries", list);
        tag.putBoolean("flag", searchNet);
        if (recipe != null) {
            tag.putString("recipe", recipe.toString());
        }
        // If the list lengths differ, it returns false without sending, because the request is
        // made only when the sizes agree; otherwise it returns whether the request was queued.
        return keys.size() == amounts.size() && sync.request(FILL, tag).queued();
    }

    private boolean filled(CompoundTag tag) {
        // Server handler for fill requests: only recipe-fill widgets are used, and the entries are
        // split back into parallel key and amount lists.
        if (!(workbenchWidget(tag) instanceof RecipeFillWidget widget)) {
            return false;
        }
        List<IStackKey<?>> keys = new ArrayList<>();
        List<Long> amounts = new ArrayList<>();
        for (Tag entry : tag.getList("entries", Tag.TAG_COMPOUND)) {
            KeyAmount stack = KeyAmount.load(player.level().registryAccess(), (CompoundTag) entry);
            keys.add(stack.key());
            amounts.add(stack.amount());
        }
        return widget.fillRecipe(keys, amounts, tag.getBoolean("flag"), tag.contains("recipe") ? ResourceLocation.tryParse(tag.getString("recipe")) : null);
    }

    public final class Commands {
        public boolean clearWorkbench(ResourceLocation id, boolean toStorage) {
            CompoundTag tag = new CompoundTag();
            tag.putString("workbench", id.toString());
            tag.putBoolean("to_storage", toStorage);
            return sync.request(CLEAR, tag).queued();
        }

        public void preference(boolean returnToStorage, boolean keepGrid) {
            // Example: returnToStorage true with keepGrid false sends 1.
            sync.request(PREFERENCE, (returnToStorage ? 1 : 0) | (keepGrid ? 2 : 0));
        }
    }
}
