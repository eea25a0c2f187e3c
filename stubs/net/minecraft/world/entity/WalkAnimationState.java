// Stand-in for the game's net.minecraft.world.entity.WalkAnimationState: only what ralvetix calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void update(float movement, float multiplier) {
        this.speed += (movement - this.speed) * multiplier;
        this.position += this.speed;
    }

    public float speed() {
        return this.speed;
    }

    public float position(float partialTick) {
        return this.position - this.speed * (1.0F - partialTick);
    }
}
