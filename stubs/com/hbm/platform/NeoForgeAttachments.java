// Stand-in for the base mod's com.hbm.platform.NeoForgeAttachments: only what ralvetix calls.
package com.hbm.platform;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

// Data attachment types declared by addons.
public final class NeoForgeAttachments {
    private NeoForgeAttachments() {}

    // codec and copyOnDeath: how the value is saved and whether it survives death
    public static <T> Supplier<AttachmentType<T>> register(ResourceLocation id, Supplier<T> defaultValue, MapCodec<T> codec,
            boolean copyOnDeath) {
        AttachmentType<T> type = AttachmentType.builder(defaultValue).build();
        return () -> type;
    }
}
