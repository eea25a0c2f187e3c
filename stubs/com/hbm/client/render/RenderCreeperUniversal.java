// Stand-in for the base mod's com.hbm.client.render.RenderCreeperUniversal: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.core.LivingEntityRenderState;
import com.hbm.backport.client.core.MobRenderer;
import com.hbm.entity.mob.EntityCreeperBase;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

// A creeper-shaped mob with its own skin; the swell factor scales the pre-explosion puff.
public class RenderCreeperUniversal extends MobRenderer<EntityCreeperBase, LivingEntityRenderState, Void> {
    private final ResourceLocation texture;

    public RenderCreeperUniversal(EntityRendererProvider.Context context, ResourceLocation texture, float swellMod) {
        super(context, null, 0.5F);
        this.texture = texture;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public ResourceLocation getTextureLocation(LivingEntityRenderState state) {
        return texture;
    }
}
