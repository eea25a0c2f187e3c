/*
 * Drives the mod's client sky code by joining the client to a body's level and posting client tick
 * events. join swaps a fresh ClientLevel and LocalPlayer into Minecraft, so later fog, cloud,
 * weather and sky calls see that body. tick posts ClientTickEvent.Post and then ticks particles.
 * The tests cover Duna's storm easing into fog density and dust, cloud height and weather colour
 * by atmosphere, and one sky frame emptying its draw queue and restoring GL state. They also cover
 * an invasion trait spawning meteors. DunaDustStorm.clientIntensity, Meteors.METEORS and the
 * client traits are static, so the Duna frame and invasion tests clear the meteor list before
 * reading it.
 */
package com.ralvetix.client.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.api.client.CustomSkies;
import com.hbm.api.client.WeatherTints;
import com.hbm.backport.client.core.SkyRenderState;
import com.mojang.authlib.GameProfile;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.SolarSystemWorldSavedData;
import com.ralvetix.dim.duna.DunaDustStorm;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.dim.trait.CelestialBodyTrait;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

/** On the client tick Duna's storm thickens its fog and blows dust, and an invasion fills the sky with meteors; a frame draws the sky. */
class SkyClientTickTest {

    /**
     * Starts the client once for the class, with computercraft and the listed ralvetix dimensions.
     */
    @BeforeAll
    static void start() throws Exception {
        Launcher.start("--client", "--with", "computercraft", "--dimension",
                "ralvetix:mun,ralvetix:duna,ralvetix:ike,ralvetix:eve,ralvetix:dres,ralvetix:moho,ralvetix:minmus,"
                        + "ralvetix:laythe,ralvetix:orbit,ralvetix:tekto,ralvetix:thatmo");
    }

    // joins the client to a body's level, as the game does on a dimension change
    static ClientLevel join(SolarSystem.Body body) {
        Minecraft mc = Minecraft.getInstance();
        ResourceKey<Level> key = body.getDimension();
        // Builds the client level under the body's key with the server level's dimension type, so
        // code keyed on the dimension treats it as that body.
        ClientLevel level = new ClientLevel(key, Launcher.server.registryAccess(), Launcher.server.getLevel(key).dimensionType());
        mc.level = level;
        // Points the particle engine at the new level, so particles spawned by later ticks belong
        // to it and are counted there.
        mc.particleEngine.setLevel(level);
        // A new player with a random UUID on every join, placed in the new level.
        mc.player = new LocalPlayer(mc, level, new GameProfile(UUID.randomUUID(), "Player"));
        // Makes the player the camera entity, which Camera.setup and the tick handlers read.
        mc.setCameraEntity(mc.player);
        return level;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // One client tick: listeners such as the storm smoothing and meteors run on the event,
            // then the particle engine advances.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            Minecraft.getInstance().particleEngine.tick();
        }
    }

    @Test
    void dunaStormBlowsDustAndThickensFog() {
        ClientLevel duna = join(SolarSystem.Body.DUNA);
        Camera camera = new Camera();
        camera.setup(duna, Minecraft.getInstance().player, false, false, 0);
        // Sets the storm's target to full; the smoothed value starts from 0 and moves toward it
        // each tick.
        DunaDustStorm.clientIntensity = 1;
        tick(300);
        float storm = DunaStormClient.smoothed();
        // Each tick keeps 0.992 of the remaining gap, so after 300 ticks the value is 1 -
        // 0.992^300, about 0.91.
        assertEquals(1 - Math.pow(0.992, 300), storm, 1e-3);
        // Fog density is the smoothed storm squared times 0.075, about 0.91 * 0.91 * 0.075 =
        // 0.062.
        assertEquals(storm * storm * 0.075F, CelestialFogTint.density(duna, camera), 1e-6);
        // countParticles returns a string, so it is parsed before the comparison; any dust counts.
        assertTrue(Integer.parseInt(Minecraft.getInstance().particleEngine.countParticles()) > 0);
        // the fog colour is reached at density 1/30 and beyond
        assertEquals(new Vec3(1, 0, 0), CelestialFogTint.tint(0, 0, 1, 0xFFFF0000, 0.05F));

        // With the target at 0 the value decays by 0.992 per tick: 0.91 * 0.992^600 is about
        // 0.007, under 0.01.
        DunaDustStorm.clientIntensity = 0;
        tick(600);
        assertTrue(DunaStormClient.smoothed() < 0.01F);
    }

    @Test
    void skyCloudsAndWeatherFollowTheAtmosphere() {
        // One effects instance serves both bodies, because getCloudHeight reads whichever level
        // join last installed.
        SpaceDimensionEffects effects = new SpaceDimensionEffects();
        SkyRenderState state = new SkyRenderState();
        state.overworldSky = true;
        ClientLevel mun = join(SolarSystem.Body.MUN);
        Camera camera = new Camera();
        camera.setup(mun, Minecraft.getInstance().player, false, false, 0);
        // airless Mun: no clouds, white weather, its own sky
        assertTrue(Float.isNaN(effects.getCloudHeight()));
        assertEquals(0xFFFFFFFF, WeatherTints.tint(mun).weatherColor());
        // The first registered custom sky accepts the Mun level and fills the state.
        assertTrue(CustomSkies.renderers().get(0).extract(mun, 0, camera, state));
        // thick-aired Eve: clouds, mercury rain
        ClientLevel eve = join(SolarSystem.Body.EVE);
        assertFalse(Float.isNaN(effects.getCloudHeight()));
        assertEquals(0xFFB8B8C4, WeatherTints.tint(eve).weatherColor());
        // the nether keeps the game's own sky and weather
        ClientLevel nether = new ClientLevel(Level.NETHER, Launcher.server.registryAccess(), Launcher.server.getLevel(Level.NETHER).dimensionType());
        // The nether level is built without join and passed straight in; a false extract and a
        // null tint leave the vanilla sky and weather in place.
        assertFalse(CustomSkies.renderers().get(0).extract(nether, 0, camera, state));
        assertEquals(null, WeatherTints.tint(nether));
    }

    @Test
    void dunaSkyFrameIsDrawnAndItsQueueEmptied() throws Exception {
        ClientLevel duna = join(SolarSystem.Body.DUNA);
        // Clears meteors left over from other tests before this frame is built.
        Meteors.METEORS.clear();
        Camera camera = new Camera();
        camera.setup(duna, Minecraft.getInstance().player, false, false, 0);
        SkyRenderState state = new SkyRenderState();
        state.overworldSky = true;
        CustomSkies.Renderer sky = CustomSkies.renderers().get(0);
        // extract must accept the level and fill the state before render can draw from it.
        assertTrue(sky.extract(duna, 0, camera, state));
        // the stars, the sun and the other bodies are queued and drawn within the frame
        sky.render(new LevelRenderer(), state);
        // Reads the renderer's private draws field and that object's steps list by reflection; an
        // empty list means every step queued in extract was drawn during render.
        Field draws = SpaceSkies.class.getDeclaredField("draws");
        Field steps = SkyDraws.class.getDeclaredField("steps");
        draws.setAccessible(true);
        steps.setAccessible(true);
        assertEquals(0, ((List<?>) steps.get(draws.get(sky))).size());
        // the level renderer gets the state it expects after the sky
        assertTrue(GL11.glIsEnabled(GL11.GL_DEPTH_TEST) && GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK));
        assertFalse(GL11.glIsEnabled(GL11.GL_BLEND));
    }

    @Test
    void invasionWaveBringsMeteors() {
        join(SolarSystem.Body.KERBIN);
        Meteors.METEORS.clear();
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = new HashMap<>();
        // Installs an invasion trait on kerbin as the client copy of the saved traits.
        traits.put(CBT_Invasion.class, new CBT_Invasion(4, 0, true));
        SolarSystemWorldSavedData.updateClientTraits(Map.of("kerbin", traits));
        // Three client ticks are enough for the invasion to add meteors.
        tick(3);
        assertFalse(Meteors.METEORS.isEmpty());
        // Resets the client traits to an empty map, so later tests do not see the invasion.
        SolarSystemWorldSavedData.updateClientTraits(Map.of());
    }
}
