// Stand-in for the game's net.minecraft.client.renderer.entity.EntityRendererProvider: only what ralvetix calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Empty here, unlike the game's context, which carries models and dispatchers.
     */
    class Context {
    }
}
