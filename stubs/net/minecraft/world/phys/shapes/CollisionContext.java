// Stand-in for the game's net.minecraft.world.phys.shapes.CollisionContext: only what ralvetix calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}
