/*
 * Registers material-style blocks: two metal storage blocks, salted fallout, a salt detonator, an
 * aluminium ladder and a fence gate with its own block set type and sound. Each block goes through
 * RalveTix.REG with suppliers for its properties, and a static block then places their items after
 * existing entries in the blocks and nukes creative tabs. The fence gate's BlockSetType is
 * registered while the class loads, and gateSound fills its open and close sound slots. The after
 * helper wraps the shared insertAfter call so that each entry needs only a tab, an anchor path and
 * a handle.
 */
package com.ralvetix.blocks;

import com.hbm.blocks.generic.BlockFallout;
import com.hbm.inventory.OreDictManager;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.bomb.BlockDetSalt;
import com.ralvetix.blocks.generic.BlockFenceGate;
import com.ralvetix.blocks.generic.BlockSaltedFallout;
import com.ralvetix.inventory.OreDictManagerSpace;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class MaterialBlocksSpace {

    /**
     * Both storage blocks are plain Block instances that share the properties built in storage.
     */
    public static final Reg.Handle<Block> BLOCK_NICKEL = storage("block_nickel", OreDictManagerSpace.NI);
    public static final Reg.Handle<Block> BLOCK_OSMIRIDIUM = storage("block_osmiridium", OreDictManager.OSMIRIDIUM);

    /**
     * This starts from the base fallout properties and adds random ticks, so the game makes random
     * tick calls on the block.
     */
    public static final Reg.Handle<BlockSaltedFallout> SALTED_FALLOUT =
            RalveTix.REG.blockItem("salted_fallout", BlockSaltedFallout::new,
                    () -> BlockFallout.defaultProperties().randomTicks());

    /**
     * Hardness 0.1 breaks it almost at once, and resistance 0.0 gives it no blast resistance at
     * all.
     */
    public static final Reg.Handle<BlockDetSalt> DET_SALT =
            RalveTix.REG.blockItem("det_salt", BlockDetSalt::new,
                    () -> BlockBehaviour.Properties.of()
                            .strength(0.1F, 0.0F)
                            .sound(SoundType.STONE)
                            .requiresCorrectToolForDrops());

    /**
     * PushReaction.DESTROY makes a piston break the ladder instead of moving it.
     */
    public static final Reg.Handle<LadderBlock> LADDER_ALUMINIUM =
            RalveTix.REG.blockItem("ladder_aluminium", LadderBlock::new,
                    () -> BlockBehaviour.Properties.of()
                            .strength(0.25F, 1.2F)
                            .sound(SoundType.STONE)
                            .noOcclusion()
                            .pushReaction(PushReaction.DESTROY));

    /**
     * Registers the sound id in the sound registry; the BlockSetType below builds its own event
     * objects for the same id through gateSound.
     */
    public static final RegistryHandle<SoundEvent> FENCE_GATE_SOUND =
            NeoForgeRegistrar.registerSound("ralvetix:block.fencegate");

    /**
     * The same fence-gate sound fills all four door and trapdoor open and close slots, while
     * pressure plates and buttons fall back to vanilla metal and stone clicks.
     */
    public static final BlockSetType FENCE_GATE_SET = BlockSetType.register(new BlockSetType(
            "ralvetix_fence_gate",
            true,
            true,
            false,
            BlockSetType.PressurePlateSensitivity.EVERYTHING,
            SoundType.STONE,
            gateSound(),
            gateSound(),
            gateSound(),
            gateSound(),
            SoundEvents.METAL_PRESSURE_PLATE_CLICK_OFF,
            SoundEvents.METAL_PRESSURE_PLATE_CLICK_ON,
            SoundEvents.STONE_BUTTON_CLICK_OFF,
            SoundEvents.STONE_BUTTON_CLICK_ON));

    /**
     * The block factory is a lambda so it can pass FENCE_GATE_SET to the constructor alongside the
     * properties. Hardness 5.0 makes it slow to mine, but blast resistance is only 0.6.
     */
    public static final Reg.Handle<BlockFenceGate> FENCE_GATE =
            RalveTix.REG.blockItem("fence_gate", props -> new BlockFenceGate(FENCE_GATE_SET, props),
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 0.6F)
                            .noOcclusion()
                            .requiresCorrectToolForDrops()
                            .pushReaction(PushReaction.DESTROY));

    static {
        // Each anchor path is resolved into an id by Library.id inside after.
        after(CreativeContents.Tab.BLOCKS, "block_niter", BLOCK_NICKEL);
        after(CreativeContents.Tab.BLOCKS, "block_steel", BLOCK_OSMIRIDIUM);
        after(CreativeContents.Tab.BLOCKS, "fallout", SALTED_FALLOUT);
        // The detonator is the only one placed in the nukes tab; the others go in the blocks tab.
        after(CreativeContents.Tab.NUKES, "det_nuke", DET_SALT);
        after(CreativeContents.Tab.BLOCKS, "door_bunker", FENCE_GATE);
    }

    /**
     * Every storage block gets metal colour and sound, 5.0 hardness and 6.0 resistance, and needs
     * the correct tool to drop.
     */
    private static Reg.Handle<Block> storage(String name, OreDictManager.DictFrame dict) {
        return RalveTix.REG.blockItem(name, Block::new,
                () -> BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(5.0F, 6.0F)
                        .sound(SoundType.METAL)
                        .requiresCorrectToolForDrops());
    }

    /**
     * Returns a new variable-range SoundEvent for "ralvetix:block.fencegate" on each call. It is
     * not the handle object from FENCE_GATE_SOUND.
     */
    private static SoundEvent gateSound() {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("ralvetix", "block.fencegate"));
    }

    /**
     * Builds a model suffix from the gate's state. For example, NORTH, "lower", right true and
     * open true give "_north_lower_right_open", and the same state closed on the left gives
     * "_north_lower_left".
     */
    private static String gateModel(Direction facing, String half, boolean right, boolean open) {
        return "_" + facing.getSerializedName() + "_" + half + "_" + (right ? "right" : "left") + (open ? "_open" : "");
    }

    /**
     * The stack supplier calls block.get() only when the tab is filled, which is after the block
     * has been registered.
     */
    private static void after(CreativeContents.Tab tab, String anchor, Reg.Handle<? extends Block> block) {
        CreativeContents.insertAfter(tab, Library.id(anchor), () -> new ItemStack(block.get()));
    }

    /**
     * Static holder only, so it cannot be instantiated.
     */
    private MaterialBlocksSpace() {
    }
}
