// Stand-in for the base mod's com.hbm.backport.BlockEntityCompat: only what ralvetix calls.
package com.hbm.backport;

import com.hbm.backport.storage.TagValueInput;
import com.hbm.backport.storage.TagValueOutput;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

// Routes the block entity hooks to overloads taking the backported storage and component views.
public abstract class BlockEntityCompat extends BlockEntity {
    protected BlockEntityCompat(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected final void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(TagValueInput.of(tag, registries));
    }

    protected void loadAdditional(ValueInput input) {}

    @Override
    protected final void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        saveAdditional(TagValueOutput.wrap(tag, registries));
    }

    protected void saveAdditional(ValueOutput output) {}

    @Override
    protected final void applyImplicitComponents(DataComponentInput components) {
        applyImplicitComponents(new DataComponentGetter() {
            @Override
            public <T> T get(net.minecraft.core.component.DataComponentType<? extends T> type) {
                return components.get(type);
            }
        });
    }

    protected void applyImplicitComponents(DataComponentGetter components) {}

    @Override
    public final void removeComponentsFromTag(CompoundTag tag) {
        removeComponentsFromTag(TagValueOutput.wrap(tag, null));
    }

    public void removeComponentsFromTag(ValueOutput output) {}

    // Runs before the block holding this entity is replaced by another block.
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
}
