/*
 * Keeps stacks as key and amount pairs in a list of slots. A fixed handler starts with a set
 * number of empty slots that keep their places, so a drained slot turns back into EMPTY. A growing
 * handler starts with no slots, appends one for each new key and removes it once drained. Every
 * change ends in onChange, which subclasses override.
 */
package com.ixvovia.beyonddimensions.api.storage.handler.impl;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;

/** A key goes to its slot, else the first empty one; a growing handler adds and drops slots instead. */
public class StackHandler implements IStackHandler {
    protected final List<KeyAmount> slots;
    private final boolean grows;

    public StackHandler(int slots) {
        this.slots = new ArrayList<>(Collections.nCopies(slots, KeyAmount.EMPTY));
        this.grows = false;
    }

    protected StackHandler() {
        this.slots = new ArrayList<>();
        this.grows = true;
    }

    public void onChange() {
    }

    public int getSlots() {
        return slots.size();
    }

    @Override
    public KeyAmount getStackBySlot(int slot) {
        // Out-of-range indexes, including -1 from find, read as EMPTY with amount 0.
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : KeyAmount.EMPTY;
    }

    public void setStackInSlot(int slot, KeyAmount stack) {
        // Zero amounts are stored as the shared EMPTY, so the slot matches
        // find(ItemStackKey.EMPTY) and counts as free for insert.
        slots.set(slot, stack.isEmpty() ? KeyAmount.EMPTY : stack);
        onChange();
    }

    private int find(IStackKey<?> key) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).key().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long insert(IStackKey<?> key, long amount, boolean simulate) {
        // A slot already holding the key wins, otherwise the first free slot. A growing handler
        // usually has no free slot and gets -1.
        int slot = find(key) >= 0 ? find(key) : find(ItemStackKey.EMPTY);
        if (key.isEmpty() || amount <= 0L || slot < 0 && !grows) {
            return amount;
        }
        long held = getStackBySlot(slot).amount();
        // Caps the total at Long.MAX_VALUE: with held at MAX_VALUE - 10 and amount 25, 10 is
        // accepted and 15 is returned as leftover.
        long accepted = Math.min(amount, Long.MAX_VALUE - held);
        if (!simulate && slot < 0) {
            slots.add(new KeyAmount(key, accepted));
            onChange();
        } else if (!simulate) {
            setStackInSlot(slot, new KeyAmount(key, held + accepted));
        }
        return amount - accepted;
    }

    @Override
    public long extract(IStackKey<?> key, long amount, boolean simulate) {
        long held = getAmount(key);
        // A negative request takes nothing, and a request above the held amount takes all of it.
        long taken = Math.max(0L, Math.min(amount, held));
        if (simulate || taken == 0L) {
            return taken;
        }
        // Held 10, request 10: a growing handler drops the slot and a fixed one keeps it as EMPTY.
        // A request of 4 leaves 6.
        if (grows && taken == held) {
            slots.remove(find(key));
            onChange();
        } else {
            setStackInSlot(find(key), new KeyAmount(key, held - taken));
        }
        return taken;
    }

    @Override
    public long getAmount(IStackKey<?> key) {
        return key.isEmpty() ? 0L : getStackBySlot(find(key)).amount();
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        slots.forEach(stack -> list.add(stack.save(registries)));
        CompoundTag tag = new CompoundTag();
        tag.put("slots", list);
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        ListTag list = tag.getList("slots", Tag.TAG_COMPOUND);
        if (grows) {
            slots.clear();
        }
        // A fixed handler reads only as many entries as it has slots. With 9 slots and 5 saved
        // entries, reads past the list get an empty tag, which loads as EMPTY.
        for (int i = 0; i < (grows ? list.size() : slots.size()); i++) {
            KeyAmount stack = KeyAmount.load(registries, list.getCompound(i));
            if (grows && !stack.isEmpty()) {
                slots.add(stack);
            } else if (!grows) {
                slots.set(i, stack.isEmpty() ? KeyAmount.EMPTY : stack);
            }
        }
        onChange();
    }
}
