// Stand-in for the base mod's com.hbm.client.model.Boxes: only what ralvetix calls.
package com.hbm.client.model;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Boxes {
    public static final Matrix4fc IDENTITY = new Matrix4f();

    private Boxes() {
    }
}
