/*
 * Holds the shared neutron hazard instance and the static helpers for neutron exposure. An
 * entity's dose lives in HbmLivingProps.neutron and an item's activation in a data component.
 * register installs the hazard type and a transformer that turns activation into a radiation
 * hazard entry. contaminate adds to the dose, and tick drains it into radiation while decaying it.
 * decon drains the dose faster and also decays inventory activation. radiate ray-casts from a
 * block to nearby entities, and irradiate applies the result to an entity and, for players, its
 * inventory. contaminate, tick, radiate and irradiate return early when neutron activation is
 * disabled.
 */
package com.ralvetix.hazard;

import com.hbm.data.RadiationData;
import com.hbm.extprop.HbmLivingProps;
import com.hbm.handler.ArmorUtil;
import com.hbm.hazard.HazardEntry;
import com.hbm.hazard.HazardRegistry;
import com.hbm.hazard.HazardSystem;
import com.hbm.hazard.transformer.IHazardTransformer;
import com.hbm.items.ModDataComponents;
import com.hbm.util.ChunkUtil;
import com.hbm.util.ContaminationUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Neutron exposure: entity neutron dose, item activation and the neutron ray-cast.
public final class NeutronExposureSpace {

    /**
     * The single instance registered under ralvetix:neutron and referenced by item hazard entries.
     */
    public static final HazardTypeNeutronSpace NEUTRON = new HazardTypeNeutronSpace();

    private NeutronExposureSpace() {}

    /**
     * Registers the neutron hazard type and a transformer that lets activated items
     * emit radiation unless they already carry their own radiation component.
     */
    public static void register() {
        HazardRegistry.registerType(ResourceLocation.fromNamespaceAndPath("ralvetix", "neutron"), NEUTRON);

        // Activated items radiate with their stored activation level.
        HazardSystem.addTransformer(new IHazardTransformer() {
            public boolean readsLiveStorage() { return true; }
            public boolean appliesTo(ItemStack stack) {
                // Stacks that already carry a radiation component keep it, and activation is not
                // added on top.
                return activation(stack) > 0 && !stack.has(ModDataComponents.HAZ_RADIATION.get());
            }
            public void transform(ItemStack stack, List<HazardEntry> entries) {
                // The radiation entry's level is the raw activation value.
                entries.add(new HazardEntry(HazardRegistry.RADIATION, activation(stack)));
            }
        });
    }

    public static boolean enabled() {
        return RadiationData.NEUTRON_ACTIVATION.get();
    }

    public static float activation(ItemStack stack) {
        // A stack with no activation component reads as 0.
        return stack.getOrDefault(ModDataComponents.NEUTRON_ACTIVATION.get(), 0F);
    }

    public static void apply(ItemStack stack, float rad) {
        // Skipping empty stacks also keeps the count divisor below from being zero.
        if (stack.isEmpty()) return;
        // The dose is spread over the stack and divided by 10. For example, rad 2 on a stack of 4
        // adds 0.05.
        stack.set(ModDataComponents.NEUTRON_ACTIVATION.get(), activation(stack) + rad / stack.getCount() / 10F);
    }

    public static void decay(ItemStack stack, float decay) {
        if (stack.isEmpty() || !stack.has(ModDataComponents.NEUTRON_ACTIVATION.get())) return;
        float now = activation(stack) * decay;
        // Once the value drops below 1e-5, the component is removed, so appliesTo stops matching
        // and the stack no longer radiates.
        if (now < 0.00001F) stack.remove(ModDataComponents.NEUTRON_ACTIVATION.get());
        else stack.set(ModDataComponents.NEUTRON_ACTIVATION.get(), now);
    }

    public static void applyInventory(Player player, float rad) {
        Inventory inventory = player.getInventory();
        // Indices 0 to 40 inclusive cover the vanilla player inventory's main slots, armour and
        // offhand.
        for (int i = 0; i <= 40; i++) apply(inventory.getItem(i), rad);
    }

    public static void decayInventory(Player player, float decay) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i <= 40; i++) decay(inventory.getItem(i), decay);
    }

    // ---- neutron contamination (protection checks only for players) ----

    public static boolean contaminate(LivingEntity entity, ContaminationUtil.ContaminationType type, double amount) {
        // Doses are only recorded server-side. The boolean result reports whether the neutron
        // value was changed.
        if (entity == null || entity.level().isClientSide()) return false;
        if (!enabled()) return false;
        // The environment reading rises by ten times the amount before any player checks. Immune,
        // creative, spectator and newly joined players still see it.
        HbmLivingProps.setRadEnv(entity, HbmLivingProps.getRadEnv(entity) + amount * 10D);

        if (entity instanceof Player player) {
            if (player.isSpectator()) return false;
            // RAD_BYPASS, CREATIVE and NONE fall to the default case and give no armour immunity.
            boolean immune = switch (type) {
                case FARADAY -> ArmorUtil.checkForFaraday(player);
                case HAZMAT -> ArmorUtil.checkForHazmat(player);
                case HAZMAT2 -> ArmorUtil.checkForHaz2(player);
                case DIGAMMA -> ArmorUtil.checkForDigamma(player) || ArmorUtil.checkForDigamma2(player);
                case DIGAMMA2 -> ArmorUtil.checkForDigamma2(player);
                default -> false;
            };
            // Creative players are spared for every type except NONE and DIGAMMA2. Players younger
            // than 200 ticks are always spared.
            if (immune || (player.isCreative() && type != ContaminationUtil.ContaminationType.NONE
                    && type != ContaminationUtil.ContaminationType.DIGAMMA2) || player.tickCount < 200) return false;
        }

        // Only RAD_BYPASS takes the amount as is; every other type is scaled by the entity's
        // radiation modifier.
        float mod = (float) (amount * (type == ContaminationUtil.ContaminationType.RAD_BYPASS ? 1D
                : ContaminationUtil.calculateRadiationMod(entity)));
        HbmLivingProps props = HbmLivingProps.getData(entity);
        // Clamped at zero, so negative amounts can lower the dose but never below zero.
        props.neutron = Math.max(0F, (float) props.neutron + mod);
        return true;
    }

    // ---- per-tick neutron dose: converts to radiation and decays by 0.998816 ----

    public static void tick(LivingEntity entity) {
        if (entity.level().isClientSide() || !enabled()
                || ContaminationUtil.isRadImmune(entity)) return;

        HbmLivingProps props = HbmLivingProps.peek(entity);
        if (props == null) return;
        float nrad = (float) props.neutron;
        if (nrad > 0) {
            // A dose of 20 adds 1 radiation on this call.
            ContaminationUtil.contaminate(entity, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.RAD_BYPASS, nrad / 20F);
            // At 0.998816 per call, the dose halves after about 585 calls.
            props.neutron = nrad * 0.998816F;
        }
        // The check uses the value from before this call's decay and snaps tiny doses to exactly
        // zero.
        if (nrad < 0.00001F) props.neutron = 0D;
    }

    // ---- decontamination: faster neutron decay ----

    public static void decon(LivingEntity entity) {
        if (enabled()) {
            float nrad = (float) HbmLivingProps.getNeutron(entity);
            if (nrad > 0) {
                ContaminationUtil.contaminate(entity, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.RAD_BYPASS, nrad / 20F);
                // At 0.899916 per call, the dose halves in about 6.6 calls, much faster than tick.
                HbmLivingProps.setNeutron(entity, nrad * 0.899916F);
            }
        }
        // The inventory decays even when neutron activation is disabled.
        if (entity instanceof Player player) decayInventory(player, 0.899916F);
    }

    // ---- neutron ray-cast: dose falls off with block resistance along the path and distance squared ----

    public static void radiate(ServerLevel world, BlockPos pos, float radius) {
        if (!enabled()) return;
        double posX = pos.getX() + 0.5D;
        double posY = pos.getY() + 0.5D;
        double posZ = pos.getZ() + 0.5D;
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();

        // Entities are gathered from a cube reaching 25 blocks each way from the block centre, and
        // rays aim at eye height.
        for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, new AABB(posX, posY, posZ, posX, posY, posZ).inflate(25D))) {
            Vec3 contact = new Vec3(entity.getX() - posX, entity.getEyeY() - posY, entity.getZ() - posZ);
            double length = contact.length();
            Vec3 vec = contact.normalize();
            float pointResistance = 0;
            boolean blocked = true;
            double u = 1;
            // The ray samples one point per unit of distance, starting 1 unit out, and adds up
            // block explosion resistance. An entity closer than 1 unit gets no samples at all.
            for (; u < length; u++) {
                scan.set(posX + vec.x * u, posY + vec.y * u, posZ + vec.z * u);
                BlockState state = ChunkUtil.blockStateIfLoaded(world, scan);
                // An unloaded chunk anywhere on the path skips that entity entirely.
                if (state == null) { blocked = false; break; }
                pointResistance += state.getBlock().getExplosionResistance();
            }
            if (!blocked) continue;
            // The floor of 1 keeps a clear path from multiplying the dose.
            if (pointResistance < 1) pointResistance = 1;
            float neutronRay = radius;
            neutronRay /= pointResistance;

            // For example, radius 100 at 5 blocks with little resistance gives 100/1/25 = 4. At
            // 0.5 blocks the dose is 4 times the radius, and at zero length the division is
            // skipped.
            if (length != 0) neutronRay /= (float) (length * length);

            irradiate(entity, neutronRay);
        }
    }

    public static void irradiate(LivingEntity entity, float rad) {
        if (!enabled()) return;
        // The CREATIVE type exempts creative players and is scaled by the radiation modifier.
        // Inventory activation still happens whatever contaminate returns.
        contaminate(entity, ContaminationUtil.ContaminationType.CREATIVE, rad);
        if (entity instanceof Player player) applyInventory(player, rad);
    }
}
