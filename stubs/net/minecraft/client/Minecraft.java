// Stand-in for the game's net.minecraft.client.Minecraft: only what ralvetix calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

// The one client instance; the launcher or a test fills level, player and gameMode as the game would on joining.
public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("mac");
    private static @Nullable Minecraft instance;
    private final Window window = new Window(854, 480, 2.0);
    // Resource packs here are the assets on the classpath, as the game and mod jars provide them.
    private final ResourceManager resourceManager = location -> {
        URL url = Minecraft.class.getResource("/assets/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url::openStream));
    };
    private final TextureManager textureManager = new TextureManager(resourceManager);
    public final Options options = new Options(this, new File("."));
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine;
    public @Nullable MultiPlayerGameMode gameMode;
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    private @Nullable Entity cameraEntity;

    private Minecraft() {
        TextureAtlas blocks = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        textureManager.register(blocks.location(), blocks);
        particleEngine = new ParticleEngine(null, textureManager);
    }

    public static Minecraft getInstance() {
        // The first call builds the client here; the game's getInstance only returns the instance
        // its startup built.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        // Stored as given: the game swaps a null screen for the title or death screen and calls
        // removed() on the old one.
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    // Only an integrated server with a pausing screen pauses; there is none here.
    public boolean isPaused() {
        return false;
    }

    public @Nullable Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(@Nullable Entity viewingEntity) {
        cameraEntity = viewingEntity;
    }
}
