// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visualization.VisualizerRegistry: only what ralvetix calls.
package dev.engine_room.flywheel.api.visualization;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

public final class VisualizerRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityVisualizer<?>> BLOCK_ENTITIES = new IdentityHashMap<>();
    private static final Map<EntityType<?>, EntityVisualizer<?>> ENTITIES = new IdentityHashMap<>();

    private VisualizerRegistry() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> @Nullable BlockEntityVisualizer<? super T> getVisualizer(BlockEntityType<T> type) {
        return (BlockEntityVisualizer<? super T>) BLOCK_ENTITIES.get(type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> @Nullable EntityVisualizer<? super T> getVisualizer(EntityType<T> type) {
        return (EntityVisualizer<? super T>) ENTITIES.get(type);
    }

    public static <T extends BlockEntity> void setVisualizer(BlockEntityType<T> type, @Nullable BlockEntityVisualizer<? super T> visualizer) {
        BLOCK_ENTITIES.put(type, visualizer);
    }

    public static <T extends Entity> void setVisualizer(EntityType<T> type, @Nullable EntityVisualizer<? super T> visualizer) {
        ENTITIES.put(type, visualizer);
    }
}
