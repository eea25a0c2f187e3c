// Stand-in for the base mod's com.hbm.main.ResourceManager: only what ralvetix calls.
package com.hbm.main;

import com.hbm.lib.Library;
import com.hbm.render.loader.HFRWavefrontObject;

import net.minecraft.resources.ResourceLocation;

// The base mod's shared textures and models.
public final class ResourceManager {
    public static final ResourceLocation white_tex = Library.id("textures/models/misc/white.png");
    public static final ResourceLocation universal_tex = Library.id("textures/models/misc/universal.png");
    public static final ResourceLocation particle_base_tex = Library.id("textures/particle/particle_base.png");
    public static final ResourceLocation foundry_stream_tex = Library.id("textures/models/machines/foundry_stream.png");
    public static final ResourceLocation lpw2_tex = Library.id("textures/models/machines/lpw2.png");
    public static final ResourceLocation fusion_plasma_sparkle_tex = Library.id("textures/models/machines/fusion_plasma_sparkle.png");
    public static final ResourceLocation glint_bf_tex = Library.id("textures/misc/glint_bf.png");

    public static final HFRWavefrontObject sphere_uv = new HFRWavefrontObject(Library.id("models/misc/sphere_uv.obj"));
    public static final HFRWavefrontObject bobble = new HFRWavefrontObject(Library.id("models/trinkets/bobble.obj"));
    public static final HFRWavefrontObject miner_rocket = new HFRWavefrontObject(Library.id("models/machines/miner_rocket.obj"));

    private ResourceManager() {}
}
