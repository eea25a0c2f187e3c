package com.ralvetix.items.weapon;

import com.hbm.items.weapon.ItemCustomMissilePart;
import com.hbm.registration.Reg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Ties the space missile parts to the base mod's: a space part built on one of the base mod's
 * meshes is drawn through the item definition of the base part that owns that mesh.
 */
public final class MissileEditsSpace {

    /**
     * Maps base mesh name prefixes to base item name prefixes, so mp_t_10_solid maps to
     * mp_thruster_10_solid. No key is a prefix of another, so the unspecified iteration order of
     * Map.of cannot change a result.
     */
    private static final Map<String, String> MESH_PREFIXES = Map.of(
            "mp_t_", "mp_thruster_", "mp_f_", "mp_fuselage_", "mp_s_", "mp_stability_", "mp_w_", "mp_warhead_");

    /**
     * Empty until install runs, so restyledDefinitions returns an empty map before then.
     */
    private static Map<ResourceLocation, ResourceLocation> restyled = Map.of();

    private MissileEditsSpace() {}

    /** Maps each space part on a base mesh to its base part; runs once the parts are registered. */
    public static void install() {
        Map<ResourceLocation, ResourceLocation> map = new HashMap<>();
        // Only the parts listed here are checked. A new space part on a base mesh must be added to
        // this list to be restyled.
        for (Reg.Handle<ItemCustomMissilePart> part : List.of(MissilePartsSpace.MP_THRUSTER_10_HYDRAZINE,
                MissilePartsSpace.MP_THRUSTER_20_METHALOX, MissilePartsSpace.MP_THRUSTER_20_METHALOX_DUAL,
                MissilePartsSpace.MP_THRUSTER_20_METHALOX_TRIPLE, MissilePartsSpace.MP_THRUSTER_20_HYDROGEN,
                MissilePartsSpace.MP_THRUSTER_20_HYDROGEN_DUAL, MissilePartsSpace.MP_THRUSTER_20_HYDROGEN_TRIPLE,
                MissilePartsSpace.MP_THRUSTER_20_HYDRAZINE, MissilePartsSpace.MP_FUSELAGE_10_HYDRAZINE,
                MissilePartsSpace.RP_FUSELAGE_20_12, MissilePartsSpace.RP_FUSELAGE_20_6, MissilePartsSpace.RP_FUSELAGE_20_3,
                MissilePartsSpace.RP_FUSELAGE_20_1, MissilePartsSpace.RP_FUSELAGE_20_12_HYDRAZINE, MissilePartsSpace.RP_LEGS_20,
                MissilePartsSpace.RP_CAPSULE_20, MissilePartsSpace.RP_STATION_CORE_20, MissilePartsSpace.RP_POD_20)) {
            // A part with its own non-hbm mesh maps to null and is left out.
            ResourceLocation base = baseItemOf(part.get().mesh);
            if (base != null) map.put(part.id(), base);
        }
        // Replaced as a whole immutable map rather than changed in place.
        restyled = Map.copyOf(map);
    }

    /** The base part owning a base mesh: "hbm:models/missile_parts/mp_t_10_solid.obj" is hbm:mp_thruster_10_solid. */
    private static ResourceLocation baseItemOf(ResourceLocation mesh) {
        if (mesh == null || !"hbm".equals(mesh.getNamespace())) return null;
        String path = mesh.getPath();
        // Takes the last path segment and strips ".obj". For example,
        // "models/missile_parts/mp_t_10_solid.obj" becomes "mp_t_10_solid".
        String name = path.substring(path.lastIndexOf('/') + 1, path.endsWith(".obj") ? path.length() - 4 : path.length());
        for (Map.Entry<String, String> prefix : MESH_PREFIXES.entrySet())
            if (name.startsWith(prefix.getKey())) return ResourceLocation.fromNamespaceAndPath("hbm", prefix.getValue() + name.substring(prefix.getKey().length()));
        // An hbm mesh with none of the known prefixes gives no mapping.
        return null;
    }

    /** Space part id to the base part id whose item definition it reuses. */
    public static Map<ResourceLocation, ResourceLocation> restyledDefinitions() {
        return restyled;
    }
}
