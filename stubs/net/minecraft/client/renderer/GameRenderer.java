// Stand-in for the game's net.minecraft.client.renderer.GameRenderer: only what ralvetix calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    private static @Nullable ShaderInstance positionShader;
    private static @Nullable ShaderInstance positionColorShader;
    private static @Nullable ShaderInstance positionTexShader;
    private static @Nullable ShaderInstance positionTexColorShader;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * These getters always return null here, since nothing assigns the fields. The game returns
     * its loaded core shaders.
     */
    public static @Nullable ShaderInstance getPositionShader() {
        return positionShader;
    }

    public static @Nullable ShaderInstance getPositionColorShader() {
        return positionColorShader;
    }

    public static @Nullable ShaderInstance getPositionTexShader() {
        return positionTexShader;
    }

    public static @Nullable ShaderInstance getPositionTexColorShader() {
        return positionTexColorShader;
    }
}
