// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.instance.ColoredLitOverlayInstance: only what ralvetix calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import net.minecraft.client.renderer.texture.OverlayTexture;

public abstract class ColoredLitOverlayInstance extends AbstractInstance {
    public byte red = (byte) 0xFF;
    public byte green = (byte) 0xFF;
    public byte blue = (byte) 0xFF;
    public byte alpha = (byte) 0xFF;
    public int overlay = OverlayTexture.NO_OVERLAY;
    public int light = 0;

    public ColoredLitOverlayInstance(InstanceType<? extends ColoredLitOverlayInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public ColoredLitOverlayInstance colorArgb(int argb) {
        red = (byte) (argb >> 16);
        green = (byte) (argb >> 8);
        blue = (byte) argb;
        alpha = (byte) (argb >>> 24);
        return this;
    }

    public ColoredLitOverlayInstance light(int light) {
        this.light = light;
        return this;
    }
}
