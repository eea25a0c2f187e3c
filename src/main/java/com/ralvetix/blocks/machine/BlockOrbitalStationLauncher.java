/*
 * Block for an orbital station launcher that creates its block entity, declares its capabilities,
 * and handles clicks and the look overlay. Any held item is sent on to the empty-hand path in
 * useAtCore. That path acts only in orbit, on the pad, and with a launcher block entity at the
 * core. Once those checks pass, the server either seats the player in a docked capsule or opens
 * the core menu. The overlay reads the same block entity to show either the docked capsule's
 * occupancy or the fuel held for a valid rocket.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModItems;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class BlockOrbitalStationLauncher extends BlockOrbitalStation {

    public BlockOrbitalStationLauncher(BlockBehaviour.Properties props) {
        super(props, false);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityOrbitalStationLauncher(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Declares fluid input and item access at the cells for the launcher block entity type; no
        // fluid output is declared here.
        return MachineCaps.of(StationBlockEntitiesSpace.ORBITAL_STATION_LAUNCHER).fluidIn().itemsAtCells();
    }

    /**
     * Every held item gets the same result, so no item has a launcher-specific use on this block.
     */
    @Override
    protected InteractionResult useItemOnAtCore(ItemStack held, BlockState coreState, Level level, BlockPos core, Player player,
                                                InteractionHand hand, BlockHitResult hit) {
        // falls through to the empty-hand use
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * The orbit, pad and block entity checks return PASS on both client and server, so the two
     * sides agree on whether the click is consumed.
     */
    @Override
    protected InteractionResult useAtCore(BlockState coreState, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (!CelestialBody.inOrbit(level)) return InteractionResult.PASS;

        if (!onPad(core, hit.getBlockPos())) return InteractionResult.PASS;

        if (!(level.getBlockEntity(core) instanceof BlockEntityOrbitalStationLauncher launcher)) {
            return InteractionResult.PASS;
        }
        // The client answers SUCCESS once the checks pass and leaves capsule entry and menu
        // opening to the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // With a rocket docked, a click boards the capsule only when it has no rider and still
        // returns SUCCESS otherwise. Without a docked rocket, sneaking (secondary use) suppresses
        // the menu.
        if (launcher.hasDocked) {
            if (!launcher.hasRider) launcher.enterCapsule(player);
        } else if (!player.isSecondaryUseActive()) {
            openCoreMenu(player, core, launcher);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (printsNoOrbit(level, info)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityOrbitalStationLauncher launcher)) return;

        Component title = this.getName();

        // A docked rocket shows only the yellow title and an occupied or enter line; no fuel is
        // listed in that state.
        if (launcher.hasDocked) {
            info.title(title, 0xFFFF00, 0x404000);
            info.line(launcher.hasRider
                    ? Component.translatable("station.occupiedRocket").withStyle(ChatFormatting.YELLOW)
                    : Component.translatable("station.enterRocket"));
            return;
        }

        // An undocked rocket that fails validation gets no overlay at all, not even the title.
        if (!launcher.rocket.validate()) return;

        List<Component> fuels = new ArrayList<>();
        // Tanks with no fluid type are skipped; each typed tank adds one line with its fluid name,
        // fill and maximum fill.
        for (FluidTankNTM tank : launcher.tanks) {
            if (tank.getTankType() != null) {
                fuels.add(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                        .append(Component.translatable("overlay.ralvetix.launchPadRocket.tank",
                                NTMFluidProperties.getDisplayName(tank.getTankType()),
                                tank.getFill(), tank.getMaxFill()).withStyle(ChatFormatting.WHITE)));
            }
        }
        // The solid fuel line appears only when solidMax is positive, so a rocket with no solid
        // capacity lists only its tanks.
        if (launcher.solidMax > 0) {
            fuels.add(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                    .append(Component.translatable("overlay.ralvetix.launchPadRocket.solid",
                            ModItems.ROCKET_FUEL.get().getDefaultInstance().getHoverName(),
                            launcher.solidLevel, launcher.solidMax).withStyle(ChatFormatting.WHITE)));
        }
        // With no fuel lines the title is also withheld, so the overlay appears only when there is
        // something to list.
        if (fuels.isEmpty()) return;

        info.title(title, 0xFFFF00, 0x404000);
        info.line(Component.translatable("overlay.ralvetix.launchPadRocket.fuels"));
        for (Component line : fuels) info.line(line);
    }
}
