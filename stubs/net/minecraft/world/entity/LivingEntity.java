// Stand-in for the game's net.minecraft.world.entity.LivingEntity: only what ralvetix calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// The mod's accessor mixin is woven in here, as the host's mixin loader does.
public abstract class LivingEntity extends Entity implements com.ralvetix.mixin.AccessorLivingEntity {
    // Set by the loader's stand-in to post its incoming-damage and death events.
    public static EventHooks eventHooks;

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public int hurtDuration;
    protected float lastHurt;
    public float yHeadRot;
    public float yHeadRotO;
    public float yBodyRot;
    public float yBodyRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;

    @Override
    public boolean ralvetix$isJumping() {
        return jumping;
    }
    private float speed;
    private final Map<EquipmentSlot, ItemStack> lastArmor = new EnumMap<>(EquipmentSlot.class);
    protected int lerpSteps;
    protected double lerpX;
    protected double lerpY;
    protected double lerpZ;
    protected double lerpYRot;
    protected double lerpXRot;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private Entity lastHurtMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.hasSupplier(type)
                ? DefaultAttributes.getSupplier(type) : createLivingAttributes().build());
        this.health = this.getMaxHealth();
        this.yHeadRot = this.getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY);
    }

    /**
     * Defines no synched data, unlike Minecraft, where LivingEntity registers health and other
     * values as synched entity data; health here is a plain field that is not sent to clients.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, this.getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float h = this.getHealth();
        if (h > 0.0F) this.setHealth(h + amount);
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    /**
     * Unlike Minecraft, this stub applies no armour, enchantment or absorption reduction, no
     * shield blocking and no knockback; the amount only passes the event hook, the invulnerability
     * window and Resistance.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.level().isClientSide() || this.isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && this.hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (eventHooks != null) {
            amount = eventHooks.incomingDamage(this, source, amount);
            if (amount < 0.0F) return false;
        }
        if (this.invulnerableTime > 10) {
            if (amount <= this.lastHurt) return false;
            this.actuallyHurt(source, amount - this.lastHurt);
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            this.actuallyHurt(source, amount);
            this.hurtDuration = 10;
            this.hurtTime = this.hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) this.setLastHurtByMob(living);
        if (attacker instanceof Player player) {
            this.lastHurtByPlayerTime = 100;
            this.lastHurtByPlayer = player;
        }
        if (this.isDeadOrDying()) {
            this.die(source);
        } else {
            SoundEvent sound = this.getHurtSound(source);
            if (sound != null) this.playSound(sound, this.getSoundVolume(), 1.0F);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) return;
        MobEffectInstance resistance = this.getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Only the generic-kill type skips Resistance here, whereas Minecraft skips it for every
        // damage type tagged as bypassing resistance; the reduction of a fifth per level matches.
        if (resistance != null && !source.is(DamageTypes.GENERIC_KILL))
            amount = Math.max(amount * (1.0F - (resistance.getAmplifier() + 1) * 0.2F), 0.0F);
        if (amount != 0.0F) this.setHealth(this.getHealth() - amount);
    }

    public void die(DamageSource source) {
        if (this.isRemoved() || this.dead) return;
        if (eventHooks != null && eventHooks.deathCancelled(this, source)) return;
        this.dead = true;
        SoundEvent sound = this.getDeathSound();
        if (sound != null) this.playSound(sound, this.getSoundVolume(), 1.0F);
        if (this.level() instanceof ServerLevel server) this.dropAllDeathLoot(server, source);
    }

    /**
     * Minecraft also drops the loot table, equipment and experience here; this stub only calls
     * dropCustomDeathLoot, passing whether a player hurt the entity within the last 100 ticks.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        this.dropCustomDeathLoot(level, source, this.lastHurtByPlayerTime > 0);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    public boolean shouldDropExperience() {
        return true;
    }

    protected void tickDeath() {
        this.deathTime++;
        if (this.deathTime >= 20 && !this.level().isClientSide() && !this.isRemoved()) this.remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() {
        this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Uses a fixed three-block safe distance and ignores Jump Boost and the safe-fall-distance
        // and fall-damage-multiplier attributes that Minecraft applies; a 5.5-block fall with
        // multiplier 1 gives ceil(2.5) = 3 damage.
        int damage = Mth.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        this.hurt(source, damage);
        return true;
    }

    public boolean doHurtTarget(Entity target) {
        this.setLastHurtMob(target);
        return false;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && (player.isCreative() || player.isSpectator())) && target.isAlive();
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public final boolean addEffect(MobEffectInstance instance) {
        return this.addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = this.activeEffects.get(instance.getEffect());
        if (old == null) {
            this.activeEffects.put(instance.getEffect(), instance);
            this.onEffectAdded(instance, source);
            return true;
        }
        if (old.update(instance)) {
            this.onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = this.activeEffects.remove(effect);
        if (removed == null) return false;
        this.onEffectRemoved(removed);
        return true;
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        if (!this.level().isClientSide()) instance.onEffectStarted(this);
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply && !this.level().isClientSide()) instance.onEffectStarted(this);
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : this.activeEffects.values().toArray(new MobEffectInstance[0])) {
            if (this.activeEffects.get(instance.getEffect()) != instance) continue;
            if (!instance.tick(this, () -> {}) && !this.level().isClientSide()) {
                this.activeEffects.remove(instance.getEffect());
                this.onEffectRemoved(instance);
            }
        }
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    // Using an item (eating): the hand's stack is finished once its use duration has passed.

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (stack.isEmpty() || this.isUsingItem()) return;
        this.useItem = stack;
        this.useItemRemaining = stack.getUseDuration(this);
        this.usedItemHand = hand;
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    protected void updateUsingItem() {
        if (!this.isUsingItem()) return;
        if (this.getItemInHand(this.usedItemHand) != this.useItem) {
            this.stopUsingItem();
        } else if (--this.useItemRemaining <= 0 && !this.level().isClientSide()) {
            ItemStack result = this.useItem.finishUsingItem(this.level(), this);
            this.stopUsingItem();
            if (result != this.getItemInHand(this.usedItemHand)) this.setItemInHand(this.usedItemHand, result);
        }
    }

    public float getAgeScale() {
        return 1.0F;
    }

    /**
     * Fixed at 1 in this stub, so the scale attribute Minecraft reads here has no effect on
     * dimensions.
     */
    public final float getScale() {
        return 1.0F;
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return this.getType().getDimensions().scale(this.getAgeScale());
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return this.getDefaultDimensions(pose).scale(this.getScale());
    }

    @Override
    public float getYHeadRot() {
        return this.yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public boolean isInvisible() {
        return this.hasEffect(MobEffects.INVISIBILITY);
    }

    public boolean showVehicleHealth() {
        return true;
    }

    /**
     * Always false here, while Minecraft reads the gliding flag.
     */
    public boolean isFallFlying() {
        return false;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /**
     * Fixed at 0.42, whereas Minecraft reads the jump strength attribute and scales it by the
     * block's jump factor and Jump Boost.
     */
    protected float getJumpPower() {
        return 0.42F;
    }

    protected void jumpFromGround() {
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(motion.x, Math.max(this.getJumpPower(), motion.y), motion.z);
    }

    @Override
    protected double getDefaultGravity() {
        return this.getAttributeValue(Attributes.GRAVITY);
    }

    protected float getFlyingSpeed() {
        return 0.02F;
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYRot = yRot;
        this.lerpXRot = xRot;
        this.lerpSteps = steps;
    }

    @Override
    public double lerpTargetX() {
        return this.lerpSteps > 0 ? this.lerpX : this.getX();
    }

    @Override
    public double lerpTargetY() {
        return this.lerpSteps > 0 ? this.lerpY : this.getY();
    }

    @Override
    public double lerpTargetZ() {
        return this.lerpSteps > 0 ? this.lerpZ : this.getZ();
    }

    @Override
    public float lerpTargetXRot() {
        return this.lerpSteps > 0 ? (float) this.lerpXRot : this.getXRot();
    }

    @Override
    public float lerpTargetYRot() {
        return this.lerpSteps > 0 ? (float) this.lerpYRot : this.getYRot();
    }

    // The base mod's living-tick hooks run first (as its tick event does); aiStep then thinks, and its
    // travel moves by the motion and works out the next.
    @Override
    public void tick() {
        com.hbm.api.entity.LivingHooks.tick(this);
        this.yBodyRotO = this.yBodyRot;
        this.yHeadRotO = this.yHeadRot;
        double x = this.getX();
        double z = this.getZ();
        this.baseTick();
        this.yBodyRot += Mth.wrapDegrees(this.getYRot() - this.yBodyRot) * 0.3F;
        if (this.hurtTime > 0) this.hurtTime--;
        if (this.lastHurtByPlayerTime > 0 && --this.lastHurtByPlayerTime == 0) this.lastHurtByPlayer = null;
        if (!this.level().isClientSide()) this.tickEffects();
        if (!this.level().isClientSide()) this.detectArmorUpdates();
        // the base mod's living tick: breathing and the body's air
        if (!this.level().isClientSide()) com.hbm.api.environment.Environment.tickLiving(this);
        if (this.isDeadOrDying()) this.tickDeath();
        else this.updateUsingItem();
        this.aiStep();
        this.walkAnimation.update((float) Math.min(Math.sqrt((this.getX() - x) * (this.getX() - x) + (this.getZ() - z) * (this.getZ() - z)) * 4.0, 1.0), 0.4F);
    }

    // A worn armor piece's attribute modifiers (the base mod's, for its fitted mods) follow it on and off.
    private void detectArmorUpdates() {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack now = this.getItemBySlot(slot), was = this.lastArmor.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(now, was)) continue;
            com.hbm.handler.ArmorModHandler.forEachModifier(was, slot, (attribute, modifier) -> {
                AttributeInstance instance = this.getAttribute(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            com.hbm.handler.ArmorModHandler.forEachModifier(now, slot, (attribute, modifier) -> {
                AttributeInstance instance = this.getAttribute(attribute);
                if (instance != null) instance.addTransientModifier(modifier);
            });
            this.lastArmor.put(slot, now.copy());
        }
    }

    public void aiStep() {
        if (this.lerpSteps > 0) {
            double f = 1.0 / this.lerpSteps;
            this.setPos(this.getX() + (this.lerpX - this.getX()) * f, this.getY() + (this.lerpY - this.getY()) * f, this.getZ() + (this.lerpZ - this.getZ()) * f);
            this.setYRot(this.getYRot() + (float) (Mth.wrapDegrees(this.lerpYRot - this.getYRot()) * f));
            this.setXRot(this.getXRot() + (float) ((this.lerpXRot - this.getXRot()) * f));
            this.lerpSteps--;
        }
        if (this.isDeadOrDying()) {
            this.jumping = false;
            this.xxa = this.zza = 0.0F;
        } else if (!this.level().isClientSide()) {
            this.serverAiStep();
        }
        if (this.jumping && this.onGround()) this.jumpFromGround();
        this.travel(new Vec3(this.xxa, this.yya, this.zza));
    }

    protected void serverAiStep() {
    }

    // Turns the input into motion, moves by it, then applies gravity and drag.
    public void travel(Vec3 input) {
        // Every ground block gets the default friction of 0.6, and there is no water or lava
        // branch as in Minecraft, so an entity in a fluid moves here as in air.
        float friction = this.onGround() ? 0.6F * 0.91F : 0.91F;
        float accel = this.onGround() ? this.getSpeed() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : this.getFlyingSpeed();
        double len = input.lengthSqr();
        Vec3 motion = this.getDeltaMovement();
        if (len > 1.0E-7) {
            Vec3 in = (len > 1.0 ? input.normalize() : input).scale(accel);
            double sin = Math.sin(Math.toRadians(this.getYRot()));
            double cos = Math.cos(Math.toRadians(this.getYRot()));
            motion = motion.add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin);
        }
        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);
        motion = this.getDeltaMovement();
        double y = motion.y;
        if (!this.onGround() || y > 0.0) y -= this.getGravity();
        this.setDeltaMovement(motion.x * friction, y * 0.98, motion.z * friction);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Minecraft also saves active effects, attributes and absorption; this stub keeps only
        // health, hurt time and death time, so effects do not survive a save.
        tag.putFloat("Health", this.getHealth());
        tag.putShort("HurtTime", (short) this.hurtTime);
        tag.putShort("DeathTime", (short) this.deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) this.setHealth(tag.getFloat("Health"));
        this.hurtTime = tag.getShort("HurtTime");
        this.deathTime = tag.getShort("DeathTime");
    }

    public interface EventHooks {
        // The damage left after the incoming-damage event, or below zero when it was cancelled.
        float incomingDamage(LivingEntity entity, DamageSource source, float amount);

        boolean deathCancelled(LivingEntity entity, DamageSource source);
    }
}
