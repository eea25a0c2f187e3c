package com.ralvetix.blockentity.machine;

import com.hbm.backport.DataComponentGetter;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.PersistentDrop;
import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.interfaces.IRepairable;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.ralvetix.inventory.OreDictManagerSpace;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The powered condenser with the turbine's damaged state: the first explosion damages it (it then
 * stops condensing), the second removes it, and a torch with the repair materials mends it.
 */
public class BlockEntityCondenserPoweredSpace extends BlockEntityCondenserPowered implements IRepairable, PersistentDrop {

    /** The explosion that hit last, so one blast counts only once; not saved. */
    public @Nullable Explosion lastExplosion;

    public BlockEntityCondenserPoweredSpace(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void tickServer() {
        // A damaged condenser takes no steam and uses no power.
        if (!isDamaged()) super.tickServer();
    }

    // ---- damage ----

    @Override
    public boolean isDamaged() {
        return ThermalMachineDamage.damaged(this);
    }

    /**
     * Marks the condenser damaged; tickServer then skips all condensing.
     */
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
        return List.of(new CountIngredient(Ingredient.of(OreDictManagerSpace.STAINLESS.plate()), 8));
    }

    // ---- the flag on the item and in the saved tag ----

    @Override
    protected void loadAdditional(ValueInput input) {
        // The flag is read after the base load. Only a true value sets damage, and a false or
        // absent key never repairs.
        super.loadAdditional(input);
        // Structure templates mark their condensers damaged with this key (ThermalTemplateDamage).
        if (input.getBooleanOr("damaged", false)) damage();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Undamaged condensers save no key at all.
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
        // The flag goes onto the item so a dropped damaged condenser stays damaged when placed.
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
