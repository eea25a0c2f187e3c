// Stand-in for the game's net.minecraft.world.damagesource.DamageSources: only what ralvetix calls.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    @Nullable
    private final HolderLookup.RegistryLookup<DamageType> damageTypes;
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> standAlone = new HashMap<>();

    public DamageSources(RegistryAccess registryAccess) {
        // A missing damage type registry gives null here, unlike the game, which throws; type()
        // then falls back to stand-alone holders.
        this.damageTypes = registryAccess.<DamageType>lookup(Registries.DAMAGE_TYPE).orElse(null);
    }

    // The registry's holder; a type the registry lacks (no data pack of the mods here) gets a holder of its own that
    // carries the key, so is(key) still works but no tags are bound.
    private Holder<DamageType> type(ResourceKey<DamageType> key) {
        Optional<Holder.Reference<DamageType>> holder = this.damageTypes == null ? Optional.empty() : this.damageTypes.get(key);
        if (holder.isPresent()) return holder.get();
        return this.standAlone.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(k.location().getPath(), 0.1F)) {
        });
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(this.type(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(this.type(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(this.type(key), direct, causing);
    }

    public DamageSource fall() {
        return this.source(DamageTypes.FALL);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource explosion(@Nullable Explosion explosion) {
        return explosion == null ? this.source(DamageTypes.EXPLOSION)
                : this.source(DamageTypes.EXPLOSION, explosion.getDirectSourceEntity(), explosion.getIndirectSourceEntity());
    }

    public DamageSource genericKill() {
        return this.source(DamageTypes.GENERIC_KILL);
    }
}
