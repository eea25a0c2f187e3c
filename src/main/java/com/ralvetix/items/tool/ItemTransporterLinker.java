/*
 * Collects transporter locations on the item stack and shows them to the player on request. Using
 * the item on any block of a transporter multiblock first resolves that multiblock's core.
 * Sneaking saves the core's dimension and position into the stack's link list and prunes stale
 * entries on the way. A normal click resolves every saved link to a loaded transporter, then sends
 * the clicked transporter plus that list to the client in a TransporterLinkerPayload, whose
 * handler forwards them to OPEN_SCREEN.
 */
package com.ralvetix.items.tool;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.packet.PacketWire;
import com.ralvetix.blockentity.machine.BlockEntityTransporterBase;
import com.ralvetix.items.StationItemsSpace;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemTransporterLinker extends ItemCompat {

    /**
     * Defaults to a no-op. The payload handler calls it with the clicked transporter and the
     * resolved list, so nothing is shown unless it is reassigned.
     */
    public static BiConsumer<TransporterInfo, List<TransporterInfo>> OPEN_SCREEN = (from, transporters) -> {};

    public ItemTransporterLinker(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("desc.item.transporterLinker.save"));
        tooltip.accept(Component.translatable("desc.item.transporterLinker.link"));
    }

    @Override
    public InteractionResult backport$useOn(UseOnContext ctx) {

        Level level = ctx.getLevel();
        // A click on any part of a multiblock maps to the core, where the transporter block entity
        // is looked up. A block that belongs to no multiblock returns PASS.
        BlockPos core = MultiblockSurface.coreOfAny(level, ctx.getClickedPos());
        if (core == null) return InteractionResult.PASS;
        if (level.getBlockEntity(core) instanceof BlockEntityTransporterBase transporter) {

            Player player = ctx.getPlayer();
            // The stack and the messages are only touched on the server. The client still returns
            // SUCCESS below, so the click counts as handled on both sides.
            if(player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
                ItemStack held = ctx.getItemInHand();
                if(player.isShiftKeyDown()) {
                    addTransporter(held, serverLevel, transporter);
                    player.sendSystemMessage(Component.translatable("desc.item.transporterLinker.added"));
                } else {
                    PacketWire.sendTo(new TransporterLinkerPayload(TransporterInfo.from(level.dimension(), transporter), getTransporters(held, serverLevel.getServer())), serverPlayer);
                }
            }

            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    // stored GlobalPos list, empty if none saved yet
    public static List<GlobalPos> links(ItemStack stack) {
        return stack.getOrDefault(StationItemsSpace.TRANSPORTER_LINKS.get(), List.of());
    }

    // live BE or null if unloaded / absent / wrong type
    private static @Nullable BlockEntityTransporterBase resolve(MinecraftServer server, GlobalPos pos) {
        ServerLevel level = server.getLevel(pos.dimension());
        if (level == null || !isLoaded(level, pos.pos())) return null;
        return level.getBlockEntity(pos.pos()) instanceof BlockEntityTransporterBase t ? t : null;
    }

    private static boolean isLoaded(ServerLevel level, BlockPos pos) {
        // Block coordinates shift right by 4 to give chunk coordinates; for example, x = -17 gives
        // chunk -2. getChunkNow only checks chunks that are already loaded and does not load one.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * Rebuilds the list rather than editing it, because the stored list comes from List.of or
     * List.copyOf and is immutable. An entry is dropped only when its dimension and chunk are both
     * loaded and no transporter stands there. Any entry that cannot be checked right now is kept.
     */
    private static void addTransporter(ItemStack stack, ServerLevel level, BlockEntityTransporterBase transporter) {
        MinecraftServer server = level.getServer();

        List<GlobalPos> kept = new java.util.ArrayList<>();
        for (GlobalPos pos : links(stack)) {
            if (resolve(server, pos) != null // live
                    || server.getLevel(pos.dimension()) == null // dim unloaded, keep
                    || !isLoaded(server.getLevel(pos.dimension()), pos.pos())) { // chunk unloaded, keep
                kept.add(pos);
            }
        }

        GlobalPos self = GlobalPos.of(level.dimension(), transporter.getBlockPos());
        // GlobalPos compares by dimension and position, so saving the same transporter twice
        // leaves one entry in its original place in the order.
        if (!kept.contains(self)) kept.add(self);

        // An immutable copy is stored, so lists later returned by links cannot change the
        // component in place.
        stack.set(StationItemsSpace.TRANSPORTER_LINKS.get(), List.copyOf(kept));
    }

    // re-resolve all stored globalpos' back to live transporters (skip silently if not found)
    private static List<TransporterInfo> getTransporters(ItemStack stack, MinecraftServer server) {
        // Entries that do not resolve are left on the stack, because only addTransporter prunes
        // them. The result keeps the stored order.
        List<TransporterInfo> transporters = new ArrayList<>();
        for (GlobalPos pos : links(stack)) {
            BlockEntityTransporterBase t = resolve(server, pos);
            if (t != null) transporters.add(TransporterInfo.from(pos.dimension(), t));
        }
        return transporters;
    }

}
