/*
 * Builds the list of draw commands for one frame of a star map GUI; a separate renderer consumes
 * them through draws(). Each frame calls begin() first to start a fresh list and fix the screen
 * origin, and every helper subtracts that origin so stored coordinates are relative to it. body()
 * draws one celestial body in layers: the back half of its rings, the body or a plain square, an
 * atmosphere glow and shader overlays, then the front half of the rings. The static size and phase
 * helpers turn body data into on-screen sizes and rotation fractions. A per-texture transparency
 * cache is kept for the life of the scene.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.misc.NativeImages;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.ralvetix.client.sky.PlanetInfo;
import com.ralvetix.client.sky.SkyPipelines;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Impact;
import com.ralvetix.dim.trait.CBT_Lights;
import com.ralvetix.handler.CelestialNukeShockHandler;
import com.ralvetix.render.util.AtmosphereRenderUtil;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

final class StarmapScene {

    /**
     * Package-visible, unlike the textures below, so other classes in this package can use them.
     */
    static final ResourceLocation STARMAP = space("textures/gui/starmap3.png");
    static final ResourceLocation SATELLITE = space("textures/gui/satellites/sat_scanner.png");

    private static final ResourceLocation RINGS = space("textures/misc/space/rings.png");
    private static final ResourceLocation IMPACT = space("textures/misc/space/impact.png");
    private static final ResourceLocation DEFAULT_MASK = space("textures/misc/space/default_mask.png");
    /**
     * Indexed by a city-light intensity clamped to 0..3; index 0 is never drawn because overlays
     * only emits light quads when the intensity is above zero.
     */
    private static final ResourceLocation[] CITY_LIGHTS = {
            space("textures/misc/space/citylights_0.png"),
            space("textures/misc/space/citylights_1.png"),
            space("textures/misc/space/citylights_2.png"),
            space("textures/misc/space/citylights_3.png")
    };

    /**
     * Multiplies every planet and moon size; MOON_VISUAL_SCALE further shrinks only moons.
     */
    private static final float BODY_SCALE = 0.45F;
    private static final float MOON_VISUAL_SCALE = 0.82F;

    private final Minecraft minecraft;
    /**
     * Maps each texture to whether any pixel has alpha below 255; filled lazily by
     * hasTransparentPixels and never cleared.
     */
    private final Map<ResourceLocation, Boolean> textureAlphaCache = new HashMap<>();

    /**
     * Replaced, not cleared, by begin(), so a list handed out by draws() earlier keeps its
     * contents.
     */
    private List<StardarMapRenderState.Draw> draws = new ArrayList<>();
    private float left;
    private float top;

    StarmapScene(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private static ResourceLocation space(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    /**
     * Must be called before any drawing helper in a frame, since every helper reads left and top
     * when it stores coordinates.
     */
    void begin(float left, float top) {
        draws = new ArrayList<>();
        this.left = left;
        this.top = top;
    }

    List<StardarMapRenderState.Draw> draws() {
        return draws;
    }

    /**
     * Stores the axis-aligned rectangle (x, y, w, h) as relative corners with an explicit UV
     * sub-range and tint; angle and pivot are zero, so it is never rotated.
     */
    void partialTex(
            RenderPipeline pipeline,
            ResourceLocation texture,
            float r,
            float g,
            float b,
            float a,
            float x,
            float y,
            float w,
            float h,
            float u1,
            float v1,
            float u2,
            float v2
    ) {
        draws.add(new StardarMapRenderState.Textured(
                pipeline, texture, null, null, null,
                r, g, b, a,
                x - left, y - top, x + w - left, y + h - top,
                u1, v1, u2, v2,
                0.0F, 0.0F, 0.0F
        ));
    }

    /**
     * Stores a square of side size centred on (x, y); u runs from uOffset to 1 + uOffset, so an
     * offset of 0.25 samples 0.25..1.25 and shifts the texture sideways. The angle rotates about
     * the relative centre, which is also passed as the pivot.
     */
    void texturedQuad(
            RenderPipeline pipeline,
            ResourceLocation texture,
            @Nullable ResourceLocation texture1,
            @Nullable ResourceLocation texture2,
            @Nullable PlanetInfo planet,
            float a,
            float x,
            float y,
            float size,
            float uOffset,
            float angle
    ) {
        float half = size * 0.5F;
        float cx = x - left;
        float cy = y - top;
        draws.add(new StardarMapRenderState.Textured(
                pipeline, texture, texture1, texture2, planet,
                1.0F, 1.0F, 1.0F, a,
                cx - half, cy - half, cx + half, cy + half,
                uOffset, 0.0F, 1.0F + uOffset, 1.0F,
                angle, cx, cy
        ));
    }

    /**
     * Unpacks ARGB with an unsigned shift for alpha so the sign bit is not carried in; 0x80FF0000
     * gives a ≈ 0.502, r = 1, g = b = 0. Each vertex is x, y, r, g, b, a, ordered bottom-left,
     * bottom-right, top-right, top-left.
     */
    void rect(int x0, int y0, int x1, int y1, int argb) {
        float a = (argb >>> 24) / 255.0F;
        float r = (argb >> 16 & 0xFF) / 255.0F;
        float g = (argb >> 8 & 0xFF) / 255.0F;
        float b = (argb & 0xFF) / 255.0F;
        float l = x0 - left;
        float t = y0 - top;
        float rt = x1 - left;
        float bt = y1 - top;
        draws.add(new StardarMapRenderState.Colored(new float[]{
                l, bt, r, g, b, a,
                rt, bt, r, g, b, a,
                rt, t, r, g, b, a,
                l, t, r, g, b, a
        }));
    }

    void line(float x0, float y0, float x1, float y1, float width, float r, float g, float b, float a) {
        // Width is given in physical pixels and divided by the GUI scale; width 2 at scale 2 gives
        // a half-thickness of 0.5 GUI units.
        float half = width * 0.5F / (float) minecraft.getWindow().getGuiScale();
        // Thickness is applied along the axis the line travels less on, so a mostly horizontal
        // line is widened vertically; diagonal lines therefore get less thickness than width
        // measured at right angles to them.
        boolean xMajor = Math.abs(x1 - x0) >= Math.abs(y1 - y0);
        float dx = xMajor ? 0.0F : half;
        float dy = xMajor ? half : 0.0F;
        float ax = x0 - left;
        float ay = y0 - top;
        float bx = x1 - left;
        float by = y1 - top;
        draws.add(new StardarMapRenderState.Colored(new float[]{
                ax - dx, ay + dy, r, g, b, a,
                bx - dx, by + dy, r, g, b, a,
                bx + dx, by - dy, r, g, b, a,
                ax + dx, ay - dy, r, g, b, a
        }));
    }

    /**
     * Half of the body size scaled by ringSize, never narrower than the body itself; size 10 with
     * ringSize 2.5 gives 12.5.
     */
    static float ringHalfWidth(CelestialBody body, float size) {
        return (size * 0.5F) * Math.max(1.0F, body.ringSize);
    }

    /**
     * Uses |sin(tilt)| with a floor of 0.08 so an edge-on ring stays visible, and a final floor of
     * 0.5. Tilt 30° with half-width 12.5 gives 6.25; tilt 0° gives 1.0.
     */
    static float ringHalfHeight(CelestialBody body, float ringHalfWidth) {
        float ringTiltSin = Math.max(0.08F, Math.abs(Mth.sin((float) Math.toRadians(body.ringTilt))));
        return Math.max(0.5F, ringHalfWidth * ringTiltSin);
    }

    /**
     * The back ring half is drawn before the body and the front half after it, so the body covers
     * the ring behind it and the near ring crosses over it. Bodies without a parent are drawn as a
     * plain textured square; those with a parent also get glow, rotation and overlays. Without a
     * texture a solid square in untexturedArgb is drawn.
     */
    void body(CelestialBody body,
              float x,
              float y,
              float size,
              double dayTicks,
              float crescentPhase,
              long gameTime,
              int untexturedArgb) {
        float ringHalfWidth = body.hasRings ? ringHalfWidth(body, size) : 0.0F;
        float ringHalfHeight = body.hasRings ? ringHalfHeight(body, ringHalfWidth) : 0.0F;

        if (body.hasRings) ringHalf(body, x, y, ringHalfWidth, ringHalfHeight, false);
        if (body.texture != null) {
            if (body.parent == null) {
                texturedQuad(SkyPipelines.TEXTURED_TRANSLUCENT, body.texture, null, null, null, 1.0F, x, y, size, 0.0F, 0.0F);
            } else {
                atmosphereGlow(body, x, y, size, 1.0F);

                // Phase 0.25 of a rotation gives 90 degrees; textures with transparent pixels are
                // spun by that angle, while opaque ones scroll their u coordinate by the phase
                // instead.
                float phase = rotationPhase(body, dayTicks);
                float bodyRotationAngle = phase * 360.0F;
                boolean rotateBody = hasTransparentPixels(body.texture);
                float textureUOffset = 0.0F;

                if (rotateBody) {
                    texturedQuad(SkyPipelines.TEXTURED_TRANSLUCENT, body.texture, null, null, null, 1.0F, x, y, size, 0.0F, bodyRotationAngle);
                } else {
                    texturedQuad(SkyPipelines.TEXTURED_TRANSLUCENT, body.texture, null, null, null, 1.0F, x, y, size, phase, 0.0F);
                    // Passed on so the overlays scroll by the same amount as the surface texture.
                    textureUOffset = phase;
                }

                overlays(body, x, y, size, crescentPhase, rotateBody, bodyRotationAngle, dayTicks, textureUOffset, gameTime);
            }
        } else {
            float half = size * 0.5F;
            rect((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half), untexturedArgb);
        }
        if (body.hasRings) ringHalf(body, x, y, ringHalfWidth, ringHalfHeight, true);
    }

    /**
     * Front half covers the lower half of the ring texture (v 0.5..1) placed below the body
     * centre; the back half uses v 0..0.5 placed above it. Without a ringColor of at least three
     * values the ring is grey 0.5; alpha comes from a fourth value or defaults to 1.
     */
    private void ringHalf(CelestialBody body, float bodyScreenX, float bodyScreenY, float ringHalfWidth, float drawH, boolean frontHalf) {
        if (ringHalfWidth <= 0.0F || drawH <= 0.0F) return;

        float[] ringColor = body.ringColor != null && body.ringColor.length >= 3 ? body.ringColor : null;
        float r = ringColor != null ? ringColor[0] : 0.5F;
        float g = ringColor != null ? ringColor[1] : 0.5F;
        float b = ringColor != null ? ringColor[2] : 0.5F;
        float a = (ringColor != null && ringColor.length >= 4) ? ringColor[3] : 1.0F;

        float drawX = bodyScreenX - ringHalfWidth;
        float drawY = frontHalf ? bodyScreenY : bodyScreenY - drawH;
        float drawW = ringHalfWidth * 2.0F;

        float v1 = frontHalf ? 0.5F : 0.0F;
        float v2 = frontHalf ? 1.0F : 0.5F;

        partialTex(SkyPipelines.TEXTURED_TRANSLUCENT, RINGS, r, g, b, a, drawX, drawY, drawW, drawH, 0.0F, v1, 1.0F, v2);
    }

    /**
     * Builds a square halo as eight quads, two per side (top, right, bottom, left): the inner band
     * fades from full glow alpha at 0.98 radius to half at 1.075 radius, and the outer band from
     * half to zero at the outer edge. The atmosphere colour is brightened by 1.15 and clamped.
     * leading and trailing are equal, so all sides match.
     */
    private void atmosphereGlow(CelestialBody body, double centerX, double centerY, double size, float visibility) {
        float glowAlpha = AtmosphereRenderUtil.getAtmosphereGlowAlpha(body);

        glowAlpha *= visibility;
        // Nearly invisible glows are skipped so no empty geometry is stored.
        if (glowAlpha <= 0.001F) return;

        Vec3 atmo = AtmosphereRenderUtil.getBodyAtmosphereColor(body);
        float r = Mth.clamp((float) atmo.x * 1.15F, 0.0F, 1.0F);
        float g = Mth.clamp((float) atmo.y * 1.15F, 0.0F, 1.0F);
        float b = Mth.clamp((float) atmo.z * 1.15F, 0.0F, 1.0F);

        double radius = size * 0.5F;
        float leading = glowAlpha;
        float trailing = glowAlpha;
        float cx = (float) centerX - left;
        float cy = (float) centerY - top;

        float inner = (float) (radius * 0.98);
        float middle = (float) (radius * 1.075);
        // The outer edge widens with glow strength: alpha 1 gives 1.15 × 1.25 = 1.4375 times the
        // radius.
        float outer = (float) (radius * 1.15 * (1.0 + (glowAlpha * 0.25)));

        draws.add(new StardarMapRenderState.Colored(new float[]{
                cx - outer, cy - outer, r, g, b, 0.0F,
                cx + outer, cy - outer, r, g, b, 0.0F,
                cx + middle, cy - middle, r, g, b, leading / 2.0F,
                cx - middle, cy - middle, r, g, b, trailing / 2.0F,

                cx - middle, cy - middle, r, g, b, trailing / 2.0F,
                cx + middle, cy - middle, r, g, b, leading / 2.0F,
                cx + inner, cy - inner, r, g, b, leading,
                cx - inner, cy - inner, r, g, b, trailing,

                cx + outer, cy - outer, r, g, b, 0.0F,
                cx + outer, cy + outer, r, g, b, 0.0F,
                cx + middle, cy + middle, r, g, b, leading / 2.0F,
                cx + middle, cy - middle, r, g, b, leading / 2.0F,

                cx + middle, cy - middle, r, g, b, leading / 2.0F,
                cx + middle, cy + middle, r, g, b, leading / 2.0F,
                cx + inner, cy + inner, r, g, b, leading,
                cx + inner, cy - inner, r, g, b, leading,

                cx + outer, cy + outer, r, g, b, 0.0F,
                cx - outer, cy + outer, r, g, b, 0.0F,
                cx - middle, cy + middle, r, g, b, trailing / 2.0F,
                cx + middle, cy + middle, r, g, b, leading / 2.0F,

                cx + middle, cy + middle, r, g, b, leading / 2.0F,
                cx - middle, cy + middle, r, g, b, trailing / 2.0F,
                cx - inner, cy + inner, r, g, b, trailing,
                cx + inner, cy + inner, r, g, b, leading,

                cx - outer, cy + outer, r, g, b, 0.0F,
                cx - outer, cy - outer, r, g, b, 0.0F,
                cx - middle, cy - middle, r, g, b, trailing / 2.0F,
                cx - middle, cy + middle, r, g, b, trailing / 2.0F,

                cx - middle, cy + middle, r, g, b, trailing / 2.0F,
                cx - middle, cy - middle, r, g, b, trailing / 2.0F,
                cx - inner, cy - inner, r, g, b, trailing,
                cx - inner, cy + inner, r, g, b, trailing
        }));
    }

    /**
     * Shared setup for overlay shader parameters; always enables the body alpha mask and adds the
     * nuke shock parameters for the current dayTicks.
     */
    private static PlanetInfo planetInfo(
            float phase,
            float offset,
            float patternOffset,
            float atmosphereTime,
            int atmosphereStyle,
            float impactTime,
            List<CelestialNukeShockHandler.ShockStatus> nukeShocks,
            double dayTicks
    ) {
        PlanetInfo info = new PlanetInfo();
        info.phase = phase;
        info.offset = offset;
        info.patternOffset = patternOffset;
        info.atmosphereTime = atmosphereTime;
        info.atmosphereStyle = atmosphereStyle;
        info.impactTime = impactTime;
        info.useBodyAlphaMask = 1;
        AtmosphereRenderUtil.applyNukeShockUniforms(info, nukeShocks, dayTicks);
        return info;
    }

    /**
     * Emits the shader layers in draw order: atmosphere, crescent shadow, emissive city lights,
     * night lights, lightning, impact glow and nuke shock. All layers use the same angle as the
     * body quad, so they turn with a rotated body and otherwise follow the u scroll via
     * textureUOffset.
     */
    private void overlays(CelestialBody body,
                          float bodyScreenX,
                          float bodyScreenY,
                          float drawSize,
                          float phase,
                          boolean rotateBody,
                          float bodyRotationAngle,
                          double dayTicks,
                          float textureUOffset,
                          long gameTime) {
        CBT_Impact impact = body.getTrait(CBT_Impact.class);
        CBT_Lights light = body.getTrait(CBT_Lights.class);

        List<CelestialNukeShockHandler.ShockStatus> nukeShocks =
                CelestialNukeShockHandler.getClientShocks(body, gameTime);

        // Elapsed ticks since the impact; with no impact this is 0 and the shader animation time
        // is -1.
        double impactTime = impact != null ? dayTicks - impact.time : 0.0;
        float impactAnimationTime = impact != null ? (float) impactTime : -1.0F;
        // City lights are suppressed once 40 ticks have passed since an impact; with no impact the
        // elapsed time is 0, so lights depend only on the trait.
        int lightIntensity = (light != null && impactTime < 40.0)
                ? Mth.clamp(light.getIntensity(), 0, CITY_LIGHTS.length - 1)
                : 0;
        // One blackout per 8 elapsed ticks, capped at 5; 20 ticks gives 2, and a negative elapsed
        // time gives 0.
        int activeBlackouts = Math.max(0, Math.min((int) (impactTime / 8.0), 5));

        float atmosphereAlpha = AtmosphereRenderUtil.getAtmosphereSurfaceAlpha(body);
        float atmosphereDensity = AtmosphereRenderUtil.getAtmosphereDensity(body);
        Vec3 atmosphereColor = AtmosphereRenderUtil.getBodyAtmosphereColor(body);
        Vec3 cloudColor = AtmosphereRenderUtil.getBodyCloudColor(body);
        float cloudTintStrength = AtmosphereRenderUtil.getBodyCloudTintStrength(body);
        // Fractional part of dayTicks, used as the partial tick for weather; 1234.75 gives 0.75.
        float weatherPartialTicks = (float) (dayTicks - Math.floor(dayTicks));
        float cloudStormDarkness = AtmosphereRenderUtil.getBodyCloudStormDarkness(body, weatherPartialTicks);
        float cloudLightningStrength = AtmosphereRenderUtil.getBodyCloudLightningStrength(body, weatherPartialTicks);
        int atmosphereStyle = AtmosphereRenderUtil.getAtmosphereStyle(body);
        // Converts ticks to seconds at 20 ticks per second.
        float atmosphereTime = (float) (dayTicks / 20.0);
        float atmospherePatternOffset = textureUOffset;
        // For scrolling bodies the pattern offset is the unwrapped count of rotations (dayTicks /
        // period), unlike textureUOffset, which stays in 0..1; rotated bodies keep textureUOffset,
        // which is 0.
        if (!rotateBody) {
            double period = body.getRotationalPeriod();
            if (period > 0.0 && !Double.isNaN(period) && !Double.isInfinite(period)) {
                atmospherePatternOffset = (float) (dayTicks / period);
            }
        }
        float angle = rotateBody ? bodyRotationAngle : 0.0F;
        // Only atmosphere styles 1 and 2 allow the emissive light and lightning passes.
        boolean lit = atmosphereStyle == 1 || atmosphereStyle == 2;
        ResourceLocation cityMask = body.cityMask != null ? body.cityMask : DEFAULT_MASK;

        if (atmosphereAlpha > 0.001F) {
            PlanetInfo info = planetInfo(0.0F, textureUOffset, atmospherePatternOffset, atmosphereTime, atmosphereStyle, impactAnimationTime, nukeShocks, dayTicks);
            info.atmosphereColorR = (float) atmosphereColor.x;
            info.atmosphereColorG = (float) atmosphereColor.y;
            info.atmosphereColorB = (float) atmosphereColor.z;
            info.cloudColorR = (float) cloudColor.x;
            info.cloudColorG = (float) cloudColor.y;
            info.cloudColorB = (float) cloudColor.z;
            info.cloudTintStrength = cloudTintStrength;
            info.cloudStormDarkness = cloudStormDarkness;
            info.atmosphereAlpha = atmosphereAlpha;
            texturedQuad(SkyPipelines.ATMOSPHERE, body.texture, null, null, info, 1.0F, bodyScreenX, bodyScreenY, drawSize, 0.0F, angle);
        }

        // Always drawn, using the crescent phase passed in to body().
        PlanetInfo crescent = new PlanetInfo();
        crescent.phase = phase;
        crescent.offset = textureUOffset;
        crescent.useBodyAlphaMask = 1;
        texturedQuad(SkyPipelines.CRESCENT, body.texture, null, null, crescent, 1.0F, bodyScreenX, bodyScreenY, drawSize, 0.0F, angle);

        // Needs a dense atmosphere and a lit style in addition to light intensity; the
        // night-lights pass below needs only intensity, so qualifying bodies get both layers.
        if (lightIntensity > 0 && atmosphereDensity > 0.001F && lit) {
            PlanetInfo info = planetInfo(phase, textureUOffset, atmospherePatternOffset, atmosphereTime, atmosphereStyle, impactAnimationTime, nukeShocks, dayTicks);
            info.atmosphereDensity = atmosphereDensity;
            info.blackouts = activeBlackouts;
            texturedQuad(StardarMapRenderer.ATMOSPHERE_EMISSIVE_MASKED, CITY_LIGHTS[lightIntensity], cityMask, body.texture,
                    info, 1.0F, bodyScreenX, bodyScreenY, drawSize, 0.0F, angle);
        }

        if (lightIntensity > 0) {
            PlanetInfo info = planetInfo(phase, textureUOffset, atmospherePatternOffset, atmosphereTime, atmosphereStyle, impactAnimationTime, nukeShocks, dayTicks);
            info.atmosphereDensity = atmosphereDensity;
            info.blackouts = activeBlackouts;
            texturedQuad(StardarMapRenderer.NIGHT_LIGHTS_MASKED, CITY_LIGHTS[lightIntensity], cityMask, body.texture,
                    info, 1.0F, bodyScreenX, bodyScreenY, drawSize, 0.0F, angle);
        }

        // Lightning also uses the city mask as its second texture.
        if (atmosphereAlpha > 0.001F && cloudLightningStrength > 0.001F && lit) {
            PlanetInfo info = planetInfo(phase, textureUOffset, atmospherePatternOffset, atmosphereTime, atmosphereStyle, impactAnimationTime, nukeShocks, dayTicks);
            info.cloudTintStrength = cloudTintStrength;
            info.cloudLightningStrength = cloudLightningStrength;
            info.atmosphereAlpha = atmosphereAlpha;
            info.eveFlashStrength = AtmosphereRenderUtil.getBodyEveFlashStrength(body, atmosphereTime);
            info.lightningMode = AtmosphereRenderUtil.getBodyLightningMode(body);
            texturedQuad(SkyPipelines.LIGHTNING, body.texture, cityMask, null, info, 1.0F, bodyScreenX, bodyScreenY, drawSize, 0.0F, angle);
        }

        if (impact != null) {
            // Fades in by 0.1 per tick and is fully visible after 10 ticks; a zero or negative
            // elapsed time skips the draw.
            float lavaAlpha = (float) Math.min(impactTime * 0.1, 1.0);
            // Rotated bodies use no u offset because the angle already carries the rotation.
            if (lavaAlpha > 0.0F) texturedQuad(SkyPipelines.TEXTURED_ADDITIVE_NO_CULL, IMPACT, null, null, null, lavaAlpha, bodyScreenX, bodyScreenY, drawSize, rotateBody ? 0.0F : textureUOffset, angle);
        }

        // Built directly rather than through texturedQuad because this pass has no texture.
        if (!nukeShocks.isEmpty()) {
            PlanetInfo info = new PlanetInfo();
            info.phase = phase;
            AtmosphereRenderUtil.applyNukeShockUniforms(info, nukeShocks, dayTicks);
            float half = drawSize * 0.5F;
            float cx = bodyScreenX - left;
            float cy = bodyScreenY - top;
            draws.add(new StardarMapRenderState.Textured(
                    SkyPipelines.NUKE, null, null, null, info,
                    1.0F, 1.0F, 1.0F, 1.0F,
                    cx - half, cy - half, cx + half, cy + half,
                    0.0F, 0.0F, 1.0F, 1.0F,
                    angle, cx, cy
            ));
        }
    }

    /**
     * Reads the image once through the resource manager and returns true at the first pixel with
     * alpha below 255. A missing resource or a read error counts as opaque, and that result is
     * cached too, so it is not retried.
     */
    private boolean hasTransparentPixels(ResourceLocation texture) {
        return textureAlphaCache.computeIfAbsent(texture, id -> {
            Optional<Resource> resource = minecraft.getResourceManager().getResource(id);
            if (resource.isEmpty()) return false;
            try (InputStream stream = resource.get().open(); NativeImage image = NativeImage.read(stream)) {
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        if (((NativeImages.getPixel(image, x, y) >>> 24) & 0xFF) < 0xFF) return true;
                    }
                }
                return false;
            } catch (IOException e) {
                return false;
            }
        });
    }

    /**
     * Fraction of the current rotation; 30000 ticks with a 24000-tick period gives 0.25.
     * Non-positive, NaN or infinite periods give 0, which means no rotation.
     */
    static float rotationPhase(CelestialBody body, double dayTicks) {
        double period = body.getRotationalPeriod();
        if (period <= 0.0 || Double.isNaN(period) || Double.isInfinite(period)) return 0.0F;
        return (float) ((dayTicks % period) / period);
    }

    /**
     * Stars use a fixed size. Planets scale radiusKm linearly and clamp to 0.8..2 before
     * BODY_SCALE: 6000 km gives about 2.15, clamped to 2, so 0.9; 2000 km gives about 0.72,
     * clamped to 0.8, so 0.36.
     */
    static float bodySizePxAt1x(CelestialBody body) {
        if (body.parent == null) return 16.199999F;

        if (isMoon(body)) return moonSizePxAt1x(body);

        float bodySizeAt1x = body.radiusKm * 0.00013761468F * 2.6F;
        bodySizeAt1x = Mth.clamp(bodySizeAt1x, 0.8F, 2.0F);
        return bodySizeAt1x * BODY_SCALE;
    }

    /**
     * Maps radii of 65..500 km linearly onto 0.2..0.5 before both scales; 282.5 km gives t = 0.5
     * and about 0.129. Radii at or below 65 km give about 0.074, and radii at or above 500 km give
     * about 0.185.
     */
    static float moonSizePxAt1x(CelestialBody moon) {
        float moonRadiusKm = Math.max(0.0F, moon.radiusKm);
        float radiusRangeKm = 435.0F;
        float t = (moonRadiusKm - 65.0F) / radiusRangeKm;
        t = Mth.clamp(t, 0.0F, 1.0F);
        return (0.2F + 0.3F * t) * BODY_SCALE * MOON_VISUAL_SCALE;
    }

    /**
     * True only for a body two levels below a root, meaning its parent also has a parent; null
     * input gives false.
     */
    static boolean isMoon(@Nullable CelestialBody body) {
        return body != null && body.parent != null && body.parent.parent != null;
    }
}
