/*
 * Menu for the net furnace, with one input slot and one output slot per lane plus data slots for
 * each lane's progress. On the server with a block entity, the slots and data read the furnace
 * itself. Otherwise, placeholders of the same sizes are filled by the menu's slot and data sync.
 * lanes() turns the data into one record per lane.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class NetFurnaceMenu extends MachineMenu {
    private static final int LANES = NetFurnaceBlockEntity.LANES;

    public final @Nullable NetFurnaceBlockEntity be;
    private final ContainerData data;

    public NetFurnaceMenu(int containerId, Inventory inventory, @Nullable NetFurnaceBlockEntity be) {
        super(BDMenus.NET_FURNACE_MENU.get(), containerId, inventory, BDMachineTypes.NET_FURNACE.get(), be, 0);
        this.be = be;
        boolean live = !clientSide && be != null;
        Container items = live ? be.items() : new SimpleContainer(LANES * 2);
        data = live ? be.data() : new SimpleContainerData(LANES * 2);
        // Slot index 2i is lane i's input, and slot 2i+1 is its output.
        for (int i = 0; i < LANES * 2; i++) {
            // Odd-numbered slots are outputs and refuse placement.
            addSlot(i % 2 == 0 ? new Slot(items, i, 0, 0) : new Slot(items, i, 0, 0) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
        addDataSlots(data);
        finish();
    }

    public NetFurnaceMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, blockEntity(inventory, buf, NetFurnaceBlockEntity.class));
    }

    public List<Lane> lanes() {
        // The data holds the progress of every lane first, then the totals: lane 1 uses slots 2
        // and 3, progress data[1] and total data[LANES + 1].
        return IntStream.range(0, LANES).mapToObj(i -> new Lane(i * 2, i * 2 + 1, data.get(i), data.get(LANES + i))).toList();
    }

    /** Total 0 = idle. */
    public record Lane(int inputSlot, int outputSlot, int progress, int total) {}
}
