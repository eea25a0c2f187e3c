// Stand-in for the game's net.minecraft.world.entity.Entity: only what ralvetix calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public boolean noPhysics;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public float yRotO, xRotO;
    private float yRot, xRot;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    protected boolean onGround;
    public float fallDistance;
    public int invulnerableTime;
    private boolean noGravity;
    private int remainingFireTicks;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public final double getX() {
        return this.position.x;
    }

    public final double getY() {
        return this.position.y;
    }

    public final double getZ() {
        return this.position.z;
    }

    public final Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.getX(), this.getY(), this.getZ());
    }

    public int getBlockX() {
        return Mth.floor(this.getX());
    }

    public int getBlockZ() {
        return Mth.floor(this.getZ());
    }

    public final double getEyeY() {
        return this.getY() + this.getEyeHeight();
    }

    public final float getEyeHeight() {
        return this.dimensions.eyeHeight();
    }

    public final Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.makeBoundingBox();
    }

    public final void setPos(Vec3 pos) {
        this.setPos(pos.x, pos.y, pos.z);
    }

    protected AABB makeBoundingBox() {
        return this.dimensions.makeBoundingBox(this.getX(), this.getY(), this.getZ());
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.xo = this.xOld = x;
        this.yo = this.yOld = y;
        this.zo = this.zOld = z;
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public void moveTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.getYRot(), this.getXRot());
    }

    public final AABB getBoundingBox() {
        return this.bb;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return this.type.getDimensions();
    }

    public final float getBbWidth() {
        return this.dimensions.width();
    }

    public final float getBbHeight() {
        return this.dimensions.height();
    }

    public float getYRot() {
        return this.yRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(this.getYRot());
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? this.getXRot() : Mth.lerp(partialTick, this.xRotO, this.getXRot());
    }

    public Vec3 getLookAngle() {
        return this.calculateViewVector(this.getXRot(), this.getYRot());
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        // Works in double precision, while the game uses its float sine and cosine table, so the
        // vector can differ in the last digits.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 vec) {
        return this.distanceToSqr(vec.x, vec.y, vec.z);
    }

    public float distanceTo(Entity entity) {
        return (float) Math.sqrt(this.distanceToSqr(entity));
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
    }

    public double lerpTargetX() {
        return this.getX();
    }

    public double lerpTargetY() {
        return this.getY();
    }

    public double lerpTargetZ() {
        return this.getZ();
    }

    public float lerpTargetXRot() {
        return this.getXRot();
    }

    public float lerpTargetYRot() {
        return this.getYRot();
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return this.isNoGravity() ? 0.0 : this.getDefaultGravity();
    }

    protected void applyGravity() {
        double g = this.getGravity();
        if (g != 0.0) this.setDeltaMovement(this.getDeltaMovement().add(0.0, -g, 0.0));
    }

    public void tick() {
        this.baseTick();
        // Also moves by its motion, unlike the game's Entity.tick, which only runs baseTick and
        // leaves moving to subclasses.
        if (!this.isRemoved() && !this.getDeltaMovement().equals(Vec3.ZERO)) this.move(MoverType.SELF, this.getDeltaMovement());
    }

    public void baseTick() {
        this.xo = this.xOld = this.getX();
        this.yo = this.yOld = this.getY();
        this.zo = this.zOld = this.getZ();
        this.xRotO = this.getXRot();
        this.yRotO = this.getYRot();
        // Fire only counts down here and does no damage; the game's baseTick also burns, handles
        // fluids and portals.
        if (this.remainingFireTicks > 0) this.remainingFireTicks--;
        if (this.invulnerableTime > 0) this.invulnerableTime--;
    }

    // Moves by the vector; unless noPhysics, a move down stops on the top of the first block with a
    // collision shape in the column (sideways moves do not collide).
    public void move(MoverType type, Vec3 motion) {
        if (this.noPhysics || motion.y >= 0.0) {
            this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
            if (motion.y != 0.0) this.onGround = false;
            return;
        }
        double x = this.getX() + motion.x;
        double z = this.getZ() + motion.z;
        double target = this.getY() + motion.y;
        int top = Mth.floor(this.getY() - 1.0E-7);
        int bottom = Mth.floor(target);
        double y = target;
        boolean landed = false;
        for (int by = top; by >= bottom; by--) {
            BlockPos pos = BlockPos.containing(x, by, z);
            VoxelShape shape = this.level.getBlockState(pos).getCollisionShape(this.level, pos);
            if (!shape.isEmpty() && by + shape.bounds().maxY <= this.getY() + 1.0E-7) {
                y = Math.max(target, by + shape.bounds().maxY);
                landed = y > target;
                break;
            }
        }
        this.setPos(x, y, z);
        this.onGround = landed;
        if (landed) {
            BlockPos on = BlockPos.containing(x, y - 1.0, z);
            this.checkFallDamage(motion.y, true, this.level.getBlockState(on), on);
            this.setDeltaMovement(this.getDeltaMovement().multiply(1.0, 0.0, 1.0));
        } else {
            this.checkFallDamage(motion.y, false, null, null);
        }
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Calls causeFallDamage directly, while the game passes the fall to the landed-on
            // block's fallOn, so blocks that soften a fall have no effect here.
            if (this.fallDistance > 0.0F) this.causeFallDamage(this.fallDistance, 1.0F, this.damageSources().fall());
            this.resetFallDistance();
        } else if (y < 0.0) {
            this.fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public boolean isInWall() {
        // Always false here; the game tests the eye position against the collision shapes of
        // nearby blocks.
        return false;
    }

    public boolean isInWater() {
        // Any fluid at the block position counts here, lava too, while the game tracks only water,
        // updated during each tick.
        return !this.level.getBlockState(this.blockPosition()).getFluidState().isEmpty();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal and fire immunity count here; the game also honours the invulnerable flag
        // and the fall-damage-immune entity tag.
        return this.isRemoved()
                || source.is(DamageTypeTags.IS_FIRE) && this.fireImmune();
    }

    public boolean fireImmune() {
        return this.type.fireImmune();
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public final boolean isRemoved() {
        return this.removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        // a removed entity lets its riders off and leaves its vehicle
        this.ejectPassengers();
        // Leaves its vehicle for every reason here, CHANGED_DIMENSION too, while the game does so
        // only for reasons that destroy the entity.
        this.stopRiding();
    }

    public final void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        this.remove(RemovalReason.KILLED);
    }

    // Input flags: only sneaking is set here, by setShiftKeyDown.
    private boolean shiftKeyDown;

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean keyDown) {
        this.shiftKeyDown = keyDown;
    }

    /**
     * Always false here, as is isInvisible below; the game reads both from the entity's synced
     * flags.
     */
    public boolean isSprinting() {
        return false;
    }

    public boolean isInvisible() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    @Nullable
    public Entity getVehicle() {
        return this.vehicle;
    }

    public List<Entity> getPassengers() {
        return this.passengers;
    }

    @Nullable
    public Entity getFirstPassenger() {
        return this.passengers.isEmpty() ? null : this.passengers.get(0);
    }

    public boolean isVehicle() {
        return !this.passengers.isEmpty();
    }

    public boolean startRiding(Entity vehicle) {
        return this.startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        // Only the same vehicle or a riding loop is refused here; the game also asks canRide and
        // the vehicle's canAddPassenger unless forced, so force is ignored.
        if (vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (this.isPassenger()) this.stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    public void stopRiding() {
        if (this.vehicle == null) return;
        Entity old = this.vehicle;
        this.vehicle = null;
        old.removePassenger(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(this.passengers)) passenger.stopRiding();
    }

    protected void addPassenger(Entity passenger) {
        this.passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        this.passengers.remove(passenger);
    }

    // A passenger ticks after its vehicle, which then carries it along.
    public void rideTick() {
        this.setDeltaMovement(Vec3.ZERO);
        this.tick();
        if (this.vehicle != null) this.vehicle.positionRider(this);
    }

    public final void positionRider(Entity passenger) {
        this.positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction move) {
        // Sets the rider on the top of the vehicle's box, while the game offsets by the attachment
        // points of both entities.
        move.accept(passenger, this.getX(), this.getY() + this.getBbHeight(), this.getZ());
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public boolean isPassenger() {
        return this.vehicle != null;
    }

    public Component getName() {
        // Always the type's name here; the game gives a custom name first when one is set.
        return this.type.getDescription();
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public void sendSystemMessage(Component message) {
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Plays even for a silent entity, unlike the game, which skips the sound when isSilent is
        // true.
        this.level.playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return this.spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        if (stack.isEmpty() || this.level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY() + offsetY, this.getZ(), stack);
        item.setDefaultPickUpDelay();
        this.level.addFreshEntity(item);
        return item;
    }

    // Within its level the entity just moves. To another level a copy made from its saved data goes
    // there and this one is removed; an entity its type cannot make (a player) moves over itself.
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += this.getX();
        if (relative.contains(RelativeMovement.Y)) y += this.getY();
        if (relative.contains(RelativeMovement.Z)) z += this.getZ();
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += this.getYRot();
        if (relative.contains(RelativeMovement.X_ROT)) xRot += this.getXRot();
        if (level == this.level) {
            this.moveTo(x, y, z, yRot, xRot);
            this.setYHeadRot(yRot);
            return true;
        }
        Entity copy = this.type.create(level);
        if (copy == null) {
            this.setLevel(level);
            this.moveTo(x, y, z, yRot, xRot);
            level.addFreshEntity(this);
            return true;
        }
        copy.load(this.saveWithoutId(new CompoundTag()));
        copy.moveTo(x, y, z, yRot, xRot);
        copy.setYHeadRot(yRot);
        this.setRemoved(RemovalReason.CHANGED_DIMENSION);
        level.addFreshEntity(copy);
        return true;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = this.getBoundingBox().getSize() * 64.0;
        return distance < size * size;
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Uses its own key names and a string UUID, not the game's Pos, Motion and Rotation lists
        // and int-array UUID, so saved tags do not carry over between the two.
        tag.putDouble("X", this.getX());
        tag.putDouble("Y", this.getY());
        tag.putDouble("Z", this.getZ());
        tag.putDouble("MotionX", this.deltaMovement.x);
        tag.putDouble("MotionY", this.deltaMovement.y);
        tag.putDouble("MotionZ", this.deltaMovement.z);
        tag.putFloat("Yaw", this.getYRot());
        tag.putFloat("Pitch", this.getXRot());
        tag.putFloat("FallDistance", this.fallDistance);
        tag.putBoolean("OnGround", this.onGround);
        tag.putBoolean("NoGravity", this.noGravity);
        tag.putString("UUID", this.uuid.toString());
        this.addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        this.moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        this.setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        this.fallDistance = tag.getFloat("FallDistance");
        this.onGround = tag.getBoolean("OnGround");
        this.noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("UUID")) this.uuid = UUID.fromString(tag.getString("UUID"));
        this.readAdditionalSaveData(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        CHANGED_DIMENSION
    }
}
