// Stand-in for the game's net.minecraft.world.inventory.ContainerData: only what ralvetix calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
