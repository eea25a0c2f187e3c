// Stand-in for the game's net.minecraft.world.level.block.Blocks: only what ralvetix calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Registers into BuiltInRegistries.BLOCK when the class initializes, as the game's bootstrap does.
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block STONE = register("stone", stone(MapColor.STONE, 1.5F, 6.0F));
    /**
     * A plain block here: the game's grass block spreads and turns to dirt on random ticks, which
     * do nothing in this stub.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block WATER = register("water", liquid(MapColor.WATER, 0));
    public static final Block LAVA = register("lava", liquid(MapColor.FIRE, 15));
    public static final Block SAND = register("sand", new ColoredFallingBlock(new ColorRGBA(14406560), Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(new ColorRGBA(-8356741), Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block GOLD_ORE = register("gold_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block IRON_ORE = register("iron_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block LAPIS_ORE = register("lapis_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block SANDSTONE = register("sandstone", stone(MapColor.SAND, 0.8F, 0.8F));
    public static final Block DIAMOND_ORE = register("diamond_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    /**
     * No moisture property or trampling, unlike the game's farmland; the 15-pixel shape matches
     * it.
     */
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Block.box(0, 0, 0, 16, 15, 16);
        }
    });
    /**
     * Light stays 0 with no lit state, while the game's redstone ore lights up when touched.
     */
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().randomTicks()
            .lightLevel(state -> 0).strength(3.0F, 3.0F)));
    /**
     * Unlike the game's ice, no 0.98 friction is set and nothing melts it.
     */
    public static final Block ICE = register("ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F).noOcclusion().randomTicks()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().mapColor(MapColor.SNOW).requiresCorrectToolForDrops().strength(0.2F).sound(SoundType.SNOW)));
    public static final Block EMERALD_ORE = register("emerald_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block TRIPWIRE_HOOK = register("tripwire_hook", new Block(Properties.of().noCollission().sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().mapColor(MapColor.FIRE).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F)));
    public static final Block COAL_ORE = register("coal_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", stone(MapColor.NETHER, 3.0F, 3.0F));
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(state -> 15)
            .sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block COPPER_ORE = register("copper_ore", stone(MapColor.STONE, 3.0F, 3.0F));

    /**
     * Ores made here are plain blocks with no experience drop, whereas the game's coal, lapis,
     * diamond, emerald and nether quartz ores drop experience.
     */
    private static Block stone(MapColor color, float destroyTime, float resistance) {
        return new Block(Properties.of().mapColor(color).requiresCorrectToolForDrops().strength(destroyTime, resistance));
    }

    /**
     * Liquids never flow here: the fluid state is always the source default, whatever the block
     * state, unlike the game's liquid block.
     */
    private static Block liquid(MapColor color, int light) {
        return new Block(Properties.of().mapColor(color).replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY)
                .noLootTable().liquid().lightLevel(state -> light)) {
            @Override
            protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return Shapes.empty();
            }

            @Override
            protected FluidState getFluidState(BlockState state) {
                return (this == WATER ? Fluids.WATER : Fluids.LAVA).defaultFluidState();
            }
        };
    }

    public static Boolean ocelotOrParrot(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) {
        return type == EntityType.OCELOT || type == EntityType.PARROT;
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
