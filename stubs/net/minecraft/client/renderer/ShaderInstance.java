// Stand-in for the game's net.minecraft.client.renderer.ShaderInstance: only what ralvetix calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.joml.Matrix4f;

public class ShaderInstance {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat)
            throws IOException {
    }

    /**
     * Always returns the shared dummy here. The game returns the named uniform when the shader
     * defines it.
     */
    public AbstractUniform safeGetUniform(String name) {
        return DUMMY_UNIFORM;
    }

    public void setDefaultUniforms(VertexFormat.Mode mode, Matrix4f modelView, Matrix4f projection, Window window) {
    }

    public void apply() {
    }

    public void clear() {
    }
}
