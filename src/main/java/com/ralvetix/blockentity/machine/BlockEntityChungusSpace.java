package com.ralvetix.blockentity.machine;

import com.hbm.backport.DataComponentGetter;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.PersistentDrop;
import com.hbm.blockentity.machine.BlockEntityChungus;
import com.hbm.interfaces.IRepairable;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.ralvetix.inventory.OreDictManagerSpace;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The turbine with a damaged state: the first explosion damages it (it then stops working), the
 * second removes it, and a torch with the repair materials mends it. The flag lives in the block
 * state (ThermalMachineDamage) and travels on the dropped item.
 */
public class BlockEntityChungusSpace extends BlockEntityChungus implements IRepairable, PersistentDrop {

    /** Steam grades the lever steps through, each with the spent fluid it leaves behind. */
    private static final Fluid[] STEAM = {NTMFluids.STEAM, NTMFluids.HOTSTEAM, NTMFluids.SUPERHOTSTEAM, NTMFluids.ULTRAHOTSTEAM};
    /**
     * SPENT[i] is the leftover of STEAM[i]. Both arrays must keep the same length and order.
     */
    private static final Fluid[] SPENT = {NTMFluids.SPENTSTEAM, NTMFluids.STEAM, NTMFluids.HOTSTEAM, NTMFluids.SUPERHOTSTEAM};

    /** The explosion that hit last, so one blast counts only once; not saved. */
    public @Nullable Explosion lastExplosion;

    public BlockEntityChungusSpace(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void tickServer() {
        // A damaged turbine takes no steam and makes no power.
        if (!isDamaged()) super.tickServer();
    }

    /**
     * Steps the input to the next hotter steam grade (ultrahot wraps back to plain steam). A hotter
     * grade holds ten times the energy per mB, so the input fill is divided by ten going up and
     * multiplied by a thousand (up to the capacity) going back down; the spent tank is emptied on
     * the wrap and from plain steam, and scaled down with the input otherwise.
     */
    public void onLeverPull() {
        FluidTankNTM in = tanks[0], out = tanks[1];
        int grade = 0;
        // An input type not in STEAM leaves grade at 0, so the lever treats it as plain steam and
        // steps to hot steam.
        for (int i = 0; i < STEAM.length; i++) if (in.getTankType() == STEAM[i]) grade = i;
        int next = (grade + 1) % STEAM.length;
        // The old fills are taken before the types change so the new fills are computed from them.
        int inFill = in.getFill(), outFill = out.getFill();
        in.setTankType(STEAM[next]);
        out.setTankType(SPENT[next]);
        if (next == 0) {
            // Multiplied as a long so large fills cannot overflow. For example, 7 mB of ultrahot
            // steam becomes 7,000 mB of steam, capped at the tank's capacity.
            in.setFill(Math.min((long) inFill * 1000L, in.getMaxFill()));
            out.setFill(0);
        } else {
            // Integer division drops the remainder: 15 mB becomes 1 mB, and the other 5 mB are
            // lost.
            in.setFill(inFill / 10);
            // Coming from plain steam, the spent tank is emptied rather than scaled.
            out.setFill(grade == 0 ? 0 : outFill / 10);
        }
        setChanged();
    }

    // ---- damage ----

    @Override
    public boolean isDamaged() {
        return ThermalMachineDamage.damaged(this);
    }

    public void damage() {
        ThermalMachineDamage.set(this, true);
    }

    @Override
    public void repair() {
        ThermalMachineDamage.set(this, false);
        // Forgetting the last blast means the next explosion counts again after a repair.
        lastExplosion = null;
    }

    @Override
    public List<CountIngredient> getRepairMaterials() {
        // Sixteen stainless plates, against eight for the powered condenser.
        return List.of(new CountIngredient(Ingredient.of(OreDictManagerSpace.STAINLESS.plate()), 16));
    }

    // ---- the flag on the item and in the saved tag ----

    @Override
    protected void loadAdditional(ValueInput input) {
        // The flag is read after the base load. Only a true value sets damage, and a false or
        // absent key never repairs.
        super.loadAdditional(input);
        // Structure templates mark their turbines damaged with this key (ThermalTemplateDamage).
        if (input.getBooleanOr("damaged", false)) damage();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Undamaged machines save no key at all.
        if (isDamaged()) output.putBoolean("damaged", true);
    }

    @Override
    public void writePersistent(DataComponentMap.Builder components) {
        ThermalMachineDamage.write(this, components);
    }

    @Override
    public void readPersistent(DataComponentGetter components) {
        ThermalMachineDamage.read(this, components);
    }

    @Override
    public String[] persistentKeys() {
        return ThermalMachineDamage.PERSISTENT_KEYS;
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // The flag goes onto the item so a dropped damaged turbine stays damaged when placed.
        writePersistent(components);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        readPersistent(components);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // The persistent keys are removed from the tag because they travel as components.
        for (String key : persistentKeys()) output.discard(key);
    }
}
