package com.ralvetix.blocks.ore;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockOreNetherFire;
import com.hbm.blocks.generic.BlockOutgas;
import com.hbm.items.CreativeContents;
import com.hbm.items.armor.ItemModLens;
import com.hbm.items.tool.ItemSurveyScanner;
import com.hbm.lib.Library;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.RalveTix;
import com.ralvetix.dim.SolarSystem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import org.jspecify.annotations.Nullable;

/**
 * Registers the celestial ore blocks: a host copy for ores hosted in space and
 * one copy for each body that carries the ore. Also places them in the blocks
 * tab and hooks them into the prospecting tools and the reserve lookup.
 */
public final class CelestialOresSpace {

	/** Morkite's step sound. */
	public static final RegistryHandle<SoundEvent> STEP_MORKITE = NeoForgeRegistrar.registerSound("ralvetix:step.morkite");

	/**
	 * Model template that every ore copy is drawn from; each copy pairs it with a stone texture
	 * and the spec's overlay.
	 */
	private static final String TEMPLATE = "ralvetix:block/celestial_ore";

	/**
	 * Stone texture for copies without a body stone of their own: the space host,
	 * orbit and Kerbin. Every other body uses its entry in {@link #STONES}.
	 */
	private static final String HOST_STONE = "minecraft:block/stone";
	/**
	 * Bodies missing from this map get null from the lookup, so a body that carries an ore must
	 * have an entry here unless it is orbit or Kerbin.
	 */
	private static final Map<SolarSystem.Body, String> STONES = new EnumMap<>(Map.ofEntries(
			Map.entry(SolarSystem.Body.LAYTHE, HOST_STONE),
			Map.entry(SolarSystem.Body.MUN, "ralvetix:block/moon_rock"),
			Map.entry(SolarSystem.Body.MINMUS, "ralvetix:block/minmus_stone"),
			Map.entry(SolarSystem.Body.DUNA, "ralvetix:block/duna_rock"),
			Map.entry(SolarSystem.Body.MOHO, "ralvetix:block/moho_stone"),
			Map.entry(SolarSystem.Body.DRES, "ralvetix:block/dresbase"),
			Map.entry(SolarSystem.Body.EVE, "ralvetix:block/eve_stone_2"),
			Map.entry(SolarSystem.Body.IKE, "ralvetix:block/ike_stone"),
			Map.entry(SolarSystem.Body.TEKTO, "hbm:block/basalt")));

	/** NTM's first ore block, where the space ores slot into the blocks tab. */
	private static final ResourceLocation FIRST_NTM_ORE = Library.id("ore_uranium");

	private CelestialOresSpace() {}

	static {
		// The order of the ore values matters: listInBlockTab walks them in the same order and
		// carries the anchor from one ore to the next.
		for (CelestialOre ore : CelestialOre.values()) {
			// Ores hosted in space get a host copy, built as the orbit variant.
			if (ore.spec.host == CelestialOre.Host.SPACE)
				ore.spaceHost = declare(RalveTix.REG.blockItem(ore.name, factory(ore, SolarSystem.Body.ORBIT),
						() -> properties(ore.spec)), ore, HOST_STONE);
			// Australium and Rare get uncommon-rarity items.
			for (SolarSystem.Body body : ore.bodies()) {
				// The rarity override only changes the item; both branches register the same block
				// factory and properties.
				Reg.Handle<Block> holder = ore == CelestialOre.RARE || ore == CelestialOre.AUSTRALIUM
						? RalveTix.REG.blockItem(ore.id(body), factory(ore, body), () -> properties(ore.spec),
								(block, stats) -> new BlockItem(block, stats.rarity(Rarity.UNCOMMON)))
						: RalveTix.REG.blockItem(ore.id(body), factory(ore, body), () -> properties(ore.spec));
				// Orbit and Kerbin use plain stone; every other body its own.
				ore.bodies.put(body, declare(holder, ore,
						body == SolarSystem.Body.ORBIT || body == SolarSystem.Body.KERBIN ? HOST_STONE : STONES.get(body)));
			}
		}
		// These three steps run after every copy is registered, because they read the host and
		// body handles that were filled in above.
		listInBlockTab();
		prospecting();
		ReservesSpace.install();
	}

	/** Registers the ores with the survey scanner and the neutrino lens. */
	private static void prospecting() {
		// Each body's oil copy reads as NTM's matching oil ore.
		for (SolarSystem.Body body : CelestialOre.OIL.bodies()) {
			// Suppliers defer the lookup, so the alias can be registered before the registry has
			// created the block.
			Supplier<Block> twin = () -> CelestialOre.OIL.block(body);
			ItemSurveyScanner.alias(twin, ItemSurveyScanner.Deposit.OIL);
			ItemModLens.alias(twin, ModBlocks.ORE_OIL::get);
		}
		// Bedrock oil gets the same aliasing, but it points at NTM's bedrock oil ore and deposit.
		for (SolarSystem.Body body : CelestialOre.BEDROCK_OIL.bodies()) {
			Supplier<Block> twin = () -> CelestialOre.BEDROCK_OIL.block(body);
			ItemSurveyScanner.alias(twin, ItemSurveyScanner.Deposit.BEDROCK_OIL);
			ItemModLens.alias(twin, ModBlocks.ORE_BEDROCK_OIL::get);
		}
		// Gas and brine get scanner lines of their own.
		List<Supplier<? extends Block>> gas = withHost(CelestialOre.GAS);
		// Each list starts with the host block, so ore.host() must resolve once the suppliers are
		// read.
		List<Supplier<? extends Block>> brine = withHost(CelestialOre.BRINE);
		ItemSurveyScanner.addLine("chat.ralvetix.surveyScanner.foundGas", ChatFormatting.WHITE, gas);
		ItemSurveyScanner.addLine("chat.ralvetix.surveyScanner.foundBrine", ChatFormatting.WHITE, brine);
		// The neutrino lens marks gas and brine blocks.
		Component gasMarker = Component.translatable("marker.ralvetix.neutrino_lens.natural_gas");
		Component brineMarker = Component.translatable("marker.ralvetix.neutrino_lens.brine");
		// Every gas and brine block uses the same range and colour; only the marker text tells
		// them apart.
		for (Supplier<? extends Block> block : gas) ItemModLens.addTarget(block, 300, gasMarker, 10526880);
		for (Supplier<? extends Block> block : brine) ItemModLens.addTarget(block, 300, brineMarker, 10526880);
	}

	/** The ore's host block followed by its copy on every body. */
	private static List<Supplier<? extends Block>> withHost(CelestialOre ore) {
		List<Supplier<? extends Block>> blocks = new ArrayList<>();
		// Method reference evaluated lazily; it is called only when the scanner or lens reads the
		// list.
		blocks.add(ore::host);
		for (SolarSystem.Body body : ore.bodies()) blocks.add(() -> ore.block(body));
		return blocks;
	}

	/** Block properties from an ore's spec - strength, sound, light, ticking and spawning. */
	private static BlockBehaviour.Properties properties(CelestialOre.Spec spec) {
		BlockBehaviour.Properties properties = BlockBehaviour.Properties.of()
				.mapColor(MapColor.STONE)
				.strength(spec.hardness, spec.resistance)
				.sound(spec.morkite ? MorkiteSoundType.INSTANCE : SoundType.STONE)
				.requiresCorrectToolForDrops();
		// Zero or negative light keeps the vanilla default rather than installing a light
		// function.
		if (spec.light > 0) properties.lightLevel(state -> spec.light);
		// Gas-emitting ores tick randomly.
		if (spec.gas != CelestialOre.Gas.NONE) properties.randomTicks();
		// Stops every mob from spawning on the block, whatever the entity type.
		if (spec.noSpawn) properties.isValidSpawn((state, level, pos, entity) -> false);
		return properties;
	}

	/**
	 * The block constructor a spec calls for: outgassing ores, fire ores, fluid
	 * reserves with the block they drain to, drained deposits, or a plain block.
	 */
	private static Function<BlockBehaviour.Properties, Block> factory(CelestialOre ore,
			SolarSystem.Body body) {
		CelestialOre.Spec spec = ore.spec;
		// The checks go in priority order: a gas setting wins over fire, and fire wins over
		// reserve, so a spec flagging more than one gets only the first.
		if (spec.gas == CelestialOre.Gas.RADON)
			return props -> new BlockOutgas(props, () -> ModBlocks.GAS_RADON.get(), true);
		if (spec.gas == CelestialOre.Gas.ASBESTOS)
			return props -> new BlockOutgas(props, () -> ModBlocks.GAS_ASBESTOS.get(), true);
		if (spec.fire) return BlockOreNetherFire::new;
		if (spec.reserve != null) {
			BlockOreFluid.ReserveType type = spec.reserve;
			// spec.drained must name a CelestialOre constant exactly, or valueOf throws while the
			// class is being initialised.
			@Nullable CelestialOre emptyFamily = spec.drained == null ? null : CelestialOre.valueOf(spec.drained);
			// The drained block is taken from the same body as this copy, so a reserve always
			// empties into its own body's variant.
			@Nullable Supplier<Block> empty = emptyFamily == null ? null : () -> emptyFamily.block(body);
			return props -> new BlockOreFluid(props, empty, type, body, emptyFamily);
		}
		// Drained deposits build a block with no reserve; a fluid spec needs reserve set instead.
		if (spec.drainedDeposit) return BlockOreFluid.Drained::new;
		return Block::new;
	}

	/** Declares a registered ore block and returns its handle unchanged. */
	private static Reg.Handle<Block> declare(Reg.Handle<Block> handle, CelestialOre ore, String stone) {
		CelestialOre.Spec spec = ore.spec;
		String overlay = "ralvetix:block/" + spec.overlay;
		if (spec.dict != null) {}
		if (spec.archetype != null) {}
		if (spec.needs != null) {}
		return handle;
	}

	/**
	 * Lists the declared ores in the blocks tab, each behind its anchor: NTM's own
	 * ore for NTM-hosted ores, the space host or its {@code after} entry for
	 * space-hosted ones.
	 */
	private static void listInBlockTab() {
		// A null anchor sends entries before NTM's first ore until an NTM-hosted ore or an after
		// entry sets one.
		@Nullable ResourceLocation anchor = null;
		for (CelestialOre ore : CelestialOre.values()) {
			if (ore.spec.host == CelestialOre.Host.NTM) anchor = ore.hostId();
			if (ore.spec.host == CelestialOre.Host.SPACE) {
				if (ore.spec.after != null) anchor = Library.id(ore.spec.after);
				list(anchor, () -> new ItemStack(ore.host()));
				// After the host is placed, later entries anchor on it so the body copies list
				// right behind it.
				if (anchor != null) anchor = ore.hostId(); // the bodies follow the host
			}
			for (SolarSystem.Body body : ore.bodies()) {
				Reg.Handle<? extends Block> holder = ore.bodies.get(body);
				// Each body copy is inserted after the same anchor.
				list(anchor, () -> new ItemStack(holder.get()));
			}
		}
	}

	/** With an anchor, right after it; without one, before NTM's first ore. */
	private static void list(@Nullable ResourceLocation anchor, Supplier<ItemStack> entry) {
		if (anchor == null) CreativeContents.insertBefore(CreativeContents.Tab.BLOCKS, FIRST_NTM_ORE, entry);
		else CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, anchor, entry);
	}
}
