/*
 * Holds per-planet shader parameters and delivers them either packed into a 160-byte uniform block
 * by write or as individually named uniforms by apply. Both paths read the same public fields, so
 * callers fill the fields and then pick one path. copy gives an independent snapshot, which
 * SkyDraws takes when a draw is queued, so later edits to the caller's object do not reach draws
 * already waiting. The four shock arrays hold up to four shock waves, one slot per index.
 */
package com.ralvetix.client.sky;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Planet parameters, written as a uniform block or set on a shader program.
 */
public final class PlanetInfo {
    /**
     * Length of each shock array; write and copy walk exactly this many slots, while apply reads
     * indices 0 to 3 by hand, so changing this alone would leave apply and the vec4 layout at
     * four.
     */
    public static final int MAX_SHOCKS = 4;

    /** 4 vectors * 16 + 17 floats * 4 + 5 ints * 4 + 8 bytes of padding = 160 bytes. */
    public static final int SIZE = 160;

    /**
     * Unused slots default to a time of -1, a centre of 0.5 and a strength of 0; nukeShockCount
     * starts at 0.
     */
    public final float[] nukeShockTime = {-1.0F, -1.0F, -1.0F, -1.0F};
    public final float[] nukeShockCenterX = {0.5F, 0.5F, 0.5F, 0.5F};
    public final float[] nukeShockCenterY = {0.5F, 0.5F, 0.5F, 0.5F};
    public final float[] nukeShockStrength = new float[MAX_SHOCKS];

    public float atmosphereColorR;
    public float atmosphereColorG;
    public float atmosphereColorB;
    public float cloudColorR;
    public float cloudColorG;
    public float cloudColorB;
    public float cloudTintStrength;
    public float cloudStormDarkness;
    public float atmosphereAlpha;
    public float atmosphereTime;
    public float patternOffset;
    public float impactTime;
    public float phase;
    public float offset;
    public float atmosphereDensity;
    public float cloudLightningStrength;
    public float eveFlashStrength;

    public int nukeShockCount;
    public int atmosphereStyle;
    public int lightningMode;
    public int blackouts;
    public int useBodyAlphaMask;

    /**
     * Uses relative puts from the buffer's current position in its own byte order, so the buffer
     * needs SIZE bytes remaining or ByteBuffer throws BufferOverflowException; the order of the
     * puts fixes the layout the shader's block must match.
     */
    public void write(ByteBuffer buffer) {
        // Each array goes out as one vec4, so all four times come first at bytes 0 to 15, then all
        // centre X values, then centre Y, then strengths, ending at byte 64.
        for (float[] block : new float[][]{nukeShockTime, nukeShockCenterX, nukeShockCenterY, nukeShockStrength}) {
            for (int i = 0; i < MAX_SHOCKS; i++) {
                buffer.putFloat(block[i]);
            }
        }
        // Seventeen floats fill bytes 64 to 131; nothing but their position identifies them, so
        // this order must match the block declaration.
        float[] scalars = {
                atmosphereColorR, atmosphereColorG, atmosphereColorB,
                cloudColorR, cloudColorG, cloudColorB,
                cloudTintStrength, cloudStormDarkness, atmosphereAlpha,
                atmosphereTime, patternOffset, impactTime,
                phase, offset, atmosphereDensity,
                cloudLightningStrength, eveFlashStrength
        };
        for (float scalar : scalars) {
            buffer.putFloat(scalar);
        }
        // Five ints fill bytes 132 to 151.
        buffer.putInt(nukeShockCount)
                .putInt(atmosphereStyle)
                .putInt(lightningMode)
                .putInt(blackouts)
                .putInt(useBodyAlphaMask);
        // Pads from byte 152 up to SIZE: i takes 152 then 156, writing two zero ints; the count
        // depends only on SIZE, so adding a field without raising SIZE would write past 160 bytes.
        for (int i = SIZE - 8; i < SIZE; i += Integer.BYTES) {
            buffer.putInt(0);
        }
    }

    /** Directly sets every field as a uniform of the given program. */
    public void apply(ShaderInstance shader) {
        // In Minecraft, safeGetUniform yields a do-nothing uniform for a name the program lacks,
        // so programs that declare only some of these still work; the shock arrays go out as
        // four-component values from slots 0 to 3 whatever nukeShockCount says.
        shader.safeGetUniform("PlanetNukeShockTime").set(nukeShockTime[0], nukeShockTime[1], nukeShockTime[2], nukeShockTime[3]);
        shader.safeGetUniform("PlanetNukeShockCenterX").set(nukeShockCenterX[0], nukeShockCenterX[1], nukeShockCenterX[2], nukeShockCenterX[3]);
        shader.safeGetUniform("PlanetNukeShockCenterY").set(nukeShockCenterY[0], nukeShockCenterY[1], nukeShockCenterY[2], nukeShockCenterY[3]);
        shader.safeGetUniform("PlanetNukeShockStrength").set(nukeShockStrength[0], nukeShockStrength[1], nukeShockStrength[2], nukeShockStrength[3]);
        shader.safeGetUniform("atmosphereColorR").set(atmosphereColorR);
        shader.safeGetUniform("atmosphereColorG").set(atmosphereColorG);
        shader.safeGetUniform("atmosphereColorB").set(atmosphereColorB);
        shader.safeGetUniform("cloudColorR").set(cloudColorR);
        shader.safeGetUniform("cloudColorG").set(cloudColorG);
        shader.safeGetUniform("cloudColorB").set(cloudColorB);
        shader.safeGetUniform("cloudTintStrength").set(cloudTintStrength);
        shader.safeGetUniform("cloudStormDarkness").set(cloudStormDarkness);
        shader.safeGetUniform("atmosphereAlpha").set(atmosphereAlpha);
        shader.safeGetUniform("atmosphereTime").set(atmosphereTime);
        shader.safeGetUniform("patternOffset").set(patternOffset);
        shader.safeGetUniform("impactTime").set(impactTime);
        shader.safeGetUniform("phase").set(phase);
        shader.safeGetUniform("offset").set(offset);
        shader.safeGetUniform("atmosphereDensity").set(atmosphereDensity);
        shader.safeGetUniform("cloudLightningStrength").set(cloudLightningStrength);
        shader.safeGetUniform("eveFlashStrength").set(eveFlashStrength);
        shader.safeGetUniform("nukeShockCount").set(nukeShockCount);
        shader.safeGetUniform("atmosphereStyle").set(atmosphereStyle);
        shader.safeGetUniform("lightningMode").set(lightningMode);
        shader.safeGetUniform("blackouts").set(blackouts);
        shader.safeGetUniform("useBodyAlphaMask").set(useBodyAlphaMask);
    }

    /**
     * The arrays are final and would otherwise be shared, so each is copied slot by slot into the
     * new instance's own arrays; the scalars are plain value copies.
     */
    public PlanetInfo copy() {
        PlanetInfo copy = new PlanetInfo();
        System.arraycopy(nukeShockTime, 0, copy.nukeShockTime, 0, MAX_SHOCKS);
        System.arraycopy(nukeShockCenterX, 0, copy.nukeShockCenterX, 0, MAX_SHOCKS);
        System.arraycopy(nukeShockCenterY, 0, copy.nukeShockCenterY, 0, MAX_SHOCKS);
        System.arraycopy(nukeShockStrength, 0, copy.nukeShockStrength, 0, MAX_SHOCKS);
        copy.atmosphereColorR = this.atmosphereColorR;
        copy.atmosphereColorG = this.atmosphereColorG;
        copy.atmosphereColorB = this.atmosphereColorB;
        copy.cloudColorR = this.cloudColorR;
        copy.cloudColorG = this.cloudColorG;
        copy.cloudColorB = this.cloudColorB;
        copy.cloudTintStrength = this.cloudTintStrength;
        copy.cloudStormDarkness = this.cloudStormDarkness;
        copy.atmosphereAlpha = this.atmosphereAlpha;
        copy.atmosphereTime = this.atmosphereTime;
        copy.patternOffset = this.patternOffset;
        copy.impactTime = this.impactTime;
        copy.phase = this.phase;
        copy.offset = this.offset;
        copy.atmosphereDensity = this.atmosphereDensity;
        copy.cloudLightningStrength = this.cloudLightningStrength;
        copy.eveFlashStrength = this.eveFlashStrength;
        copy.nukeShockCount = this.nukeShockCount;
        copy.atmosphereStyle = this.atmosphereStyle;
        copy.lightningMode = this.lightningMode;
        copy.blackouts = this.blackouts;
        copy.useBodyAlphaMask = this.useBodyAlphaMask;
        return copy;
    }
}
