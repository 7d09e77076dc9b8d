package com.ixvovia.beyonddimensions;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * The shared test harness: one stand-in host per JVM with the mod loaded (Polymorph reported present), and before each
 * test a fresh world, an empty game folder and one joined player.
 */
public abstract class TestHarness {
    private static final Host HOST = Host.start("polymorph");

    protected static Host host = HOST;
    protected ServerPlayer player;

    @BeforeEach
    void freshWorld() throws IOException {
        host.reset();
        File game = host.minecraft().gameDirectory;
        try (Stream<Path> files = Files.walk(game.toPath())) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(game.toPath())).map(Path::toFile).forEach(File::delete);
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
        Screen screen = screen();
        if (!type.isInstance(screen)) {
            throw new AssertionError("Expected a " + type.getSimpleName() + " open, found " + screen);
        }
        return type.cast(screen);
    }

    protected Item item(String path) {
        return host.item("test:" + path);
    }

    /** The player's primary net, created for them when they have none. */
    protected DimensionsNet net() {
        return DimensionsNetData.get(host.server()).primaryOrCreate(player);
    }

    protected void tick(int n) {
        host.tick(n);
    }
}
