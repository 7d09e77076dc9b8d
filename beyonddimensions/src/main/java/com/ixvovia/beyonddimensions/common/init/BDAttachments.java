/*
 * Registers one player data attachment, a serializable PlayerWorkbenches built by its no-argument
 * constructor, under the mod's namespace.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.menu.workbench.PlayerWorkbenches;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BDAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, BeyondDimensions.MODID);

    /**
     * copyOnDeath carries the attachment over to the new player entity after a death, so the
     * workbench data survives respawning.
     */
    public static final Supplier<AttachmentType<PlayerWorkbenches>> WORKBENCHES =
            ATTACHMENTS.register("workbenches", () -> AttachmentType.serializable(PlayerWorkbenches::new).copyOnDeath().build());
}
