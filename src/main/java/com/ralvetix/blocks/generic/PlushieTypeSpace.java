/*
 * Plushie variants that plug into BlockPlushie. Each constant holds a display label, an
 * inscription and a sound supplier that is only resolved when a squeak plays. Using butter on the
 * TETO plushie turns it into FATO. On the client this only plays the squish. On the server it
 * changes the block entity's type, saves it, syncs it and uses up one butter.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.InteractionResult;
import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blocks.generic.BlockPlushie;
import com.hbm.sound.ModSounds;
import com.ralvetix.blocks.TrinketsSpace;
import com.ralvetix.items.ConsumableItemsSpace;
import com.ralvetix.sound.ModSoundsSpace;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public enum PlushieTypeSpace implements BlockPlushie.Plushie {
    TETO("Kasane Teto", "please help I've been trapped in her basement for da-", ModSoundsSpace.BLOCK_TETO),
    MIKU("Hatsune Miku", "In your wifi, and your heart.", ModSoundsSpace.BLOCK_MIKU),
    NERU("Akita Neru", "Careful, she might electrocute you.", ModSoundsSpace.BLOCK_AKITA),
    /**
     * FATO reuses TETO's sound. It differs only by the lower pitch chosen in squeak.
     */
    FATO("FAT TETO", "pls don't bully me", ModSoundsSpace.BLOCK_TETO);

    private final String label;
    private final String inscription;
    private final Supplier<SoundEvent> sound;

    PlushieTypeSpace(String label, String inscription, Supplier<SoundEvent> sound) {
        this.label = label;
        this.inscription = inscription;
        this.sound = sound;
    }

    @Override
    public String label() {
        return this.label;
    }

    @Nullable
    @Override
    public String inscription() {
        return inscription;
    }

    @Override
    public ItemStack stack() {
        return TrinketsSpace.PLUSHIES.stack(this);
    }

    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockEntityPlushie plushie, Player player) {
        // Only TETO reacts to butter, and nothing here turns FATO back.
        if(this == TETO && stack.is(ConsumableItemsSpace.BUTTER.get())) {
            Level level = plushie.getLevel();
            if(level.isClientSide()) {
                plushie.squish();
            } else {
                // The type is swapped first and then setChanged marks it for saving.
                // networkPackNTTracking pushes the new type to the clients tracking the block.
                plushie.type = FATO;
                plushie.setChanged();
                plushie.networkPackNTTracking();

                stack.consume(1, player);
                level.playSound(null, plushie.getBlockPos(), ModSounds.PLAYER_GROAN.get(), SoundSource.PLAYERS, 1.0F, 2.0F);
            }
            // Both sides return SUCCESS, so the click is counted on the client as well as the
            // server.
            return InteractionResult.SUCCESS;
        }
        // For any other item or variant, the result passes the click on to the empty-hand
        // handling.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public void squeak(Level level, BlockPos pos) {
        // Plays at a quarter volume. FATO's pitch is halved to 0.5, while every other variant
        // plays at 1.0.
        level.playSound(null, pos, sound.get(), SoundSource.BLOCKS, 0.25f, this == FATO ? 0.5f : 1.0f);
    }
}
