// Stand-in for the base mod's com.hbm.compat.computercraft.ComputerCraft: only what ralvetix calls.
package com.hbm.compat.computercraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.registration.RegistryHandle;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

// Peripherals offered to ComputerCraft for machine block entities.
public final class ComputerCraft {
    public static final boolean LOADED = ModList.get().isLoaded("computercraft");

    // cells: whether the peripheral is also offered on the multiblock's cells, not only its core
    public record Entry(Class<? extends BlockEntity> type, Function<?, ? extends SnapshotPeripheral<?>> factory,
            boolean cells, RegistryHandle<?>[] blocks) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    static {
        // the base mod's own capacitor peripheral, offered where ComputerCraft is present
        if (LOADED) addon(BlockEntityMachineCapacitor.class, CapacitorPeripheral::new, false, new RegistryHandle<?>[0]);
    }

    private ComputerCraft() {}

    public static <T extends BlockEntity> void addon(Class<T> type, Function<T, ? extends SnapshotPeripheral<T>> factory,
            boolean cells, RegistryHandle<?>[] blocks) {
        ENTRIES.add(new Entry(type, factory, cells, blocks));
    }

    // Offers the peripheral already registered for the type on more blocks.
    public static void extend(Class<? extends BlockEntity> type, RegistryHandle<?>[] blocks) {
        for (Entry entry : List.copyOf(ENTRIES))
            if (entry.type() == type) ENTRIES.add(new Entry(type, entry.factory(), entry.cells(), blocks));
    }

    public static List<Entry> entries() {
        return List.copyOf(ENTRIES);
    }
}
