// Stand-in for Mojang's com.mojang.blaze3d.shaders.AbstractUniform: only what ralvetix calls.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void set(float x) {
    }

    public void set(float x, float y, float z, float w) {
    }

    public void set(int x) {
    }
}
