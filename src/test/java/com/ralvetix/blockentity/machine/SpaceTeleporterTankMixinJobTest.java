/*
 * Checks that a teleporter crossing into another dimension draws 100 mB of nmass from a tank kept
 * beside the block entity, and that this tank is sent in the same sync buffer as the destination.
 * The Teleporter record pairs a BlockEntityMachineTeleporter with its FluidTankNTM. It checks the
 * tank before handing the entity to the block entity's own teleport. The test runs one blocked
 * crossing, then one paid crossing, then writes sync unit 1 plus the tank's packet data and reads
 * both back into a fresh pair.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.machine.BlockEntityMachineTeleporter;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class SpaceTeleporterTankMixinJobTest {

    /** The teleporter as MixinBlockEntityMachineTeleporter leaves it: its nmass tank beside it. */
    record Teleporter(BlockEntityMachineTeleporter be, FluidTankNTM tank) implements SpaceTeleporterTank {
        @Override public FluidTankNTM ralvetix$tank() { return tank; }

        /** teleport with the mixin's HEAD hook: a crossing costs 100 nmass, too little cancels it. */
        void teleport(LivingEntity cow) {
            // The nmass charge applies only when the block entity would jump worlds: a target is
            // set, power is at least 1,000,000, and the cow stands in a dimension other than the
            // target's. A same-dimension move passes straight to be.teleport with no charge.
            if (be.target != null && be.power >= 1_000_000 && !cow.level().dimension().equals(be.target.dimension())) {
                // Returning before be.teleport means nothing else happens, so power stays at its
                // old value, as the assertion after the empty-tank attempt shows.
                if (ralvetix$tank().getFill() < 100) return;
                ralvetix$tank().setFill(ralvetix$tank().getFill() - 100);
            }
            be.teleport(cow);
        }
    }

    @Test
    void crossingsIntoAnotherWorldBurnNmass() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-1300, 90, -1300);
        BlockEntityMachineTeleporter be = new BlockEntityMachineTeleporter(pos, Blocks.STONE.defaultBlockState());
        be.setLevel(level); // the base mod's teleporter block is not in the stand-in: the block entity stands alone
        // The tank the mixin's constructor hook makes: nmass, 16,000 mB.
        Teleporter tele = new Teleporter(be, new FluidTankNTM(FluidsSpace.nmass(), 16_000));
        be.target = GlobalPos.of(SpaceDimensions.MUN, new BlockPos(-900, 70, -900));
        be.power = 1_500_000;
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        cow.moveTo(-1299.5, 91, -1299.5, 0, 0);
        level.addFreshEntity(cow);

        // The new tank holds nothing, which is below the 100 threshold, so this call returns
        // early.
        tele.teleport(cow);
        assertSame(level, cow.level(), "an empty tank keeps the cow home");
        assertEquals(1_500_000, be.power);

        // 150 mB covers exactly one crossing: 150 - 100 leaves the 50 asserted below.
        tele.tank().setFill(150);
        tele.teleport(cow);
        assertTrue(cow.isRemoved(), "the cow left for the Mun");
        assertEquals(1, Launcher.server.getLevel(SpaceDimensions.MUN).getEntitiesOfClass(LivingEntity.class,
                new AABB(new BlockPos(-900, 71, -900)).inflate(1)).size());
        assertEquals(50, tele.tank().getFill());
        // Power falls from 1,500,000 to 500,000, so the block entity's own teleport spends
        // 1,000,000 on this crossing.
        assertEquals(500_000, be.power);

        // The tank rides on sync unit 1, after the destination.
        ByteBuf buf = Unpooled.buffer();
        // The reader must take the block entity's sync unit first and the tank's bytes second, in
        // the same order they were written.
        be.writeSyncUnit(1, buf);
        tele.tank().packetSerialize(buf);
        Teleporter copy = new Teleporter(new BlockEntityMachineTeleporter(pos, Blocks.STONE.defaultBlockState()),
                new FluidTankNTM(FluidsSpace.nmass(), 16_000));
        copy.be().readSyncUnit(1, buf);
        copy.tank().packetDeserialize(buf);
        assertEquals(be.target, copy.be().target);
        assertEquals(50, copy.tank().getFill());
        // No bytes left over shows that the two readers consumed exactly what the two writers
        // produced.
        assertEquals(0, buf.readableBytes());
    }
}
