// Stand-in for the base mod's com.hbm.backport.client.gui.GuiBounds: only what ralvetix calls.
package com.hbm.backport.client.gui;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public final class GuiBounds {
    private GuiBounds() {
    }

    // The smallest whole-pixel rectangle holding the rectangle's four corners once transformed.
    public static ScreenRectangle transformMaxBounds(ScreenRectangle rect, Matrix3x2fc pose) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Vector2f corner = new Vector2f();
        for (int i = 0; i < 4; i++) {
            pose.transformPosition((i & 1) == 0 ? rect.left() : rect.right(), (i & 2) == 0 ? rect.top() : rect.bottom(), corner);
            minX = Math.min(minX, corner.x);
            minY = Math.min(minY, corner.y);
            maxX = Math.max(maxX, corner.x);
            maxY = Math.max(maxY, corner.y);
        }
        int x = (int) Math.floor(minX), y = (int) Math.floor(minY);
        return new ScreenRectangle(x, y, (int) Math.ceil(maxX) - x, (int) Math.ceil(maxY) - y);
    }
}
