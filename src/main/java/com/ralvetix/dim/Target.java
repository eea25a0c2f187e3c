package com.ralvetix.dim;

/**
 * A travel target: the celestial body, whether the target is its orbit, and whether it is valid.
 */
public record Target(CelestialBody body, boolean inOrbit, boolean isValid) { }
