// Stand-in for the game's net.minecraft.world.entity.player.Player: only what ralvetix calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    /**
     * Starts null; the game starts it at the player's inventory menu, never null.
     */
    @Nullable
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Leaves out the attack speed, luck and other attributes the game gives players.
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    // Makes the provider's menu the open one (the host sends it to the client; here it is only kept).
    public OptionalInt openMenu(@Nullable MenuProvider menu) {
        if (menu == null) return OptionalInt.empty();
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu created = menu.createMenu(this.containerCounter, this.inventory, this);
        if (created == null) return OptionalInt.empty();
        if (this.containerMenu != null) this.containerMenu.removed(this);
        this.containerMenu = created;
        return OptionalInt.of(this.containerCounter);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || this.getMainHandItem().isCorrectToolForDrops(state);
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public abstract boolean isCreative();

    @Override
    public abstract boolean isSpectator();

    public boolean isLocalPlayer() {
        return false;
    }

    public boolean isSecondaryUseActive() {
        return this.isShiftKeyDown();
    }

    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The game lets every damage with the bypass-invulnerability tag through, not just this
        // kill type, and applies the drowning, fall, fire and freeze game rules.
        return super.isInvulnerableTo(source) || this.abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL);
    }

    @Override
    public void tick() {
        // Only the base tick runs; the game's player also ticks food, attack cooldown and item
        // cooldowns.
        super.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        this.setSpeed((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED));
        this.inventory.tick();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> this.inventory.getSelected();
            case OFFHAND -> this.inventory.offhand.get(0);
            default -> this.inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> this.inventory.setItem(this.inventory.selected, stack);
            case OFFHAND -> this.inventory.offhand.set(0, stack);
            default -> this.inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", this.inventory.selected);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
