// Stand-in for LWJGL's org.lwjgl.opengl.GL11 (OpenGL 1.1): only what ralvetix calls. State queries answer the state
// last set; drawing does nothing.
package org.lwjgl.opengl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GL11 {
    public static final int GL_POINTS = 0;
    public static final int GL_ZERO = 0;
    public static final int GL_ONE = 1;
    public static final int GL_DEPTH_BUFFER_BIT = 0x100;
    public static final int GL_NEVER = 0x200;
    public static final int GL_LESS = 0x201;
    public static final int GL_EQUAL = 0x202;
    public static final int GL_LEQUAL = 0x203;
    public static final int GL_GREATER = 0x204;
    public static final int GL_NOTEQUAL = 0x205;
    public static final int GL_GEQUAL = 0x206;
    public static final int GL_ALWAYS = 0x207;
    public static final int GL_SRC_ALPHA = 0x302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x303;
    public static final int GL_CULL_FACE = 0xB44;
    public static final int GL_DEPTH_TEST = 0xB71;
    public static final int GL_DEPTH_WRITEMASK = 0xB72;
    public static final int GL_DEPTH_FUNC = 0xB74;
    public static final int GL_BLEND = 0xBE2;

    private static final Set<Integer> ENABLED = new HashSet<>();
    /** Integer state by name, from the context's initial values. */
    static final Map<Integer, Integer> INTEGERS = new HashMap<>(Map.of(GL_DEPTH_FUNC, GL_LESS,
            GL14.GL_BLEND_SRC_RGB, GL_ONE, GL14.GL_BLEND_DST_RGB, GL_ZERO, GL14.GL_BLEND_SRC_ALPHA, GL_ONE,
            GL14.GL_BLEND_DST_ALPHA, GL_ZERO));
    private static boolean depthMask = true;

    public static void glEnable(int cap) {
        ENABLED.add(cap);
    }

    public static void glDisable(int cap) {
        ENABLED.remove(cap);
    }

    public static boolean glIsEnabled(int cap) {
        return ENABLED.contains(cap);
    }

    public static void glDepthFunc(int func) {
        INTEGERS.put(GL_DEPTH_FUNC, func);
    }

    public static void glDepthMask(boolean flag) {
        depthMask = flag;
    }

    /**
     * Names never set here, and not among the defaults, answer 0, where real OpenGL reports actual
     * state or raises GL_INVALID_ENUM.
     */
    public static int glGetInteger(int pname) {
        return INTEGERS.getOrDefault(pname, 0);
    }

    public static boolean glGetBoolean(int pname) {
        return pname == GL_DEPTH_WRITEMASK ? depthMask : glIsEnabled(pname);
    }

    /**
     * Draws nothing and checks no arguments, unlike OpenGL, which renders the bound vertices.
     */
    public static void glDrawArrays(int mode, int first, int count) {
    }
}
