/*
 * Builds per-body bedrock ore tables and registers them with the shared bedrock ore code. The
 * static block runs once at class load and calls register for each of ten bodies, which turns
 * every typeRow into a CelestialBedrockOreType and records it in the global kind list, the flat
 * TYPES list, a new BedrockOreSet and the BY_BODY map. Lookups resolve a dimension or level to its
 * body's set, falling back to Kerbin's set. install then plugs these lookups into the shared hooks
 * under the ralvetix key and swaps the plain bedrock ore entries in the parts creative tab for
 * per-body samples and types, so it only sees what the static block has registered.
 */
package com.ralvetix.items.special;

import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.material.Mats;
import com.hbm.items.CreativeContents;
import com.hbm.items.ModDataComponents;
import com.hbm.items.ModItems;
import com.hbm.items.special.BedrockOreSample;
import com.hbm.items.special.BedrockOreSet;
import com.hbm.items.special.ItemBedrockOreNew;
import com.hbm.lib.Library;
import com.hbm.world.feature.BedrockOreFeature;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.inventory.material.MatsSpace;
import com.ralvetix.items.PartsItemsSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

import static com.hbm.items.special.ItemBedrockOreNew.o;

/**
 * Bedrock ore sets for each celestial body.
 */
public final class CelestialBedrockOre {

    /**
     * Maps each registered body to its ore set; being an EnumMap, its key iteration follows the
     * enum declaration order, not registration order, which fixes the order of samples() and of
     * the tab inserts.
     */
    private static final Map<SolarSystem.Body, BedrockOreSet> BY_BODY = new EnumMap<>(SolarSystem.Body.class);
    /**
     * Flat list of every type from every body in registration order, so one body's rows stay
     * contiguous and bodies follow the order of the register calls.
     */
    private static final List<CelestialBedrockOreType> TYPES = new ArrayList<>();

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private CelestialBedrockOre() {
    }

    static {
        // Kerbin must stay registered here, because both of overloads fall back to
        // BY_BODY.get(KERBIN) when a dimension has no matching set.
        register(SolarSystem.Body.KERBIN,
                typeRow("light", o(Mats.MAT_IRON, 18), o(Mats.MAT_COPPER, 9), o(Mats.MAT_CRYOLITE, 6), o(Mats.MAT_SODIUM, 3)),
                typeRow("heavy", o(Mats.MAT_TUNGSTEN, 18), o(Mats.MAT_TUNGSTEN, 9), o(MatsSpace.MAT_ZINC, 6), o(MatsSpace.MAT_ZINC, 3)),
                typeRow("nonmetal", o(Mats.MAT_COAL, 18), o(Mats.MAT_LIGNITE, 9), o(Mats.MAT_SULFUR, 6), o(Mats.MAT_KNO, 3)),
                typeRow("crystal", o(Mats.MAT_REDSTONE, 18), o(Mats.MAT_ASBESTOS, 9), o(Mats.MAT_DIAMOND, 6), o(Mats.MAT_EMERALD, 3))
        );

        register(SolarSystem.Body.MUN,
                typeRow("light", o(Mats.MAT_LITHIUM, 18), o(Mats.MAT_IRON, 9), o(Mats.MAT_SODIUM, 6), o(Mats.MAT_CHLOROCALCITE, 3)),
                typeRow("heavy", o(Mats.MAT_LEAD, 18), o(MatsSpace.MAT_ZINC, 9), o(Mats.MAT_GOLD, 6), o(Mats.MAT_BISMUTH, 3)),
                typeRow("rare", o(Mats.MAT_COBALT, 18), o(Mats.MAT_RAREEARTH, 9), o(Mats.MAT_NEODYMIUM, 6), o(Mats.MAT_STRONTIUM, 3)),
                typeRow("nonmetal", o(Mats.MAT_SULFUR, 18), o(Mats.MAT_FLUORITE, 9), o(Mats.MAT_KNO, 6), o(Mats.MAT_SILICON, 3)),
                typeRow("crystal", o(MatsSpace.MAT_QUARTZ, 18), o(MatsSpace.MAT_LAPIS, 9), o(Mats.MAT_EMERALD, 6), o(Mats.MAT_CINNABAR, 3))
        );

        register(SolarSystem.Body.MINMUS,
                typeRow("light", o(Mats.MAT_COPPER, 18), o(Mats.MAT_TITANIUM, 9), o(Mats.MAT_CHLOROCALCITE, 6), o(Mats.MAT_COPPER, 3)),
                typeRow("heavy", o(Mats.MAT_LEAD, 18), o(Mats.MAT_GOLD, 9), o(Mats.MAT_TUNGSTEN, 6), o(Mats.MAT_BISMUTH, 3)),
                typeRow("rare", o(Mats.MAT_ZIRCONIUM, 18), o(Mats.MAT_BORON, 9), o(Mats.MAT_COBALT, 6), o(Mats.MAT_STRONTIUM, 3)),
                typeRow("nonmetal", o(Mats.MAT_SULFUR, 18), o(Mats.MAT_KNO, 9), o(Mats.MAT_FLUORITE, 6), o(Mats.MAT_SILICON, 3)),
                typeRow("crystal", o(Mats.MAT_EMERALD, 18), o(MatsSpace.MAT_LAPIS, 9), o(Mats.MAT_DIAMOND, 6), o(Mats.MAT_EMERALD, 3))
        );
        register(SolarSystem.Body.DUNA,
                typeRow("light", o(Mats.MAT_IRON, 18), o(MatsSpace.MAT_NICKEL, 9), o(Mats.MAT_TITANIUM, 6), o(Mats.MAT_CHLOROCALCITE, 3)),
                typeRow("heavy", o(Mats.MAT_BERYLLIUM, 18), o(Mats.MAT_TUNGSTEN, 9), o(MatsSpace.MAT_ZINC, 6), o(Mats.MAT_BISMUTH, 3)),
                typeRow("rare", o(Mats.MAT_RAREEARTH, 18), o(Mats.MAT_BORON, 9), o(Mats.MAT_ZIRCONIUM, 6), o(Mats.MAT_STRONTIUM, 3)),
                typeRow("actinide", o(Mats.MAT_THORIUM, 18), o(Mats.MAT_RADIUM, 9), o(Mats.MAT_POLONIUM, 6), o(Mats.MAT_U233, 3)),
                typeRow("nonmetal", o(Mats.MAT_FLUORITE, 18), o(Mats.MAT_SULFUR, 9), o(Mats.MAT_SILICON, 6), o(Mats.MAT_PHOSPHORUS, 3)),
                typeRow("crystal", o(Mats.MAT_REDSTONE, 18), o(Mats.MAT_CINNABAR, 9), o(Mats.MAT_DIAMOND, 6), o(Mats.MAT_MOLYSITE, 3))
        );

        register(SolarSystem.Body.MOHO,
                typeRow("light", o(Mats.MAT_TITANIUM, 18), o(Mats.MAT_CHLOROCALCITE, 9), o(MatsSpace.MAT_NICKEL, 6), o(Mats.MAT_LITHIUM, 3)),
                typeRow("heavy", o(Mats.MAT_GOLD, 18), o(MatsSpace.MAT_ZINC, 9), o(Mats.MAT_LEAD, 6), o(Mats.MAT_BISMUTH, 3)),
                typeRow("rare", o(Mats.MAT_NEODYMIUM, 18), o(Mats.MAT_ZIRCONIUM, 9), o(MatsSpace.MAT_BROMINE, 6), o(Mats.MAT_STRONTIUM, 3)),
                typeRow("actinide", o(MatsSpace.MAT_AUSTRALIUM, 18), o(MatsSpace.MAT_AUSTRALIUM, 9), o(MatsSpace.MAT_TASMANITE, 6), o(MatsSpace.MAT_AYERITE, 3)),
                typeRow("nonmetal", o(MatsSpace.MAT_GLOWSTONE, 18), o(Mats.MAT_PHOSPHORUS, 9), o(Mats.MAT_SULFUR, 6), o(MatsSpace.MAT_PHOSPHORUS_W, 3)),
                typeRow("crystal", o(Mats.MAT_CINNABAR, 18), o(Mats.MAT_REDSTONE, 9), o(MatsSpace.MAT_QUARTZ, 6), o(Mats.MAT_MOLYSITE, 3))
        );

        register(SolarSystem.Body.DRES,
                typeRow("light", o(MatsSpace.MAT_NICKEL, 18), o(Mats.MAT_TITANIUM, 9), o(Mats.MAT_CADMIUM, 6), o(MatsSpace.MAT_GALLIUM, 3)),
                typeRow("heavy", o(MatsSpace.MAT_ZINC, 18), o(Mats.MAT_GOLD, 9), o(Mats.MAT_BISMUTH, 6), o(Mats.MAT_ARSENIC, 3)),
                typeRow("rare", o(Mats.MAT_TANTALIUM, 18), o(Mats.MAT_LANTHANIUM, 9), o(Mats.MAT_NIOBIUM, 6), o(Mats.MAT_STRONTIUM, 3)),
                typeRow("actinide", o(Mats.MAT_URANIUM, 18), o(Mats.MAT_RADIUM, 9), o(Mats.MAT_TECHNETIUM, 6), o(Mats.MAT_U238, 3)),
                typeRow("nonmetal", o(Mats.MAT_SILICON, 18), o(Mats.MAT_SILICON, 9), o(Mats.MAT_FLUORITE, 6), o(Mats.MAT_FLUORITE, 3)),
                typeRow("crystal", o(Mats.MAT_DIAMOND, 18), o(Mats.MAT_BORAX, 9), o(Mats.MAT_MOLYSITE, 6), o(Mats.MAT_MOLYSITE, 3))
        );

        register(SolarSystem.Body.EVE,
                typeRow("light", o(Mats.MAT_SODIUM, 18), o(Mats.MAT_CHLOROCALCITE, 9), o(Mats.MAT_IRON, 6), o(Mats.MAT_CO60, 3)),
                typeRow("heavy", o(Mats.MAT_TUNGSTEN, 18), o(Mats.MAT_LEAD, 9), o(Mats.MAT_ARSENIC, 6), o(Mats.MAT_PB209, 3)),
                typeRow("rare", o(Mats.MAT_NIOBIUM, 18), o(Mats.MAT_STRONTIUM, 9), o(MatsSpace.MAT_IODINE, 6), o(Mats.MAT_AU198, 3)),
                typeRow("actinide", o(Mats.MAT_PLUTONIUM, 18), o(Mats.MAT_POLONIUM, 9), o(Mats.MAT_NEPTUNIUM, 6), o(Mats.MAT_PU239, 3)),
                typeRow("schrabidic", o(Mats.MAT_SCHRABIDIUM, 18), o(Mats.MAT_SOLINIUM, 9), o(Mats.MAT_GHIORSIUM, 6), o(Mats.MAT_SCHRABIDIUM, 3)),
                typeRow("crystal", o(Mats.MAT_SODALITE, 18), o(Mats.MAT_MOLYSITE, 9), o(Mats.MAT_DIAMOND, 6), o(Mats.MAT_BORAX, 3))
        );

        register(SolarSystem.Body.IKE,
                typeRow("light", o(Mats.MAT_COPPER, 18), o(Mats.MAT_BAUXITE, 9), o(MatsSpace.MAT_NICKEL, 6), o(Mats.MAT_SODIUM, 3)),
                typeRow("heavy", o(Mats.MAT_LEAD, 18), o(MatsSpace.MAT_ZINC, 9), o(Mats.MAT_GOLD, 6), o(Mats.MAT_ARSENIC, 3)),
                typeRow("rare", o(Mats.MAT_BORON, 18), o(Mats.MAT_NEODYMIUM, 9), o(Mats.MAT_STRONTIUM, 6), o(Mats.MAT_LANTHANIUM, 3)),
                typeRow("hazard", o(Mats.MAT_URANIUM, 18), o(Mats.MAT_U238, 9), o(Mats.MAT_PLUTONIUM, 6), o(Mats.MAT_TECHNETIUM, 3))
        );

        register(SolarSystem.Body.LAYTHE,
                typeRow("light", o(Mats.MAT_ALUMINIUM, 18), o(Mats.MAT_TITANIUM, 9), o(MatsSpace.MAT_GALLIUM, 6), o(MatsSpace.MAT_HAFNIUM, 3)),
                typeRow("heavy", o(Mats.MAT_BERYLLIUM, 18), o(Mats.MAT_TUNGSTEN, 9), o(Mats.MAT_LEAD, 6), o(Mats.MAT_ARSENIC, 3)),
                typeRow("rare", o(Mats.MAT_RAREEARTH, 18), o(Mats.MAT_NEODYMIUM, 9), o(Mats.MAT_STRONTIUM, 6), o(Mats.MAT_NIOBIUM, 3)),
                typeRow("actinide", o(Mats.MAT_URANIUM, 18), o(Mats.MAT_THORIUM, 9), o(Mats.MAT_POLONIUM, 6), o(Mats.MAT_U235, 3)),
                typeRow("nonmetal", o(Mats.MAT_CHLOROCALCITE, 18), o(Mats.MAT_COAL, 9), o(Mats.MAT_FLUORITE, 6), o(Mats.MAT_SILICON, 3)),
                typeRow("crystal", o(Mats.MAT_ASBESTOS, 18), o(Mats.MAT_SODALITE, 9), o(Mats.MAT_DIAMOND, 6), o(Mats.MAT_SODALITE, 3))
        );

        register(SolarSystem.Body.TEKTO,
                typeRow("light", o(Mats.MAT_TITANIUM, 18), o(Mats.MAT_COPPER, 9), o(MatsSpace.MAT_NICKEL, 6), o(Mats.MAT_LITHIUM, 3)),
                typeRow("heavy", o(Mats.MAT_BERYLLIUM, 18), o(Mats.MAT_LEAD, 9), o(MatsSpace.MAT_ZINC, 6), o(MatsSpace.MAT_ZINC, 3)),
                typeRow("rare", o(Mats.MAT_BORON, 18), o(Mats.MAT_RAREEARTH, 9), o(Mats.MAT_TANTALIUM, 6), o(Mats.MAT_BISMUTH, 3)),
                typeRow("actinide", o(Mats.MAT_URANIUM, 18), o(Mats.MAT_NEPTUNIUM, 9), o(Mats.MAT_RADIUM, 6), o(Mats.MAT_TECHNETIUM, 3)),
                typeRow("crystal", o(Mats.MAT_EMERALD, 18), o(Mats.MAT_SILICON, 9), o(Mats.MAT_MOLYSITE, 6), o(Mats.MAT_BORAX, 3)),
                typeRow("plastic", o(Mats.MAT_POLYMER, 18), o(Mats.MAT_RUBBER, 9), o(MatsSpace.MAT_SEMTEX, 6), o(Mats.MAT_PVC, 3))
        );
    }



    /**
     * Returns a function instead of a type so each row can be written once inside a register call
     * without repeating the body; register applies it to its own body. The four outputs go to the
     * type's constructor in the order primary, acid, solvent, rad, and the same material may
     * appear in more than one slot, as in Kerbin's heavy row.
     */
    private static Function<SolarSystem.Body, CelestialBedrockOreType> typeRow(String suffix, ItemBedrockOreNew.BedrockOreOutput primary, ItemBedrockOreNew.BedrockOreOutput acid, ItemBedrockOreNew.BedrockOreOutput solvent, ItemBedrockOreNew.BedrockOreOutput rad) {
        return body -> new com.ralvetix.items.special.CelestialBedrockOreType(body, suffix, primary, acid, solvent, rad);
    }

    @SafeVarargs
    private static void register(SolarSystem.Body body, Function<SolarSystem.Body, CelestialBedrockOreType>... rows) {
        // Binds every row to this body; the row order here becomes the index order of the set's
        // kinds, which sample relies on when sizing its amounts array.
        List<CelestialBedrockOreType> specs = Arrays.stream(rows).map(row -> row.apply(body)).toList();
        // Each type is also added to the shared global kind list, so calling register twice for a
        // body would add its types there twice.
        for (var s : specs) ItemBedrockOreNew.BedrockOreType.KINDS.add(s);
        TYPES.addAll(specs);
        // The set is named after the body and gets an unmodifiable copy of the specs, plus a
        // translated line whose argument is the translated body name built from the key "body."
        // plus that name.
        BedrockOreSet set = new BedrockOreSet(body.name, List.copyOf(specs), Component.translatable("item.ralvetix.bedrock_ore_base.mined_on", Component.translatable("body." + body.name)));
        BedrockOreSet.SETS.add(set);
        // A second register for the same body would replace the map entry while the earlier set
        // stays in SETS.
        BY_BODY.put(body, set);
    }


    /**
     * Returns null for any body that no register call covered.
     */
    public static @Nullable BedrockOreSet get(SolarSystem.Body body) {
        return BY_BODY.get(body);
    }

    /** All celestial bedrock ore types across every body. */
    public static List<CelestialBedrockOreType> getAllTypes() {
        // Returns a copy, so callers cannot add to or remove from TYPES.
        return List.copyOf(TYPES);
    }

    /**
     * Resolves a dimension to its body's set; a null body enum or a body without a set both yield
     * Kerbin's set, so this returns null only if Kerbin itself is absent.
     */
    public static BedrockOreSet of(ResourceKey<Level> dimension) {
        SolarSystem.Body body = CelestialBody.getBody(dimension).getEnum();
        BedrockOreSet set = body == null ? null : BY_BODY.get(body);
        return set != null ? set : BY_BODY.get(SolarSystem.Body.KERBIN);
    }

    /**
     * Delegates to the dimension-key overload, so the Kerbin fallback applies to levels too.
     */
    public static BedrockOreSet of(Level level) {
        return of(level.dimension());
    }

    /** A base bedrock-ore sample already tagged with {@code body}'s set. */
    public static ItemStack sample(SolarSystem.Body body) {
        // The body must be one registered in the static block, since set is dereferenced on the
        // next line without a null check.
        BedrockOreSet set = BY_BODY.get(body);
        // One amount per kind in the set, all set to 1.0; for example Kerbin has four rows, giving
        // [1.0, 1.0, 1.0, 1.0], while Duna's six rows give six entries.
        double[] amounts = new double[set.kinds().size()];
        java.util.Arrays.fill(amounts, 1.0);
        ItemStack stack = new ItemStack(ModItems.BEDROCK_ORE_BASE);
        // The base item is the same for every body; only the attached sample component, holding
        // the set and amounts, tells bodies apart.
        stack.set(ModDataComponents.BEDROCK_ORE_SAMPLE.get(), new BedrockOreSample(set, amounts));
        return stack;
    }

    private static java.util.List<ItemStack> samples() {
        // Builds one fresh sample per registered body, in enum order of the map keys.
        return BY_BODY.keySet().stream().map(CelestialBedrockOre::sample).toList();
    }

    /** The bedrock acid of this dimension's provider, or {@code null}. */
    private static @Nullable FluidStackNTM boreFluid(Level level) {
        // Yields null when the level has no celestial provider, and otherwise whatever acid the
        // provider reports, which may itself be null.
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        return provider == null ? null : provider.getBedrockAcid();
    }

    /**
     * Hooks the lookups into the shared bedrock ore code under the ralvetix key, then rebuilds the
     * parts tab entries.
     */
    public static void install() {
        // The cast fixes the target type so the Level overload of the two of methods is the one
        // bound to this hook.
        BedrockOreSet.OF.install("ralvetix", (Function<Level, BedrockOreSet>) CelestialBedrockOre::of);
        // Each call to the installed supplier builds new sample stacks, so callers do not share
        // ItemStack instances.
        BedrockOreSet.SAMPLES.install("ralvetix", (Supplier<List<ItemStack>>) CelestialBedrockOre::samples);
        // Bedrock bore features will ask this hook for the fluid of the level they run in.
        BedrockOreFeature.BORE_FLUID.install("ralvetix", (Function<Level, FluidStackNTM>) CelestialBedrockOre::boreFluid);
        // Replace the plain bedrock ore entries with the per-body samples and types.
        ResourceLocation base = Library.id("bedrock_ore_base");
        // Every entry below is inserted after this same anchor item in the parts tab, so their
        // final relative placement depends on how insertAfter handles repeated inserts at one
        // point.
        ResourceLocation after = ResourceLocation.fromNamespaceAndPath("ralvetix", "bedrock_ore_fragment_pvc");
        // The plain base and plain ore entries are removed so the per-body versions replace them
        // instead of appearing alongside them.
        CreativeContents.remove(CreativeContents.Tab.PARTS, base);
        CreativeContents.remove(CreativeContents.Tab.PARTS, Library.id("bedrock_ore"));
        for (var body : BY_BODY.keySet()) {
            // The suppliers capture the body and call sample lazily, so stacks are built when the
            // tab asks for them rather than during install.
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS, after, () -> sample(body));
        }
        // One entry per type across all bodies, each made at base grade from the captured type.
        for (var type : TYPES) {
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS, after,
                    () -> ItemBedrockOreNew.make(ItemBedrockOreNew.BedrockOreGrade.BASE, type));
        }

        // These three part items are inserted after the same anchor as the ore entries.
        CreativeContents.insertAfter(CreativeContents.Tab.PARTS, after, () -> new ItemStack(PartsItemsSpace.CRYSTAL_MINERAL.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.PARTS, after, () -> new ItemStack(PartsItemsSpace.CRYSTAL_CLEANED.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.PARTS, after, () -> new ItemStack(PartsItemsSpace.MINERAL_DUST.get()));
    }
}
