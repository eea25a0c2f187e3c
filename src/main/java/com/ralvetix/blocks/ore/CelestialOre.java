/*
 * Defines a fixed catalogue of ore variants for a set of solar-system bodies, each declared with a
 * fluent Spec builder. A Spec records the host block the ore is based on, its block properties, an
 * optional ore-dictionary frame, a drop rule, an optional fluid reserve and the bodies it spawns
 * on. Each constant resolves its host in one of three ways: a block looked up by path in the hbm
 * namespace, a supplied vanilla block, or a separately registered handle in this mod's own
 * namespace. Per-body block handles placed in the bodies map take precedence over the host when a
 * block for a given body is requested.
 */
package com.ralvetix.blocks.ore;

import com.hbm.inventory.OreDictManager;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.OreDictManagerSpace;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public enum CelestialOre {
    /**
     * Each host is passed as a lambda, so Blocks.IRON_ORE is only read when the supplier is
     * called, not while the enum is initialised.
     */
    IRON("ore_iron", vanilla(() -> Blocks.IRON_ORE)
            .strength(3F, 3F).dict(OreDictManager.IRON).flat().needs(BlockTags.NEEDS_STONE_TOOL)
            .drop(Drop.fragment("minecraft:raw_iron")).everywhere()),
    GOLD("ore_gold", vanilla(() -> Blocks.GOLD_ORE)
            .strength(3F, 3F).dict(OreDictManager.GOLD).flat().needs(BlockTags.NEEDS_IRON_TOOL)
            .drop(Drop.fragment("minecraft:raw_gold")).everywhere()),
    REDSTONE("ore_redstone", vanilla(() -> Blocks.REDSTONE_ORE)
            .strength(3F, 3F).dict(OreDictManager.REDSTONE).bouncy().needs(BlockTags.NEEDS_IRON_TOOL)
            .drop(Drop.uniformBonus("minecraft:redstone", 4, 5)).everywhere()),
    LAPIS("ore_lapis", vanilla(() -> Blocks.LAPIS_ORE)
            .strength(3F, 3F).dict(OreDictManager.LAPIS).bouncy().needs(BlockTags.NEEDS_STONE_TOOL)
            .drop(Drop.fragment("minecraft:lapis_lazuli", 4, 9)).on(SolarSystem.Body.KERBIN, SolarSystem.Body.LAYTHE)),
    EMERALD("ore_emerald", vanilla(() -> Blocks.EMERALD_ORE)
            .strength(3F, 3F).dict(OreDictManager.EMERALD).bouncy().needs(BlockTags.NEEDS_IRON_TOOL)
            .drop(Drop.fragment("minecraft:emerald")).on(SolarSystem.Body.KERBIN, SolarSystem.Body.LAYTHE)),
    /**
     * A space host with no needs(...) call leaves the tool-tier tag null.
     */
    QUARTZ("ore_quartz", space()
            .strength(3F, 3F).dict(OreDictManager.NETHERQUARTZ).bouncy()
            .drop(Drop.fragment("minecraft:quartz")).on(SolarSystem.Body.MUN)),
    DIAMOND("ore_diamond", vanilla(() -> Blocks.DIAMOND_ORE)
            .strength(3F, 3F).dict(OreDictManager.DIAMOND).bouncy().needs(BlockTags.NEEDS_IRON_TOOL)
            .drop(Drop.fragment("minecraft:diamond")).everywhere()),

    /**
     * ntm() leaves ntmPath null, so the constructor fills it with the constant's name and the host
     * becomes the hbm block "ore_uranium".
     */
    URANIUM("ore_uranium", ntm()
            .strength(5F, 6F).dict(OreDictManager.U).flat().gas(Gas.RADON)
            .drop(Drop.fragment("hbm:raw_uranium")).everywhere()),
    /**
     * No drop(...) call, so the Spec keeps its default SELF drop; with no everywhere() or on(...)
     * call its spawnsOn set stays empty.
     */
    PLUTONIUM("ore_plutonium", space()
            .after("ore_uranium_scorched").strength(5F, 6F).dict(OreDictManager.PU).flat()),
    THORIUM("ore_thorium", ntm()
            .strength(5F, 6F).dict(OreDictManager.TH232).flat()
            .drop(Drop.fragment("hbm:raw_thorium")).everywhere()),
    MORKITE("ore_morkite", space()
            .strength(5F, 6F).bouncy().morkite()),
    TITANIUM("ore_titanium", ntm()
            .strength(5F, 6F).dict(OreDictManager.TI).flat()
            .drop(Drop.fragment("hbm:raw_titanium")).everywhere()),
    SULFUR("ore_sulfur", ntm()
            .strength(5F, 6F).dict(OreDictManager.S).bouncy()
            .drop(Drop.fragment("hbm:sulfur", 2, 4)).everywhere()),
    GLOWSTONE("ore_glowstone", space()
            .strength(5F, 6F).light(4).bouncy()
            .drop(Drop.fragment("minecraft:glowstone_dust", 1, 3)).on(SolarSystem.Body.MOHO)),
    NITER("ore_niter", ntm()
            .strength(5F, 6F).dict(OreDictManager.KNO).bouncy()
            .drop(Drop.fragment("hbm:niter", 2, 4)).everywhere()),
    COPPER("ore_copper", vanilla(() -> Blocks.COPPER_ORE)
            .strength(5F, 6F).dict(OreDictManager.CU).flat().needs(BlockTags.NEEDS_STONE_TOOL)
            .drop(Drop.fragment("minecraft:raw_copper", 2, 5)).everywhere()),
    /**
     * everywhereBut first adds every Body value, ORBIT included, and then removes KERBIN alone.
     */
    NICKEL("ore_nickel", space()
            .strength(5F, 6F).dict(OreDictManagerSpace.NI).flat().everywhereBut(SolarSystem.Body.KERBIN)),
    MINERAL("ore_mineral", space()
            .strength(5F, 6F).bouncy().on(SolarSystem.Body.IKE, SolarSystem.Body.MOHO)),
    ZINC("ore_zinc", space()
            .strength(5F, 6F).dict(OreDictManagerSpace.ZI).flat().everywhere()),
    TUNGSTEN("ore_tungsten", ntm()
            .strength(5F, 6F).dict(OreDictManager.W).flat()
            .drop(Drop.fragment("hbm:raw_tungsten")).everywhere()),
    ALUMINIUM("ore_aluminium", ntm()
            .strength(5F, 6F).dict(OreDictManager.AL).flat()
            .drop(Drop.fragment("hbm:raw_aluminium")).everywhere()),
    FLUORITE("ore_fluorite", ntm()
            .strength(5F, 6F).dict(OreDictManager.F).bouncy()
            .drop(Drop.fragment("hbm:fluorite", 2, 4)).everywhere()),
    BERYLLIUM("ore_beryllium", ntm()
            .strength(5F, 9F).dict(OreDictManager.BE).flat()
            .drop(Drop.fragment("hbm:raw_beryllium")).everywhere()),
    LEAD("ore_lead", ntm()
            .strength(5F, 6F).dict(OreDictManager.PB).flat()
            .drop(Drop.fragment("hbm:raw_lead")).everywhere()),

    /**
     * The second reserve argument is the name of the constant this deposit maps to once drained,
     * here OIL_EMPTY, kept as a plain string.
     */
    OIL("ore_oil", ntm()
            .strength(5F, 6F).bouncy().reserve(BlockOreFluid.ReserveType.OIL, "OIL_EMPTY")
            .drop(Drop.unsilkable("hbm:oil_tar_crude"))
            .on(SolarSystem.Body.KERBIN, SolarSystem.Body.DUNA, SolarSystem.Body.LAYTHE)),
    /**
     * Marks the drained form; it has no reserve and, without spawn calls, an empty spawnsOn set.
     */
    OIL_EMPTY("ore_oil_empty", ntm()
            .strength(5F, 6F).bouncy().drained()),
    GAS("ore_gas", space()
            .strength(5F, 6F).bouncy().reserve(BlockOreFluid.ReserveType.GAS, "GAS_EMPTY")
            .drop(Drop.unsilkable("ralvetix:ore_gas_empty"))
            .on(SolarSystem.Body.EVE)),
    /**
     * The overlay is set to "ore_oil_empty" in place of this constant's own name, so the
     * constructor's default does not apply.
     */
    GAS_EMPTY("ore_gas_empty", space()
            .strength(5F, 6F).bouncy().overlay("ore_oil_empty").drained()),
    LIGNITE("ore_lignite", ntm()
            .strength(5F, 9F).dict(OreDictManager.LIGNITE).bouncy().opaque()
            .drop(Drop.fragment("hbm:lignite")).on(SolarSystem.Body.KERBIN)),
    ASBESTOS("ore_asbestos", ntm()
            .strength(5F, 9F).dict(OreDictManager.ASBESTOS).bouncy().gas(Gas.ASBESTOS)
            .drop(Drop.fragment("hbm:ingot_asbestos")).on(SolarSystem.Body.KERBIN, SolarSystem.Body.IKE, SolarSystem.Body.LAYTHE)),
    SCHRABIDIUM("ore_schrabidium", ntm()
            .strength(15F, 360F).dict(OreDictManager.SA326).flat()
            .drop(Drop.fragment("hbm:raw_schrabidium")).on(SolarSystem.Body.EVE)),

    LITHIUM("ore_lithium", space()
            .strength(5F, 6F).dict(OreDictManager.LI).flat().on(SolarSystem.Body.MUN, SolarSystem.Body.IKE)),
    NIOBIUM("ore_niobium", space()
            .strength(5F, 6F).dict(OreDictManager.NB).flat().on(SolarSystem.Body.DRES, SolarSystem.Body.EVE)),
    CADMIUM("ore_cadmium", space()
            .strength(5F, 6F).flat()),
    PALLADIUM("ore_palladium", space()
            .strength(5F, 6F).flat()),
    IODINE("ore_iodine", space()
            .strength(5F, 6F).dict(OreDictManager.I).bouncy().on(SolarSystem.Body.EVE)),

    ARSENIC("ore_arsenic", space()
            .strength(5F, 6F).bouncy()),
    SILICON("ore_silicon", space()
            .strength(5F, 6F).bouncy()),

    FIRE("ore_fire", space()
            .strength(0.4F, 6F).dict(OreDictManager.P_RED).bouncy().fire()
            .drop(Drop.silkOr("hbm:powder_fire")).on(SolarSystem.Body.MOHO)),

    SHALE("ore_shale", space()
            .strength(1.5F, 6F).bouncy().on(SolarSystem.Body.MUN, SolarSystem.Body.MOHO, SolarSystem.Body.DRES)),
    BRINE("ore_brine", space()
            .strength(5F, 6F).bouncy().reserve(BlockOreFluid.ReserveType.BRINE, "BRINE_EMPTY")
            .drop(Drop.unsilkable("ralvetix:ore_brine_empty"))
            .on(SolarSystem.Body.MUN, SolarSystem.Body.MINMUS, SolarSystem.Body.IKE)),
    BRINE_EMPTY("ore_brine_empty", space()
            .strength(5F, 6F).bouncy().overlay("ore_oil_empty").drained()),
    TEKTO("ore_tekto", space()
            .strength(5F, 6F).bouncy().reserve(BlockOreFluid.ReserveType.OIL, "TEKTO_EMPTY")
            .drop(Drop.unsilkable("ralvetix:ore_tekto_empty"))
            .on(SolarSystem.Body.TEKTO)),
    TEKTO_EMPTY("ore_tekto_empty", space()
            .strength(5F, 6F).bouncy().overlay("ore_oil_empty").drained()),

    AUSTRALIUM("ore_australium", ntm()
            .strength(5F, 6F).dict(OreDictManager.AUSTRALIUM).flat().on(SolarSystem.Body.MOHO)),
    RARE("ore_rare", ntm()
            .strength(5F, 6F).dict(OreDictManager.RAREEARTH).bouncy()
            .drop(Drop.fragment("hbm:chunk_ore_rare")).everywhere()),
    COBALT("ore_cobalt", ntm()
            .strength(5F, 6F).dict(OreDictManager.CO).flat()
            .drop(Drop.fragment("hbm:raw_cobalt")).everywhere()),
    /**
     * The enum keeps the name "ore_cinnebar", but the explicit hbm path "ore_cinnabar" is used by
     * host(), hostId() and id(), so the two spellings differ by design of this entry.
     */
    CINNEBAR("ore_cinnebar", ntm("ore_cinnabar")
            .strength(5F, 6F).dict(OreDictManager.CINNABAR).bouncy()
            .drop(Drop.fragment("hbm:cinnabar")).everywhere()),

    COLTAN("ore_coltan", ntm()
            .strength(15F, 6F).dict(OreDictManager.COLTAN).flat()
            .drop(Drop.fragment("hbm:fragment_coltan")).on(SolarSystem.Body.KERBIN, SolarSystem.Body.IKE, SolarSystem.Body.DRES)),
    LANTHANIUM("ore_lanthanium", space()
            .strength(15F, 6F).dict(OreDictManager.LA).flat().on(SolarSystem.Body.DRES)),

    CLUSTER_IRON("cluster_iron", ntm()
            .strength(5F, 9F).flat()
            .drop(Drop.silkOr("hbm:crystal_iron")).everywhere()),
    CLUSTER_TITANIUM("cluster_titanium", ntm()
            .strength(5F, 9F).flat()
            .drop(Drop.silkOr("hbm:crystal_titanium")).everywhere()),
    CLUSTER_ALUMINIUM("cluster_aluminium", ntm()
            .strength(5F, 9F).flat()
            .drop(Drop.silkOr("hbm:crystal_aluminium")).everywhere()),
    CLUSTER_COPPER("cluster_copper", ntm()
            .strength(5F, 9F).flat()
            .drop(Drop.silkOr("hbm:crystal_copper")).everywhere()),

    /**
     * In Minecraft a hardness of -1 makes a block unbreakable. The null drained name means this
     * reserve has no drained counterpart.
     */
    BEDROCK_OIL("ore_bedrock_oil", ntm()
            .strength(-1F, 600000F).noSpawn().opaque().reserve(BlockOreFluid.ReserveType.OIL, null)
            .drop(Drop.nothing()).on(SolarSystem.Body.KERBIN));

    /**
     * Bodies used by NTM and SPACE hosted ores; unlike VANILLA_BODIES it leaves out ORBIT.
     */
    private static final List<SolarSystem.Body> BODIES = List.of(SolarSystem.Body.KERBIN, SolarSystem.Body.MUN,
            SolarSystem.Body.MINMUS, SolarSystem.Body.DUNA, SolarSystem.Body.MOHO,
            SolarSystem.Body.DRES, SolarSystem.Body.EVE, SolarSystem.Body.IKE, SolarSystem.Body.LAYTHE,
            SolarSystem.Body.TEKTO);

    /**
     * Bodies used by vanilla-hosted ores: the same ten as BODIES with ORBIT added at the front.
     */
    private static final List<SolarSystem.Body> VANILLA_BODIES = List.of(SolarSystem.Body.ORBIT,
            SolarSystem.Body.KERBIN, SolarSystem.Body.MUN,
            SolarSystem.Body.MINMUS, SolarSystem.Body.DUNA, SolarSystem.Body.MOHO, SolarSystem.Body.DRES,
            SolarSystem.Body.EVE, SolarSystem.Body.IKE, SolarSystem.Body.LAYTHE, SolarSystem.Body.TEKTO);

    /**
     * Base id of the ore; for SPACE hosts it is also the path of the host id in the "ralvetix"
     * namespace.
     */
    public final String name;

    /**
     * Owned by this constant alone, because every entry builds a fresh Spec from a factory call.
     */
    final Spec spec;

    /**
     * Per-body block handles; a body with no entry here falls back to host() in block(body).
     */
    final Map<SolarSystem.Body, Reg.Handle<? extends Block>> bodies = new EnumMap<>(SolarSystem.Body.class);

    /**
     * Handle of the host block for SPACE ores; host() dereferences it for that case, so it must be
     * assigned before that call.
     */
    Reg.@Nullable Handle<? extends Block> spaceHost;

    /**
     * Runs once per constant during enum initialisation and finishes the Spec's defaults in place.
     */
    CelestialOre(String name, Spec spec) {
        this.name = name;
        this.spec = spec;
        // Only NTM hosts without an explicit path take the name; ntm("ore_cinnabar") keeps its own
        // path.
        if (spec.host == Host.NTM && spec.ntmPath == null) spec.ntmPath = name;
        // An explicit overlay(...) call wins; otherwise the ore overlays under its own name, such
        // as "ore_iron" for IRON.
        if (spec.overlay == null) spec.overlay = name;
    }

    /**
     * The choice depends only on the host kind, not on spawnsOn; e.g. IRON returns the eleven
     * bodies including ORBIT, URANIUM the ten without it.
     */
    public List<SolarSystem.Body> bodies() {
        return spec.host == Host.VANILLA ? VANILLA_BODIES : BODIES;
    }

    public BlockState state(SolarSystem.Body body) {
        return block(body).defaultBlockState();
    }

    /**
     * Returns the body-specific block when one is mapped, otherwise the shared host block, so the
     * result never depends on spawnsOn.
     */
    public Block block(SolarSystem.Body body) {
        Reg.Handle<? extends Block> own = bodies.get(body);
        return own != null ? own.get() : host();
    }

    /**
     * Resolves the host block at call time rather than caching it.
     */
    public Block host() {
        return switch (spec.host) {
            // getOptional returns empty for an unknown id, which here becomes an
            // IllegalStateException naming both the ore and the missing path, e.g. "ore_cinnebar:
            // no hbm:ore_cinnabar".
            case NTM -> BuiltInRegistries.BLOCK.getOptional(Library.id(spec.ntmPath))
                    .orElseThrow(() -> new IllegalStateException(name + ": no hbm:" + spec.ntmPath));
            case VANILLA -> spec.vanilla.get();
            case SPACE -> spaceHost.get();
        };
    }

    /**
     * Read-only view over the Spec's live EnumSet, so callers cannot add or remove bodies through
     * it.
     */
    public Set<SolarSystem.Body> spawnsOn() {
        return Collections.unmodifiableSet(spec.spawnsOn);
    }

    enum Host {NTM, VANILLA, SPACE}

    enum Gas {NONE, RADON, ASBESTOS}

    /**
     * Drop rule with an item id and an optional count range; the single-argument factories set min
     * and max to 0.
     */
    record Drop(Drop.Kind kind, String item, int min, int max) {
        enum Kind {SELF, FRAGMENT, UNIFORM_BONUS, UNSILKABLE, SILK_OR, NOTHING}

        static Drop fragment(String item) {return new Drop(Kind.FRAGMENT, item, 0, 0);}

        static Drop fragment(String item, int min, int max) {return new Drop(Kind.FRAGMENT, item, min, max);}

        static Drop uniformBonus(String item, int min, int max) {return new Drop(Kind.UNIFORM_BONUS, item, min, max);}

        static Drop unsilkable(String item) {return new Drop(Kind.UNSILKABLE, item, 0, 0);}

        static Drop silkOr(String item) {return new Drop(Kind.SILK_OR, item, 0, 0);}

        /**
         * NOTHING carries an empty item id, which drop handling must not treat as a real id.
         */
        static Drop nothing() {return new Drop(Kind.NOTHING, "", 0, 0);}
    }

    /**
     * Builds a per-body id from the hbm path for NTM hosts, or from name otherwise, plus "_" and a
     * body suffix; e.g. IRON on ORBIT gives "ore_iron_orbit", while CINNEBAR uses the prefix
     * "ore_cinnabar_" followed by the body's name field.
     */
    String id(SolarSystem.Body body) {
        return (spec.host == Host.NTM ? spec.ntmPath : name) + "_"
                + (body == SolarSystem.Body.ORBIT ? "orbit" : body.name);
    }

    /**
     * Unlike host(), this never fails on a missing hbm block, because it only builds the id; the
     * VANILLA branch still calls the supplier to read the block's registry key.
     */
    ResourceLocation hostId() {
        return switch (spec.host) {
            case NTM -> Library.id(spec.ntmPath);
            case VANILLA -> BuiltInRegistries.BLOCK.getKey(spec.vanilla.get());
            case SPACE -> ResourceLocation.fromNamespaceAndPath("ralvetix", name);
        };
    }

    /**
     * Mutable builder for one ore; every setter returns this so calls chain inside the enum
     * constants, and a later call to the same setter replaces the earlier value.
     */
    static final class Spec {
        final Host host;
        @Nullable String ntmPath;
        @Nullable Supplier<Block> vanilla;
        @Nullable String after;
        float hardness, resistance;
        int light;
        boolean morkite, fire, noSpawn, opaque, drainedDeposit;
        @Nullable String overlay;
        Gas gas = Gas.NONE;
        BlockOreFluid.@Nullable ReserveType reserve;
        @Nullable String drained;
        OreDictManager.@Nullable DictFrame dict;
        @Nullable TagKey<Item> archetype;
        @Nullable TagKey<Block> needs;
        /**
         * Default drop when drop(...) is never called: the ore drops itself.
         */
        Drop drop = new Drop(Drop.Kind.SELF, "", 0, 0);
        /**
         * Spawn calls only add to this set, so on(...) after everywhere() has no effect, while
         * everywhereBut removes its single body after adding all.
         */
        final EnumSet<SolarSystem.Body> spawnsOn = EnumSet.noneOf(SolarSystem.Body.class);

        private Spec(Host host) {this.host = host;}

        Spec after(String anchor) {this.after = anchor; return this;}

        Spec strength(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        Spec light(int light) {this.light = light; return this;}

        Spec morkite() {this.morkite = true; return this;}

        Spec fire() {this.fire = true; return this;}

        Spec noSpawn() {this.noSpawn = true; return this;}

        Spec opaque() {this.opaque = true; return this;}

        Spec drained() {this.drainedDeposit = true; return this;}

        Spec overlay(String texture) {this.overlay = texture; return this;}

        Spec gas(Gas gas) {this.gas = gas; return this;}

        /**
         * Stores the fluid reserve type together with the constant name of its drained form, or
         * null when there is none.
         */
        Spec reserve(BlockOreFluid.ReserveType type, @Nullable String drained) {
            this.reserve = type;
            this.drained = drained;
            return this;
        }

        Spec dict(OreDictManager.DictFrame dict) {this.dict = dict; return this;}

        /**
         * flat() and bouncy() both write archetype in the default "minecraft" namespace, so
         * whichever is called last decides the tag.
         */
        Spec flat() {this.archetype = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("sulfur_cube_archetype/slow_flat")); return this;}

        Spec bouncy() {this.archetype = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("sulfur_cube_archetype/slow_bouncy")); return this;}

        Spec needs(TagKey<Block> tier) {this.needs = tier; return this;}

        Spec drop(Drop drop) {this.drop = drop; return this;}

        /**
         * Adds every Body constant, including ORBIT, even though bodies() offers ORBIT only for
         * vanilla hosts.
         */
        Spec everywhere() {this.spawnsOn.addAll(EnumSet.allOf(SolarSystem.Body.class)); return this;}

        Spec everywhereBut(SolarSystem.Body body) {everywhere(); spawnsOn.remove(body); return this;}

        /**
         * List.of rejects null elements with a NullPointerException, so every listed body must be
         * non-null.
         */
        Spec on(SolarSystem.Body... bodies) {this.spawnsOn.addAll(List.of(bodies)); return this;}
    }

    /**
     * A null path is resolved to the constant's name by the enum constructor.
     */
    private static Spec ntm() {return ntm(null);}

    private static Spec ntm(@Nullable String path) {
        Spec spec = new Spec(Host.NTM);
        spec.ntmPath = path;
        return spec;
    }

    /**
     * Keeps only the supplier, so the vanilla block is looked up lazily each time host() or
     * hostId() runs.
     */
    private static Spec vanilla(Supplier<Block> block) {
        Spec spec = new Spec(Host.VANILLA);
        spec.vanilla = block;
        return spec;
    }

    private static Spec space() {return new Spec(Host.SPACE);}

}
