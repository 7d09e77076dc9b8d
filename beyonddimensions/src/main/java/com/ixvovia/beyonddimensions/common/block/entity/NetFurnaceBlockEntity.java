/*
 * Three-lane smelter that runs on its net's energy and works every tick. Each lane looks up the
 * smelting recipe for its input and clears its progress when it cannot proceed. Otherwise it
 * spends energy to advance one step, and it moves one result into the output when progress reaches
 * the recipe's cooking time. Progress and cooking times sit in container data for the menu. Only
 * the items are saved.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;

/** Lane i: slots 2i and 2i + 1. */
public class NetFurnaceBlockEntity extends BaseMachineBlockEntity {
    public static final int LANES = 3;

    /**
     * Spent per lane on each step; for example, a cooking time of 200 costs 200 × 20 = 4000
     * energy.
     */
    public static final long ENERGY_PER_TICK = 20L;

    private final SimpleContainer items = new SimpleContainer(LANES * 2);
    /** Each lane's progress, then each lane's cooking time. */
    private final SimpleContainerData data = new SimpleContainerData(LANES * 2);
    /**
     * Id of the recipe each lane is working on, null when idle. Progress, cooking times and these
     * ids are not saved, so every lane starts from 0 after a reload.
     */
    private final ResourceLocation[] recipes = new ResourceLocation[LANES];

    public NetFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_FURNACE_BLOCK_ENTITY.get(), pos, state, 0, BDMachineTypes.NET_FURNACE);
        items.addListener(container -> setChanged());
    }

    public SimpleContainer items() {
        return items;
    }

    public SimpleContainerData data() {
        return data;
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        for (int lane = 0; lane < LANES && level != null; lane++) {
            ItemStack input = items.getItem(lane * 2);
            ItemStack output = items.getItem(lane * 2 + 1);
            SingleRecipeInput in = new SingleRecipeInput(input);
            Optional<RecipeHolder<SmeltingRecipe>> recipe = level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, in, level);
            ItemStack result = recipe.map(holder -> holder.value().assemble(in, level.registryAccess())).orElse(ItemStack.EMPTY);
            // A lane goes idle when the input is empty, no smelting recipe matches, or the output
            // holds a different item or would overflow. For example, 63 of the result plus 1 fits
            // in a stack of 64, but at 64 the lane stops and resets.
            if (input.isEmpty() || result.isEmpty() || !output.isEmpty() && (!ItemStack.isSameItemSameComponents(output, result)
                    || output.getCount() + result.getCount() > output.getMaxStackSize())) {
                data.set(lane, 0);
                data.set(LANES + lane, 0);
                recipes[lane] = null;
                continue;
            }
            // A recipe different from the last step's restarts progress; the same recipe keeps it.
            if (!recipe.get().id().equals(recipes[lane])) {
                recipes[lane] = recipe.get().id();
                data.set(lane, 0);
            }
            data.set(LANES + lane, recipe.get().value().getCookingTime());
            // Lack of energy pauses the lane without resetting progress. Energy is checked per
            // lane, so earlier lanes can use up what later lanes need.
            if (net == null || net.getEnergy().getStored() < ENERGY_PER_TICK) {
                continue;
            }
            net.getEnergy().extract(ENERGY_PER_TICK, false);
            data.set(lane, data.get(lane) + 1);
            if (data.get(lane) >= data.get(LANES + lane)) {
                data.set(lane, 0);
                // shrink edits the input in place without notifying the container; the setItem
                // that follows does notify it, which marks the entity dirty.
                input.shrink(1);
                items.setItem(lane * 2 + 1, output.isEmpty() ? result : output.copyWithCount(output.getCount() + result.getCount()));
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Empty slots are saved as empty entries, so list positions match slot indices; a shorter
        // list loads its missing slots as empty.
        ListTag list = tag.getList("items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.getContainerSize(); i++) {
            // Writing to the backing list bypasses the container listener, so loading does not
            // mark the entity changed.
            items.getItems().set(i, ItemStack.parseOptional(registries, list.getCompound(i)));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        items.getItems().forEach(stack -> list.add(stack.saveOptional(registries)));
        tag.put("items", list);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new NetFurnaceMenu(containerId, inventory, this);
    }
}
