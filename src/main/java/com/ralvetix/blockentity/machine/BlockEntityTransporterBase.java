package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.items.tool.ItemTransporterLinker;
import com.ralvetix.items.tool.TransporterInfo;
import com.ralvetix.main.ChunkLoaderManager;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Utf8String;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A transporter: sends the items of its input slots and the fluids of its sending tanks to the
 * transporter it is linked with, which puts them in its output slots and receiving tanks. Both
 * keep their chunks loaded, so a link works across the solar system.
 *
 * <p>Controls: {@code name} renames it; {@code linkDimension} with {@code linkPos} links it both
 * ways with the transporter there, once saved on the sender's linker; {@code unlink} drops the link
 * on both sides.</p>
 */
public abstract class BlockEntityTransporterBase extends BlockEntityMachineBase implements IControlReceiver, FluidTankAccess, FluidTankEndpoint, SyncUnitSchema {

    public static final String DEFAULT_NAME = "Transporter";

    protected final int inputs;
    protected final int outputs;
    protected final FluidTankNTM[] sendTanks;
    protected final FluidTankNTM[] receiveTanks;
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    private String name = DEFAULT_NAME;
    private @Nullable GlobalPos link;
    /** The linked transporter's name as last seen, for when it is not loaded. */
    private String linkName = "";
    private boolean holdsChunk;

    /** The first {@code inputs} slots are sent from, the {@code outputs} after them received into. */
    protected BlockEntityTransporterBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, int inputs, int outputs,
                                         FluidTankNTM[] sendTanks, FluidTankNTM[] receiveTanks) {
        super(type, pos, state, slots);
        this.inputs = inputs;
        this.outputs = outputs;
        this.sendTanks = sendTanks;
        this.receiveTanks = receiveTanks;
    }

    /** Whether the transporter is ready to send now, fuel and all. */
    protected abstract boolean canSend();

    /** Pays for a sending, once the cargo is on its way. */
    protected abstract void onSent();

    public String getTransporterName() {
        return name;
    }

    /** The linked transporter, without its own link, or null when unlinked. */
    public @Nullable TransporterInfo getLinkedTransporter() {
        if (link == null) return null;
        BlockEntityTransporterBase linked = resolveLink();
        return new TransporterInfo(linked != null ? linked.getTransporterName() : linkName, link.dimension(), link.pos(), null);
    }

    /** The linked transporter while its chunk is loaded, or null. */
    protected @Nullable BlockEntityTransporterBase resolveLink() {
        if (link == null || !(level instanceof ServerLevel server)) return null;
        ServerLevel there = server.getServer().getLevel(link.dimension());
        if (there == null || there.getChunkSource().getChunkNow(link.pos().getX() >> 4, link.pos().getZ() >> 4) == null) return null;
        return there.getBlockEntity(link.pos()) instanceof BlockEntityTransporterBase linked ? linked : null;
    }

    @Override
    public void tickServer() {
        ServerLevel server = (ServerLevel) level;
        if (!holdsChunk) {
            ChunkLoaderManager.forceChunk(server, worldPosition);
            holdsChunk = true;
        }
        BlockEntityTransporterBase linked = resolveLink();
        if (linked != null) linkName = linked.getTransporterName();
        if (linked != null && hasCargo() && canSend() && send(linked)) onSent();
        flush.provide(server, this);
    }

    private boolean hasCargo() {
        for (int i = 0; i < inputs; i++) if (!getItem(i).isEmpty()) return true;
        for (FluidTankNTM tank : sendTanks) if (tank.getFill() > 0) return true;
        return false;
    }

    /** Moves what fits into the linked transporter; true when anything moved. */
    private boolean send(BlockEntityTransporterBase to) {
        boolean moved = false;
        for (int i = 0; i < inputs; i++) {
            ItemStack stack = getItem(i);
            if (stack.isEmpty()) continue;
            int before = stack.getCount();
            for (int o = to.inputs; o < to.inputs + to.outputs && !stack.isEmpty(); o++) {
                ItemStack there = to.getItem(o);
                if (there.isEmpty()) {
                    to.setItem(o, stack.copy());
                    stack.setCount(0);
                } else if (ItemStack.isSameItemSameComponents(there, stack)) {
                    int taken = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                    there.grow(taken);
                    stack.shrink(taken);
                }
            }
            if (stack.getCount() != before) {
                moved = true;
                setItem(i, stack.isEmpty() ? ItemStack.EMPTY : stack);
            }
        }
        for (FluidTankNTM tank : sendTanks) {
            if (tank.getFill() <= 0 || tank.getTankType() == null) continue;
            for (FluidTankNTM into : to.receiveTanks) {
                if (into.getTankType() != tank.getTankType()) continue;
                int amount = Math.min(tank.getFill(), into.getMaxFill() - into.getFill());
                if (amount <= 0) continue;
                tank.setFill(tank.getFill() - amount);
                into.setFill(into.getFill() + amount);
                moved = true;
            }
        }
        if (moved) {
            setChanged();
            to.setChanged();
        }
        return moved;
    }

    /** Lets the chunk go once the transporter is broken, not when its chunk unloads. */
    @Override
    public void setRemoved() {
        super.setRemoved();
        if (holdsChunk && level instanceof ServerLevel server && !server.getBlockState(worldPosition).is(getBlockState().getBlock())) {
            ChunkLoaderManager.releaseChunk(server, worldPosition);
            holdsChunk = false;
        }
    }

    @Override
    public boolean hasPermission(Player player) {
        return stillValid(player);
    }

    /** A link goes only to a transporter saved on a linker in the player's hands, as the linker's screen lists them. */
    @Override
    public void receiveControl(Player player, CompoundTag data) {
        if (data.contains("linkPos")) {
            long pos = Nbt.getLongOr(data, "linkPos", 0);
            String dimension = Nbt.getString(data, "linkDimension").orElse("");
            boolean saved = false;
            for (InteractionHand hand : InteractionHand.values())
                for (GlobalPos link : ItemTransporterLinker.links(player.getItemInHand(hand)))
                    saved |= link.pos().asLong() == pos && link.dimension().location().toString().equals(dimension);
            if (!saved) return;
        }
        receiveControl(data);
    }

    @Override
    public void receiveControl(CompoundTag data) {
        Nbt.getString(data, "name").ifPresent(n -> name = n.isBlank() ? DEFAULT_NAME : n.length() > 256 ? n.substring(0, 256) : n);
        Optional<String> dimension = Nbt.getString(data, "linkDimension");
        if (dimension.isPresent() && data.contains("linkPos")) {
            ResourceLocation id = ResourceLocation.tryParse(dimension.get());
            if (id != null) linkTo(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, id), BlockPos.of(Nbt.getLongOr(data, "linkPos", 0))));
        }
        if (Nbt.getBooleanOr(data, "unlink", false)) unlink();
        setChanged();
    }

    /** Links this transporter and the one at the position with each other. */
    public void linkTo(GlobalPos target) {
        if (target.dimension() == level.dimension() && target.pos().equals(worldPosition)) return;
        unlink();
        link = target;
        BlockEntityTransporterBase other = resolveLink();
        if (other == null) return;
        other.unlink();
        other.link = GlobalPos.of(level.dimension(), worldPosition);
        other.linkName = name;
        linkName = other.name;
        other.setChanged();
    }

    public void unlink() {
        BlockEntityTransporterBase other = resolveLink();
        if (other != null && other.link != null && other.link.pos().equals(worldPosition) && other.link.dimension() == level.dimension()) {
            other.link = null;
            other.setChanged();
        }
        link = null;
        linkName = "";
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return receiveTanks;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        name = input.getStringOr("name", DEFAULT_NAME);
        linkName = input.getStringOr("linkName", "");
        link = input.read("link", GlobalPos.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("name", name);
        output.putString("linkName", linkName);
        if (link != null) output.store("link", GlobalPos.CODEC, link);
    }

    /** Unit 0 holds the name and the link's position; subclasses add theirs after it. */
    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 0) throw new IllegalArgumentException("Unknown sync unit " + unit);
        Utf8String.write(output, name, 256);
        output.writeBoolean(link != null);
        if (link != null) GlobalPos.STREAM_CODEC.encode(output, link);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 0) throw new IllegalArgumentException("Unknown sync unit " + unit);
        name = Utf8String.read(input, 256);
        link = input.readBoolean() ? GlobalPos.STREAM_CODEC.decode(input) : null;
    }
}
