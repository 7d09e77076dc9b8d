/*
 * Shared base for the tests: freshWorld prepares the host before every test. Small helpers let
 * subclasses read the client's local player and current screen, look up items in the test
 * namespace, and fetch or create the player's primary net.
 */
package com.ixvovia.beyonddimensions;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ixvovia.beyonddimensions.api.dimensionnet.*;

import java.io.*;
import java.nio.file.*;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/** One stand-in host per JVM (Polymorph reported present); each test gets a fresh world, game folder and player. */
public abstract class TestHarness {
    protected static Host host = Host.start("polymorph");
    protected ServerPlayer player;

    @BeforeEach
    void freshWorld() throws IOException {
        host.reset();
        File game = host.minecraft().gameDirectory;
        try (Stream<Path> files = Files.walk(game.toPath())) {
            // skip(1) spares the game directory itself, and reverse order deletes children before
            // their parents, so each folder is already empty when its turn comes.
            files.skip(1).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        player = host.join("Tester");
    }

    protected LocalPlayer local() {
        return host.localPlayer();
    }

    protected Screen screen() {
        return host.minecraft().screen;
    }

    protected <S> S screen(Class<S> type) {
        // assertInstanceOf fails the test when the screen is null or of another type, and
        // otherwise returns it cast.
        return assertInstanceOf(type, screen());
    }

    protected Item item(String path) {
        return host.item("test:" + path);
    }

    /** Created when the player has none. */
    protected DimensionsNet net() {
        return DimensionsNetData.get(host.server()).primaryOrCreate(player);
    }

    protected void tick(int n) {
        host.tick(n);
    }
}
