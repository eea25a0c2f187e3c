// Stand-in for the base mod's com.hbm.backport.client.rendertype.TextureTransform: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import java.util.function.Supplier;
import org.joml.Matrix4f;

public record TextureTransform(String name, Supplier<Matrix4f> matrix) {
}
