// Stand-in for the base mod's com.hbm.blockentity.BlockEntityMachineBase: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntityMachineBase extends BlockEntityCompat implements Container, Synced {
    protected final NonNullList<ItemStack> inventory;
    private ByteBuf lastSync = Unpooled.EMPTY_BUFFER;

    public BlockEntityMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state);
        this.inventory = NonNullList.withSize(slots, ItemStack.EMPTY);
    }

    public void tickServer() {}

    public void tickClient() {}

    public void networkPackNT(int range) {
        if (level == null || level.isClientSide() || !(this instanceof SyncUnitSchema)) return;
        ByteBuf buf = Unpooled.buffer();
        long mask = syncUnitMask();
        buf.writeLong(mask);
        for (int unit = 0; unit < 64; unit++)
            if ((mask >>> unit & 1L) != 0) writeSyncUnit(unit, buf);
        lastSync = buf;
    }

    public long syncUnitMask() {
        return 0L;
    }

    public void writeSyncUnit(int unit, ByteBuf output) {
        throw new IllegalArgumentException("Unknown sync unit " + unit);
    }

    public void readSyncUnit(int unit, ByteBuf input) {
        throw new IllegalArgumentException("Unknown sync unit " + unit);
    }

    // Sends the sync units right away rather than with the next regular update.
    public void markSyncEvent() {
        markChanged();
    }

    @Override
    public void markChanged() {
        networkPackNT(64);
    }

    @Override
    public void syncTo(ServerPlayer player) {
        networkPackNT(0);
    }

    public boolean dropsSlot(int slot) {
        return true;
    }

    public Component getName() {
        return getDefaultName();
    }

    protected Component getDefaultName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level == null) return;
        for (int i = 0; i < inventory.size(); i++)
            if (dropsSlot(i) && !inventory.get(i).isEmpty())
                Block.popResource(level, pos, inventory.get(i));
        inventory.clear();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int i = 0; i < inventory.size(); i++) {
            int slot = i;
            inventory.set(slot, ItemStack.EMPTY);
            input.child("slot" + i).ifPresent(in -> {
                ResourceLocation id = ResourceLocation.tryParse(in.getStringOr("id", ""));
                if (id != null)
                    BuiltInRegistries.ITEM.getOptional(id).ifPresent(item -> inventory.set(slot, new ItemStack(item, in.getIntOr("count", 1))));
            });
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack stack = inventory.get(i);
            if (stack.isEmpty()) continue;
            ValueOutput slot = output.child("slot" + i);
            slot.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            slot.putInt("count", stack.getCount());
        }
    }

    @Override
    public int getContainerSize() {
        return inventory.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : inventory)
            if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return inventory.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = inventory.get(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = inventory.get(slot);
        inventory.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        inventory.set(slot, stack);
        if (stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        inventory.clear();
    }
}
