// Stand-in for the game's net.minecraft.world.item.component.BlockItemStateProperties: only what ralvetix calls.
package net.minecraft.world.item.component;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
        Map<String, String> map = new HashMap<>(this.properties);
        map.put(property.getName(), property.getName(value));
        return new BlockItemStateProperties(Map.copyOf(map));
    }

    @Nullable
    public <T extends Comparable<T>> T get(Property<T> property) {
        String value = this.properties.get(property.getName());
        return value == null ? null : property.getValue(value).orElse(null);
    }

    public BlockState apply(BlockState state) {
        for (Map.Entry<String, String> e : this.properties.entrySet()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(e.getKey());
            if (property != null) state = update(state, property, e.getValue());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState update(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    public boolean isEmpty() {
        return this.properties.isEmpty();
    }
}
