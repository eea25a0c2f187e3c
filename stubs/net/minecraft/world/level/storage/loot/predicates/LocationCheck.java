// Stand-in for the game's net.minecraft.world.level.storage.loot.predicates.LocationCheck: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;
import java.util.Optional;
import net.minecraft.advancements.critereon.LocationPredicate;
import net.minecraft.core.BlockPos;

public record LocationCheck(Optional<LocationPredicate> predicate, BlockPos offset) implements LootItemCondition {
    // The stand-in's location predicates test the level only.
    @Override
    public boolean test(LootContext context) {
        // Tests the offset alone; the game adds the loot origin.
        return predicate.isEmpty() || predicate.get().matches(context.getLevel(), offset.getX(), offset.getY(), offset.getZ());
    }

    public static LootItemCondition.Builder checkLocation(LocationPredicate.Builder builder) {
        return () -> new LocationCheck(Optional.of(builder.build()), BlockPos.ZERO);
    }
}
