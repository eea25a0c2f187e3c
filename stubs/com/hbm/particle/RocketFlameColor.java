// Stand-in for the base mod's com.hbm.particle.RocketFlameColor: only what ralvetix calls.
package com.hbm.particle;

// Colour of a rocket flame; light is the packed block light the flame is drawn with (240: full bright).
public record RocketFlameColor(float red, float green, float blue, boolean rainbow, boolean smoke, boolean additive, int light) {
    public static final RocketFlameColor FLAME = new RocketFlameColor(1.0F, 0.6F, 0.2F, false, true, false, 240);
}
