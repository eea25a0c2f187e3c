// Stand-in for the base mod's com.hbm.client.render.RenderBeam: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.entity.projectile.EntityBulletBeamBase;
import com.hbm.items.weapon.sedna.BulletConfig;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import org.jetbrains.annotations.Nullable;

public final class RenderBeam {
    private static final Map<BulletConfig, BiConsumer<EntityBulletBeamBase, Float>> RENDERERS = new IdentityHashMap<>();

    private RenderBeam() {
    }

    public static void setRenderer(BulletConfig config, BiConsumer<EntityBulletBeamBase, Float> renderer) {
        RENDERERS.put(config, renderer);
    }

    public static @Nullable BiConsumer<EntityBulletBeamBase, Float> getRenderer(BulletConfig config) {
        return RENDERERS.get(config);
    }
}
