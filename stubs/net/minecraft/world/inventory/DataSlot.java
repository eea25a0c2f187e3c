// Stand-in for the game's net.minecraft.world.inventory.DataSlot: only what ralvetix calls.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return data.get(index);
            }

            @Override
            public void set(int value) {
                data.set(index, value);
            }
        };
    }

    public abstract int get();

    public abstract void set(int value);
}
