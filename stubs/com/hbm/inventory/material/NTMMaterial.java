// Stand-in for the base mod's com.hbm.inventory.material.NTMMaterial: only what ralvetix calls.
package com.hbm.inventory.material;

import java.util.List;

import net.minecraft.network.chat.Component;

public class NTMMaterial {
    public final int id;
    public final String namespace;
    public final String slug;
    public final int solidColorLight;
    public final int solidColorDark;
    public final int moltenColor;
    public final List<MaterialShapes> shapes;

    public NTMMaterial(int id, String namespace, String slug, int solidColorLight, int solidColorDark, MaterialShapes... shapes) {
        this.id = id;
        this.namespace = namespace;
        this.slug = slug;
        this.solidColorLight = solidColorLight;
        this.solidColorDark = solidColorDark;
        this.moltenColor = solidColorLight;
        this.shapes = List.of(shapes);
    }

    public String getUnlocalizedName() {
        return "hbmmat." + slug;
    }

    public String getLocalizedName() {
        return Component.translatable(getUnlocalizedName()).getString();
    }
}
