/*
 * Fills the player's primary net before placing the terminal, so the screen opened by the use
 * already lists the stock. Two ticks pass before the capture, and the program exits as soon as the
 * image path is printed.
 */
package com.ixvovia.beyonddimensions;

import com.ixvovia.beyonddimensions.api.dimensionnet.*;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import standin.Host;

/** The README's start: stacks in a player's net, a terminal right-clicked, its screen saved as a PNG, the path printed. */
public final class Example {
    public static void main(String[] args) {
        Host host = Host.start();
        ServerPlayer player = host.join("Steve");
        UnifiedStorage storage = DimensionsNetData.get(host.server()).primaryOrCreate(player).getUnifiedStorage();
        String[] items = {"cobblestone", "oak_log", "iron_ingot", "redstone", "bread"};
        // Paired with items by index, from cobblestone 1728 down to bread 12. The loop runs over
        // items.length, so both arrays must stay the same length.
        long[] amounts = {1728, 320, 96, 45, 12};
        for (int i = 0; i < items.length; i++) {
            storage.insert(new ItemStackKey(new ItemStack(host.item("example:" + items[i]))), amounts[i], false);
        }
        BlockPos terminal = new BlockPos(0, 64, 0);
        host.place(player, terminal, BDBlocks.NET_TERMINAL_BLOCK.get());
        host.use(player, terminal);
        host.tick(2);
        // Without an argument the image goes to target/terminal.png, resolved against the working
        // directory when made absolute.
        System.out.println(host.screenshot(Path.of(args.length > 0 ? args[0] : "target/terminal.png")).toAbsolutePath());
        System.exit(0);
    }
}
