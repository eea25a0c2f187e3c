/*
 * Carries a transporter's name, dimension, position and optional linked transporter across the
 * network. Equality depends on location alone, and planet maps the dimension to its celestial
 * body's texture.
 */
package com.ralvetix.items.tool;

import com.ralvetix.blockentity.machine.BlockEntityTransporterBase;
import com.ralvetix.dim.CelestialBody;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Utf8String;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

// Snapshot of a transporter sent to the client; the link is only written one level deep.
public record TransporterInfo(String name, ResourceKey<Level> dimension, BlockPos pos, 
                              @Nullable TransporterInfo linkedTo) {

    public static TransporterInfo from(ResourceKey<Level> dimension, BlockEntityTransporterBase me) {
        return new TransporterInfo(me.getTransporterName(), dimension, me.getBlockPos(), me.getLinkedTransporter());
    }

    public ResourceLocation planet() {
        // Looks up the celestial body for this dimension and returns that body's texture location.
        return CelestialBody.getBody(dimension).texture;
    }

    public void write(ByteBuf buf) {
        write(buf, true);
    }

    private void write(ByteBuf buf, boolean recurse) {
        // The field order here must match read: name, dimension id, packed position, then a
        // presence flag. With recurse false the flag is written as false, so the linked
        // transporter's own link is dropped.
        Utf8String.write(buf, name, 32767);
        Utf8String.write(buf, dimension.location().toString(), 32767);
        buf.writeLong(pos.asLong());

        boolean flag = recurse && linkedTo != null;
        buf.writeBoolean(flag);
        if (flag) linkedTo.write(buf, false);
    }

    public static TransporterInfo read(ByteBuf buf) {
        String name = Utf8String.read(buf, 32767);
        ResourceKey<Level> dimension = ResourceKey.create(
                Registries.DIMENSION,
                ResourceLocation.parse(Utf8String.read(buf, 32767))
        );
        BlockPos pos = BlockPos.of(buf.readLong());
        // Recurses once per set flag; data produced by write nests at most one level deep.
        TransporterInfo linkedTo = buf.readBoolean() ? read(buf) : null;
        return new TransporterInfo(name, dimension, pos, linkedTo);
    }

    // identity is dimension + position only
    @Override
    public boolean equals(Object o) {
        // Name and link are ignored, so a renamed transporter still matches its older snapshot in
        // lists and sets. hashCode uses the same two fields to stay consistent with this.
        return o instanceof TransporterInfo t && dimension.equals(t.dimension) && pos.equals(t.pos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dimension, pos);
    }

}
