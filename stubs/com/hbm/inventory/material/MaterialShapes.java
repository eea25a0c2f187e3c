// Stand-in for the base mod's com.hbm.inventory.material.MaterialShapes: only what ralvetix calls.
package com.hbm.inventory.material;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class MaterialShapes {
    public static final List<MaterialShapes> allShapes = new ArrayList<>();

    public static final MaterialShapes QUANTUM = new MaterialShapes(1, null);
    public static final MaterialShapes NUGGET = new MaterialShapes(8, "nugget");
    public static final MaterialShapes DUSTTINY = new MaterialShapes(8, "powder_tiny");
    public static final MaterialShapes BILLET = new MaterialShapes(48, "billet");
    public static final MaterialShapes INGOT = new MaterialShapes(72, "ingot");
    public static final MaterialShapes DUST = new MaterialShapes(72, "powder");
    public static final MaterialShapes PLATE = new MaterialShapes(72, "plate");
    public static final MaterialShapes FRAGMENT = new MaterialShapes(1, "bedrock_ore_fragment");
    public static final MaterialShapes BLOCK = new MaterialShapes(648, null);

    private final int quantity;
    public final @Nullable String autogenItemPrefix;

    private MaterialShapes(int quantity, @Nullable String autogenItemPrefix) {
        this.quantity = quantity;
        this.autogenItemPrefix = autogenItemPrefix;
        allShapes.add(this);
    }

    public int q(int amount) {
        return quantity * amount;
    }

    public String autogenItemId(String materialSlug) {
        return autogenItemPrefix + "_" + materialSlug;
    }
}
