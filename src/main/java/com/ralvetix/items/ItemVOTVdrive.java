package com.ralvetix.items;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.Target;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Utf8String;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A destination drive: one per body, plus the orbit drive that points at a station. A body's
 * drive must be processed before a rocket flies by it; processing takes a circuit as many tiers
 * as the body lies out from where it is processed.
 */
public class ItemVOTVdrive extends ItemCompat {

    /**
     * Fixed per item: each body's drive, and the orbit drive, is its own item.
     */
    public final SolarSystem.Body destination;

    public ItemVOTVdrive(Item.Properties properties, SolarSystem.Body destination) {
        super(properties);
        this.destination = destination;
    }

    /**
     * What the drive holds. The station fields belong to orbit drives: the station's core, and its
     * name, body and existence as the server saw them last, for the client to show.
     *
     * @param version  the layout of the data, {@link #VERSION} for data written now
     * @param copies   how often the drive was cloned
     */
    public record Data(int version, int copies, Optional<BlockPos> station, boolean processed, boolean copied,
                       String stationName, String orbiting, boolean hasStation) {

        public static final int VERSION = 1;
        /**
         * What a drive without a drive component reads as.
         */
        public static final Data EMPTY = new Data(VERSION, 0, Optional.empty(), false, false, "", "", false);

        /**
         * Every field is optional with the same default as EMPTY, so data missing fields still
         * decodes.
         */
        public static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("version", VERSION).forGetter(Data::version),
                Codec.INT.optionalFieldOf("copies", 0).forGetter(Data::copies),
                BlockPos.CODEC.optionalFieldOf("station").forGetter(Data::station),
                Codec.BOOL.optionalFieldOf("processed", false).forGetter(Data::processed),
                Codec.BOOL.optionalFieldOf("copied", false).forGetter(Data::copied),
                Codec.STRING.optionalFieldOf("stationName", "").forGetter(Data::stationName),
                Codec.STRING.optionalFieldOf("orbiting", "").forGetter(Data::orbiting),
                Codec.BOOL.optionalFieldOf("hasStation", false).forGetter(Data::hasStation)
        ).apply(i, Data::new));

        public static final StreamCodec<ByteBuf, Data> STREAM_CODEC = StreamCodec.of((buf, d) -> {
            // The version is written as a single byte and read back signed, so it must stay within
            // -128 to 127 to survive the stream.
            buf.writeByte(d.version);
            buf.writeInt(d.copies);
            buf.writeBoolean(d.station.isPresent());
            // The position follows only when the flag before it is true. The reader must take the
            // fields in exactly this order.
            d.station.ifPresent(pos -> buf.writeLong(pos.asLong()));
            buf.writeBoolean(d.processed);
            buf.writeBoolean(d.copied);
            // Station names are limited to 256 characters and body names to 64; longer strings
            // fail to encode.
            Utf8String.write(buf, d.stationName, 256);
            Utf8String.write(buf, d.orbiting, 64);
            buf.writeBoolean(d.hasStation);
        }, buf -> new Data(buf.readByte(), buf.readInt(), buf.readBoolean() ? Optional.of(BlockPos.of(buf.readLong())) : Optional.empty(),
                buf.readBoolean(), buf.readBoolean(), Utf8String.read(buf, 256), Utf8String.read(buf, 64), buf.readBoolean()));
    }

    public static Data getData(ItemStack stack) {
        // A stack without the component reads as EMPTY.
        return stack.getOrDefault(ModDataComponentsSpace.DRIVE.get(), Data.EMPTY);
    }

    private static void setData(ItemStack stack, Data data) {
        stack.set(ModDataComponentsSpace.DRIVE.get(), data);
    }

    public static boolean getProcessed(ItemStack stack) {
        return getData(stack).processed();
    }

    public static void setProcessed(ItemStack stack, boolean processed) {
        Data d = getData(stack);
        // The record cannot be changed, so it is rebuilt with the one field replaced.
        setData(stack, new Data(d.version(), d.copies(), d.station(), processed, d.copied(), d.stationName(), d.orbiting(), d.hasStation()));
    }

    /** Marks the drive as cloned and counts the copy. */
    public static void markCopied(ItemStack stack) {
        Data d = getData(stack);
        // Each clone raises the count by one and sets the copied flag.
        setData(stack, new Data(d.version(), d.copies() + 1, d.station(), d.processed(), true, d.stationName(), d.orbiting(), d.hasStation()));
    }

    /** The circuit tier it takes to process the drive on the given body; 0 for orbit drives. */
    public static int getProcessingTier(ItemStack stack, CelestialBody from) {
        // Anything that is not a drive needs tier 0.
        if (!(stack.getItem() instanceof ItemVOTVdrive drive)) return 0;
        CelestialBody body = drive.destination.getBody();
        // The orbit drive has no body and needs tier 0.
        return body == null ? 0 : body.getProcessingLevel(from);
    }

    /**
     * Where the drive leads. An orbit drive leads to its station's body, in orbit; on the server it
     * writes what it found into the stack, which the client then reads. A body's drive leads to the
     * body and is valid once processed. Anything else leads nowhere.
     */
    public static Target getTarget(ItemStack stack, @Nullable Level level) {
        // Anything that is not a drive leads nowhere.
        if (!(stack.getItem() instanceof ItemVOTVdrive drive)) return new Target(null, false, false);
        Data d = getData(stack);
        // A body's drive ignores the station fields; it is valid only once processed.
        if (drive.destination != SolarSystem.Body.ORBIT) return new Target(drive.destination.getBody(), false, d.processed());
        // An orbit drive with no station set leads nowhere.
        if (d.station().isEmpty()) return new Target(null, true, false);

        BlockPos pos = d.station().get();
        // Only the server looks up the station. It rewrites the stack only when the name, the body
        // or the existence differ, so an unchanged stack is left alone.
        if (level != null && !level.isClientSide()) {
            OrbitalStation station = OrbitalStation.getStationFromPosition(pos.getX(), pos.getZ());
            // A station without a body is stored as an empty name.
            String orbiting = station.orbiting != null ? station.orbiting.name : "";
            if (!orbiting.equals(d.orbiting()) || !station.name.equals(d.stationName()) || station.hasStation != d.hasStation())
                setData(stack, new Data(d.version(), d.copies(), d.station(), d.processed(), d.copied(), station.name, orbiting, station.hasStation));
            return new Target(station.hasStation ? station.orbiting : null, true, station.hasStation);
        }
        // The client relies on the copy the server wrote last, finding the body by its stored
        // name.
        return new Target(d.hasStation() ? CelestialBody.getBodyOrNull(d.orbiting()) : null, true, d.hasStation());
    }

    /** In a station, an orbit drive takes the station as its destination. */
    @Override
    public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Any other drive, or any place outside orbit, passes so the normal use goes ahead.
        if (destination != SolarSystem.Body.ORBIT || !CelestialBody.inOrbit(level)) return InteractionResult.PASS;
        // The client only reports success; the server does the work.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        OrbitalStation station = OrbitalStation.getStationFromPosition(player.getBlockX(), player.getBlockZ());
        if (!station.hasStation) {
            player.sendSystemMessage(Component.translatable("desc.item.votvDrive.noStation").withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        Data d = getData(stack);
        // Setting a station also marks the drive processed, with the station's current name and
        // body.
        setData(stack, new Data(d.version(), d.copies(), Optional.of(station.getCorePos()), true, d.copied(), station.name,
                station.orbiting != null ? station.orbiting.name : "", true));
        player.sendSystemMessage(Component.translatable("desc.item.votvDrive.stationSet", station.name));
        return InteractionResult.SUCCESS;
    }

    /** Used on a station's computer, a processed body's drive sends the station to that body. */
    @Override
    public InteractionResult backport$useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // Only a station computer's block entity reacts; any other block passes.
        if (!(level.getBlockEntity(ctx.getClickedPos()) instanceof BlockEntityOrbitalStationComputer computer)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.getItemInHand();
        Player player = ctx.getPlayer();
        CelestialBody body = destination.getBody();
        // Refused for the orbit drive (no body), an unprocessed drive, a computer that already
        // holds a drive, or one that is travelling.
        if (body == null || !getProcessed(stack) || computer.hasDrive || computer.isTravelling()) {
            if (player != null) player.sendSystemMessage(Component.translatable("desc.item.votvDrive.refused").withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        BlockPos pos = computer.getBlockPos();
        // The checks are made on the station at the computer's position.
        List<Component> errors = OrbitalStation.getStationFromPosition(pos.getX(), pos.getZ()).getTravelErrors(body);
        if (!errors.isEmpty()) {
            if (player != null) errors.forEach(player::sendSystemMessage);
            return InteractionResult.FAIL;
        }
        // The computer gets a single copy. The held stack shrinks only if the trip was accepted,
        // but success is returned either way.
        if (computer.travelTo(body, stack.copyWithCount(1))) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        Data d = getData(stack);
        if (destination == SolarSystem.Body.ORBIT) {
            if (d.station().isEmpty()) {
                tooltip.accept(Component.translatable("desc.item.votvDrive.unset").withStyle(ChatFormatting.GRAY));
                return;
            }
            BlockPos pos = d.station().get();
            tooltip.accept(Component.translatable("desc.item.votvDrive.station", d.stationName(), pos.getX(), pos.getZ()).withStyle(ChatFormatting.GOLD));
            // The body line is left out when no body was recorded.
            if (!d.orbiting().isEmpty()) tooltip.accept(Component.translatable("desc.item.votvDrive.orbiting",
                    Component.translatable("body." + d.orbiting())).withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.accept(Component.translatable("desc.item.votvDrive.destination",
                    Component.translatable("body." + destination.name)).withStyle(ChatFormatting.AQUA));
            tooltip.accept(d.processed()
                    ? Component.translatable("desc.item.votvDrive.processed").withStyle(ChatFormatting.GREEN)
                    : Component.translatable("desc.item.votvDrive.unprocessed").withStyle(ChatFormatting.RED));
        }
        // A cloned drive shows how many copies were made.
        if (d.copied()) tooltip.accept(Component.translatable("desc.item.votvDrive.copied", d.copies()).withStyle(ChatFormatting.DARK_GRAY));
    }
}
