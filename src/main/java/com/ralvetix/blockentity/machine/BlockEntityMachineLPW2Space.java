package com.ralvetix.blockentity.machine;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.AudioLoop;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.ralvetix.api.tile.IPropulsion;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.inventory.fluid.trait.FT_Rocket;
import com.ralvetix.sound.ModSoundsSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The LPW2 as a station engine: it burns kerosene and peroxide from its two tanks to move the
 * station it sits on, and only counts as propulsion in orbit while facing prograde.
 */
public class BlockEntityMachineLPW2Space extends BlockEntityMachineLPW2
        implements IPropulsion, FluidTankAccess, FluidTankEndpoint, AudioLoop, SyncUnitSchema {

    /** Client effects (flames, sound loop), set by StationEngineEffects on the client. */
    public static @Nullable Consumer<BlockEntityMachineLPW2Space> CLIENT_EFFECTS;

    /** Specific impulse used when the fuel carries no rocket trait; that of the kerosene thrusters. */
    public static final int DEFAULT_ISP = 308;
    /**
     * Thrust is fixed and does not depend on the fuel or the burn size.
     */
    public static final float THRUST = 3_000_000F;
    /** Ticks the engine takes to spin up at the start and to wind down at the end of a burn. */
    public static final int SPIN_TIME = 160;

    // 0 = running flag, 1 = tanks
    @SyncField(units = 0b10)
    public final FluidTankNTM[] tanks = {
            new FluidTankNTM(NTMFluids.KEROSENE, 128_000),
            new FluidTankNTM(NTMFluids.PEROXIDE, 128_000)
    };
    @SyncField(units = 0b1)
    public boolean isOn;

    // client animation: nozzle spin speed and the time it drives, and ticks since the engine lit
    public float speed;
    public double time;
    public double lastTime;
    public int soundtime;

    private int fuelCost;
    private boolean registered;
    private @Nullable AudioWrapper audio;

    public BlockEntityMachineLPW2Space(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The exhaust runs along the clockwise turn of FACING; it must point south to push prograde. */
    public boolean isFacingPrograde() {
        // The facing is only checked at registration. A registered engine stays registered until
        // it is removed.
        return getBlockState().getValue(BlockMultiblockCore.FACING).getClockWise() == Direction.SOUTH;
    }

    @Override
    public void tickServer() {
        // Joins the station's propulsion once, in orbit and facing prograde.
        if (!registered && CelestialBody.inOrbit(level) && isFacingPrograde()) {
            registerPropulsion();
            registered = true;
        }
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        if (isOn) {
            // The nozzle spins up or down over 20 ticks. Soundtime is held between 0 and 25.
            speed = Math.min(speed + 0.05F, 1F);
            soundtime = Math.min(soundtime + 1, 25);
        } else {
            speed = Math.max(speed - 0.05F, 0F);
            soundtime = Math.max(soundtime - 1, 0);
        }
        lastTime = time;
        time += speed;
        if (CLIENT_EFFECTS != null) CLIENT_EFFECTS.accept(this);
    }

    /** Animation time between the last two client ticks. */
    public double renderTime(float partialTicks) {
        return lastTime + (time - lastTime) * partialTicks;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Leaves the station's propulsion before the engine goes away, then stops any sound loop.
        if (registered) {
            unregisterPropulsion();
            registered = false;
        }
        audioLoop(false, 0F);
    }

    // ---- IPropulsion ----

    @Override
    public BlockEntity getBlockEntity() {
        return this;
    }

    /**
     * Each tank must hold the fuel for the whole burn: speed times time, divided by the specific
     * impulse of the fuel in hundreds (so better fuel burns less).
     */
    @Override
    public boolean canPerformBurn(int burnSpeed, double burnTime) {
        FT_Rocket trait = NTMFluidProperties.getTrait(tanks[0].getTankType(), FT_Rocket.class);
        // The specific impulse comes from the first tank's fluid only. A missing trait or a value
        // of 0 or below falls back to DEFAULT_ISP, which also avoids dividing by zero.
        int isp = trait != null && trait.getISP() > 0 ? trait.getISP() : DEFAULT_ISP;
        // For example, speed 100 and time 200 at isp 308 give ceil(2,000,000 / 308) = 6,494 mB
        // from each tank.
        fuelCost = (int) Math.ceil(burnSpeed * burnTime * 100D / isp);
        // Each tank is charged the same cost, so whichever tank is lower decides whether the burn
        // can happen.
        for (FluidTankNTM tank : tanks) if (tank.getFill() < fuelCost) return false;
        return true;
    }

    @Override
    public void addErrors(List<Component> errors) {
        for (FluidTankNTM tank : tanks) {
            // This uses the cost from the last canPerformBurn call.
            if (tank.getFill() < fuelCost) {
                errors.add(Component.translatable("overlay.ralvetix.launchPadRocket.tank",
                        NTMFluidProperties.getDisplayName(tank.getTankType()), tank.getFill(), fuelCost)
                        .withStyle(ChatFormatting.RED));
            }
        }
    }

    @Override
    public float getThrust() {
        return THRUST;
    }

    /** Takes the fuel counted by the last canPerformBurn and lights the engine. */
    @Override
    public int startBurn() {
        // Relies on fuelCost from a canPerformBurn call just before. The clamp keeps the fill at 0
        // or above.
        for (FluidTankNTM tank : tanks) tank.setFill(Math.max(0, tank.getFill() - fuelCost));
        isOn = true;
        level.playSound(null, worldPosition, ModSoundsSpace.MISC_LPW_START.get(), SoundSource.BLOCKS, 15F, 1F);
        setChanged();
        // The caller gets the spin-up time in ticks.
        return SPIN_TIME;
    }

    @Override
    public int endBurn() {
        isOn = false;
        level.playSound(null, worldPosition, ModSoundsSpace.MISC_LPW_STOP.get(), SoundSource.BLOCKS, 15F, 1F);
        setChanged();
        return SPIN_TIME;
    }

    // ---- tanks ----

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return tanks;
    }

    @Override
    public int tankCount() {
        return tanks.length;
    }

    @Override
    public FluidTankNTM tank(int index) {
        return tanks[index];
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing tank entry leaves that tank as constructed.
        for (int i = 0; i < tanks.length; i++) input.child("t" + i).ifPresent(tanks[i]::deserialize);
        isOn = input.getBooleanOr("on", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("t" + i));
        output.putBoolean("on", isOn);
    }

    @Override
    public long syncUnitMask() {
        // Unit 0 carries the running flag and unit 1 the tanks. Both the write and read sides must
        // keep this split.
        return super.syncUnitMask() | 0b11L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeBoolean(isOn);
            case 1 -> { for (FluidTankNTM tank : tanks) tank.packetSerialize(output); }
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> isOn = input.readBoolean();
            case 1 -> { for (FluidTankNTM tank : tanks) tank.packetDeserialize(input); }
            default -> super.readSyncUnit(unit, input);
        }
    }

    // ---- sound ----

    @Override
    public AudioWrapper createAudioLoop() {
        return AudioSystem.getLoopedSound(ModSoundsSpace.MISC_LPW_LOOP.get(), SoundSource.BLOCKS,
                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 1.0F, 250F, 1.0F, 20);
    }

    @Override
    public void audioLoop(boolean on, float volume) {
        audio = AudioLoop.loop(this, audio, on, volume, 0, false);
    }

    @Override
    public void audioLoop(boolean on, float volume, float pitch) {
        audio = AudioLoop.loop(this, audio, on, volume, pitch, true);
    }
}
