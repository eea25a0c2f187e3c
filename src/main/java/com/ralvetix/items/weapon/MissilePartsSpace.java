/*
 * Registers rocket and missile part items, a custom rocket item and drive items with the mod
 * registry, then places them in creative tabs. Each part goes through part(): meshOf turns a
 * "namespace:name" mesh into a model id, the thruster, fuselage and warhead helpers build skin
 * texture paths, and the per-part lambda configures a fresh ItemCustomMissilePart before
 * setAssembly adds its sizes, mesh and skin. Static fields initialize in textual order, so the
 * static block at the end runs only after every handle field has been assigned.
 * VERTEX_NORMAL_MESHES is built with the same meshOf, so its entries equal the mesh ids that
 * part() passes to setAssembly.
 */
package com.ralvetix.items.weapon;

import com.hbm.items.CreativeContents;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.ModDataComponentsSpace;

import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Static holder for the space-related item handles and their creative tab placement.
 */
public final class MissilePartsSpace {
    /**
     * The trailing colon is needed: meshOf splits on the first colon, and the prefixed skin
     * strings are handed straight to ResourceLocation.parse.
     */
    private static final String NTM = "hbm:";
    private static final String SPACE = "ralvetix:";

    /**
     * Mesh ids built by meshOf, so membership checks match part meshes exactly, for example NTM +
     * "mp_f_10_kerosene" used by MP_FUSELAGE_10_HYDRAZINE. Set.of throws on duplicate entries, so
     * each mesh may appear only once here.
     */
    public static final Set<ResourceLocation> VERTEX_NORMAL_MESHES = Set.of(
            meshOf(NTM + "mp_f_10_kerosene"), meshOf(NTM + "mp_f_10_long_kerosene"), meshOf(NTM + "mp_f_10_15_kerosene"),
            meshOf(NTM + "mp_f_15_kerosene"), meshOf(NTM + "mp_f_15_hydrogen"), meshOf(NTM + "mp_f_15_20_kerosene"),
            meshOf(SPACE + "mp_f_20_usa"), meshOf(SPACE + "mp_f_20_6_usa"),
            meshOf(SPACE + "mp_f_20_3_usa"), meshOf(SPACE + "mp_f_20_1_usa"), meshOf(SPACE + "mp_f_20_neo"),
            meshOf(SPACE + "mp_w_fairing"), meshOf(SPACE + "rp_landing_capsule"), meshOf(SPACE + "rp_drop_pod")
    );

    /**
     * The mesh id is resolved once, when the handle is created, and captured by the factory
     * lambda. The build step runs before setAssembly, so setAssembly's height, guiHeight, mesh and
     * skin are applied on top of whatever build configured. When stacks is false the item is
     * limited to a stack size of 1.
     */
    private static Reg.Handle<ItemCustomMissilePart> part(String name, String particle,
            String mesh, String skin, float height, float guiHeight, boolean stacks,
            UnaryOperator<ItemCustomMissilePart> build) {
        ResourceLocation meshId = meshOf(mesh);
        return RalveTix.REG.item(name,
                p -> build.apply(new ItemCustomMissilePart(p)).setAssembly(height, guiHeight, meshId, ResourceLocation.parse(skin)),
                stacks ? Item.Properties::new : () -> new Item.Properties().stacksTo(1));
    }

    public static float fuselageLift(float guiHeight) {
        // For guiHeight 8 this gives 2.5 - 0.625 = 1.875, for 2.5 it gives 0.5, and at 2 it
        // reaches 0. Below 2 the result is negative, and a guiHeight of 0 yields negative infinity
        // under float division.
        return 2.5f - 5f / guiHeight;
    }

    // "namespace:name" -> namespace:models/missile_parts/name.obj
    private static ResourceLocation meshOf(String mesh) {
        // With no colon, indexOf returns -1, so the prefix is empty and the whole string becomes
        // the path, which ResourceLocation.parse puts in the default "minecraft" namespace.
        int colon = mesh.indexOf(':');
        return ResourceLocation.parse(mesh.substring(0, colon + 1) + "models/missile_parts/" + mesh.substring(colon + 1) + ".obj");
    }

    /**
     * Only a path is returned; callers prepend NTM or SPACE, so SPACE +
     * thruster("mp_t_20_methalox") becomes
     * "ralvetix:textures/models/missile_parts/thrusters/mp_t_20_methalox.png".
     */
    private static String thruster(String name) { return "textures/models/missile_parts/thrusters/" + name + ".png"; }
    private static String fuselage(String name) { return "textures/models/missile_parts/fuselages/" + name + ".png"; }
    private static String warhead(String name) { return "textures/models/missile_parts/warheads/" + name + ".png"; }

    /**
     * Reuses the hbm solid-fuel thruster mesh and skin but sets a hydrazine fuel kind.
     */
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_10_HYDRAZINE = part("mp_thruster_10_hydrazine", "mp_thruster", NTM + "mp_t_10_solid", NTM + thruster("mp_t_10_solid"), 0.5f, 1f, true,
            p -> p.makeThruster(MissileKindsSpace.HYDRAZINE, 1f, 1.5f, ItemCustomMissilePart.PartSize.SIZE_10).setHealth(15));
    /**
     * The methalox and hydrogen thrusters below reuse hbm kerosene meshes and differ from each
     * other only in fuel kind and skin.
     */
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_METHALOX = part("mp_thruster_20_methalox", "mp_thruster", NTM + "mp_t_20_kerosene", SPACE + thruster("mp_t_20_methalox"), 2f, 2f, true,
            p -> p.makeThruster(MissileKindsSpace.METHALOX, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_METHALOX_DUAL = part("mp_thruster_20_methalox_dual", "mp_thruster", NTM + "mp_t_20_kerosene_dual", SPACE + thruster("mp_t_20_methalox_dual"), 2f, 2f, true,
            p -> p.makeThruster(MissileKindsSpace.METHALOX, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_METHALOX_TRIPLE = part("mp_thruster_20_methalox_triple", "mp_thruster", NTM + "mp_t_20_kerosene_triple", SPACE + thruster("mp_t_20_methalox_dual"), 2f, 2f, true,
            p -> p.makeThruster(MissileKindsSpace.METHALOX, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_HYDROGEN = part("mp_thruster_20_hydrogen", "mp_thruster", NTM + "mp_t_20_kerosene", SPACE + thruster("mp_t_20_hydrogen"), 2f, 2f, true,
            p -> p.makeThruster(ItemCustomMissilePart.FuelType.HYDROGEN, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_HYDROGEN_DUAL = part("mp_thruster_20_hydrogen_dual", "mp_thruster", NTM + "mp_t_20_kerosene_dual", SPACE + thruster("mp_t_20_hydrogen_dual"), 2f, 2f, true,
            p -> p.makeThruster(ItemCustomMissilePart.FuelType.HYDROGEN, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_HYDROGEN_TRIPLE = part("mp_thruster_20_hydrogen_triple", "mp_thruster", NTM + "mp_t_20_kerosene_triple", SPACE + thruster("mp_t_20_hydrogen_dual"), 2f, 2f, true,
            p -> p.makeThruster(ItemCustomMissilePart.FuelType.HYDROGEN, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(30));
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_HYDRAZINE = part("mp_thruster_20_hydrazine", "mp_thruster", SPACE + "mp_t_20_hydrazine", SPACE + thruster("mp_t_20_hydrazine"), 3f, 2.5f, true,
            p -> p.makeThruster(MissileKindsSpace.HYDRAZINE, 1f, 100f, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(35));

    /**
     * Parts whose mesh is listed in VERTEX_NORMAL_MESHES, like this hbm kerosene fuselage, get
     * exactly that set member as their mesh id.
     */
    public static final Reg.Handle<ItemCustomMissilePart> MP_FUSELAGE_10_HYDRAZINE = part("mp_fuselage_10_hydrazine", "mp_fuselage", NTM + "mp_f_10_kerosene", SPACE + fuselage("mp_f_10_hydrazine"), 4f, 3f, true,
            p -> p.makeFuselage(MissileKindsSpace.HYDRAZINE, 2000, ItemCustomMissilePart.PartSize.SIZE_10, ItemCustomMissilePart.PartSize.SIZE_10).setHealth(25));
    /**
     * The integer argument of the size-20 fuselages grows with their height: 6000 for height 1,
     * 16000 for 3, 32000 for 6 and 64000 for 12.
     */
    public static final Reg.Handle<ItemCustomMissilePart> RP_FUSELAGE_20_12 = part("rp_f_20_12", "mp_fuselage", SPACE + "mp_f_20_usa", SPACE + fuselage("mp_f_20_kerosene_usa"), 12f, 8f, true,
            p -> p.makeFuselage(MissileKindsSpace.ANY, 64000, ItemCustomMissilePart.PartSize.SIZE_20, ItemCustomMissilePart.PartSize.SIZE_20));

    public static final Reg.Handle<ItemCustomMissilePart> RP_FUSELAGE_20_6 = part("rp_f_20_6", "mp_fuselage", SPACE + "mp_f_20_6_usa", SPACE + fuselage("mp_f_20_kerosene_usa"), 6f, 4.5f, true,
            p -> p.makeFuselage(MissileKindsSpace.ANY, 32000, ItemCustomMissilePart.PartSize.SIZE_20, ItemCustomMissilePart.PartSize.SIZE_20));

    public static final Reg.Handle<ItemCustomMissilePart> RP_FUSELAGE_20_3 = part("rp_f_20_3", "mp_fuselage", SPACE + "mp_f_20_3_usa", SPACE + fuselage("mp_f_20_kerosene"), 3f, 2.5f, true,
            p -> p.makeFuselage(MissileKindsSpace.ANY, 16000, ItemCustomMissilePart.PartSize.SIZE_20, ItemCustomMissilePart.PartSize.SIZE_20));

    public static final Reg.Handle<ItemCustomMissilePart> RP_FUSELAGE_20_1 = part("rp_f_20_1", "mp_fuselage", SPACE + "mp_f_20_1_usa", SPACE + fuselage("mp_f_20_kerosene"), 1f, 1.5f, true,
            p -> p.makeFuselage(MissileKindsSpace.ANY, 6000, ItemCustomMissilePart.PartSize.SIZE_20, ItemCustomMissilePart.PartSize.SIZE_20));

    /**
     * The registry name is "mp_fuselage_20_hydrazine", not the field name, so any lookup by id
     * must use that string.
     */
    public static final Reg.Handle<ItemCustomMissilePart> RP_FUSELAGE_20_12_HYDRAZINE = part("mp_fuselage_20_hydrazine", "mp_fuselage", SPACE + "mp_f_20_neo", SPACE + fuselage("mp_f_20_hydrazine"), 10f, 8f, true,
            p -> p.makeFuselage(MissileKindsSpace.HYDRAZINE, 12500, ItemCustomMissilePart.PartSize.SIZE_20, ItemCustomMissilePart.PartSize.SIZE_20).setHealth(25));

    /**
     * Passing false for stacks makes the legs and the three warhead-slot parts below unstackable.
     */
    public static final Reg.Handle<ItemCustomMissilePart> RP_LEGS_20 = part("rp_l_20", "mp_fuselage", SPACE + "rp_s_20_leggy", NTM + "textures/models/thegadget3_.png", 2.4f, 3f, false,
            p -> p.makeStability(0f, ItemCustomMissilePart.PartSize.SIZE_20));

    public static final Reg.Handle<ItemCustomMissilePart> RP_CAPSULE_20 = part("rp_c_20", "mp_warhead", SPACE + "rp_landing_capsule", SPACE + warhead("rp_landing_capsule"), 3.5f, 2.25f, false,
            p -> p.makeWarhead(MissileKindsSpace.APOLLO, 15f, 8f, ItemCustomMissilePart.PartSize.SIZE_20));

    /**
     * Same configuration call as the capsule and pod, but with the SATELLITE kind and 64 in place
     * of 8 or 4.
     */
    public static final Reg.Handle<ItemCustomMissilePart> RP_STATION_CORE_20 = part("rp_sc_20", "mp_warhead", SPACE + "mp_w_fairing", SPACE + warhead("mp_w_fairing"), 7f, 5f, false,
            p -> p.makeWarhead(MissileKindsSpace.SATELLITE, 15f, 64f, ItemCustomMissilePart.PartSize.SIZE_20));

    public static final Reg.Handle<ItemCustomMissilePart> RP_POD_20 = part("rp_pod_20", "mp_warhead", SPACE + "rp_drop_pod", SPACE + warhead("rp_drop_pod"), 3f, 2.25f, false,
            p -> p.makeWarhead(MissileKindsSpace.APOLLO, 15f, 4f, ItemCustomMissilePart.PartSize.SIZE_20));

    /**
     * Registered directly rather than through part(), so no assembly data is set, and it is
     * limited to a stack size of 1.
     */
    public static final Reg.Handle<ItemCustomRocket> ROCKET_CUSTOM = RalveTix.REG.item("rocket_custom", ItemCustomRocket::new,
            () -> new Item.Properties().stacksTo(1));

    public static final Reg.Handle<Item> HARD_DRIVE = RalveTix.REG.item("hard_drive", Item::new, Item.Properties::new);
    /**
     * A family keyed on SolarSystem.Body; the static block asks it for one stack per body through
     * stack(body).
     */
    public static final ItemFamily<SolarSystem.Body, ItemVOTVdrive> HARD_DRIVE_FULL = RalveTix.REG.family("hard_drive_full", SolarSystem.Body.class,
            ItemVOTVdrive::new, () -> new Item.Properties().stacksTo(1));

    static {
        // Every handle above is already initialized here, because static initializers run in
        // source order and this block comes last.
        ResourceLocation after = Library.id("mp_thruster_10_solid");
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_10_HYDRAZINE));

        // All six methalox and hydrogen thrusters share one anchor, so their final order in the
        // tab depends on how insertAfter handles repeated inserts at one point.
        after = Library.id("mp_thruster_20_kerosene_triple");
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_METHALOX));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_METHALOX_DUAL));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_METHALOX_TRIPLE));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_HYDROGEN));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_HYDROGEN_DUAL));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(MP_THRUSTER_20_HYDROGEN_TRIPLE));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, Library.id("mp_thruster_20_solid_multier"), stack(MP_THRUSTER_20_HYDRAZINE));

        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, Library.id("mp_fuselage_10_solid"), stack(MP_FUSELAGE_10_HYDRAZINE));
        // All size-20 fuselages, legs and warhead-slot parts share the "mp_c_5" anchor.
        after = Library.id("mp_c_5");
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_FUSELAGE_20_12));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_FUSELAGE_20_6));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_FUSELAGE_20_3));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_FUSELAGE_20_1));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_FUSELAGE_20_12_HYDRAZINE));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_LEGS_20));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_CAPSULE_20));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_STATION_CORE_20));
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, after, stack(RP_POD_20));

        CreativeContents.insertAfter(CreativeContents.Tab.PARTS, Library.id("part_grip_pvc"), stack(HARD_DRIVE));
        // Each loop iteration captures its own body, so each supplier builds a stack for a
        // different body.
        for (SolarSystem.Body body : SolarSystem.Body.values()) {
            CreativeContents.insertBefore(CreativeContents.Tab.CONTROL, Library.id("pellet_rtg_radium"), () -> {
                ItemStack stack = HARD_DRIVE_FULL.stack(body);
                // The component is set inside the supplier, so each call builds a new stack
                // carrying its own fresh drive data.
                stack.set(ModDataComponentsSpace.DRIVE.get(), new ItemVOTVdrive.Data(ItemVOTVdrive.Data.VERSION, 0, Optional.empty(), true, false, "", "", false));
                return stack;
            });
        }
    }

    /**
     * Wrapping the lookup in a supplier defers handle.get() until the tab asks for a stack,
     * instead of calling it while this class initializes.
     */
    private static Supplier<ItemStack> stack(Reg.Handle<? extends Item> handle) {
        return () -> new ItemStack(handle.get());
    }

    /**
     * Private so the class is never instantiated; it only holds static members.
     */
    private MissilePartsSpace() {}
}
