package com.ralvetix.blocks;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockBobble;
import com.hbm.blocks.generic.BlockPlushie;
import com.hbm.items.CreativeContents;
import com.hbm.items.block.ItemBlockPlushie;
import com.hbm.items.block.ItemBlockTrinket;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.generic.BobbleTypeSpace;
import com.ralvetix.blocks.generic.PlushieTypeSpace;
import com.ralvetix.items.block.ItemBlockBobbleGwen;

import java.util.Locale;

import net.minecraft.world.item.Item;

/**
 * Space plushie and bobblehead items, placed through core's plushie and
 * bobblehead blocks, with their types added to the core type lists and
 * their stacks inserted into the creative tab.
 */
public final class TrinketsSpace {

    /**
     * Item ids are "plushie_" plus the lower-cased enum name. Locale.ROOT keeps ids stable under
     * locales such as Turkish.
     */
    public static final ItemFamily<PlushieTypeSpace, ItemBlockPlushie> PLUSHIES = RalveTix.REG.family(
            PlushieTypeSpace.values(),
            type -> "plushie_" + type.name().toLowerCase(Locale.ROOT),
            (props, type) -> new ItemBlockPlushie(ModBlocks.PLUSHIE.get(), props, type),
            Item.Properties::new);

    /**
     * Every bobblehead item places core's BOBBLEHEAD block. The type passed in selects the
     * variant.
     */
    public static final ItemFamily<BobbleTypeSpace, ItemBlockTrinket<BobbleTypeSpace>> BOBBLEHEADS = RalveTix.REG.family(
            BobbleTypeSpace.values(),
            type -> "bobblehead_" + type.name().toLowerCase(Locale.ROOT),
            // Gwen gets her own item class; every other type takes the stock trinket item.
            (props, type) -> type == BobbleTypeSpace.GWEN
                    ? new ItemBlockBobbleGwen(ModBlocks.BOBBLEHEAD.get(), props)
                    : new ItemBlockTrinket(ModBlocks.BOBBLEHEAD.get(), props, type),
            Item.Properties::new);

    static {
        // Plushie types: three after hundun, one after derg.
        BlockPlushie.TYPES.addAfter(BlockPlushie.PlushieType.HUNDUN, PlushieTypeSpace.TETO);
        // All three plushies use the HUNDUN anchor. Their final order therefore depends on how
        // addAfter positions repeated inserts at the same anchor.
        BlockPlushie.TYPES.addAfter(BlockPlushie.PlushieType.HUNDUN, PlushieTypeSpace.MIKU);
        BlockPlushie.TYPES.addAfter(BlockPlushie.PlushieType.HUNDUN, PlushieTypeSpace.NERU);
        BlockPlushie.TYPES.addAfter(BlockPlushie.PlushieType.DERG, PlushieTypeSpace.FATO);

        // Bobblehead types: three after cirno, one after mellow.
        BlockBobble.TYPES.addAfter(BlockBobble.BobbleType.CIRNO, BobbleTypeSpace.GWEN);
        // These share the CIRNO anchor, so their order among themselves follows addAfter's
        // handling of repeats.
        BlockBobble.TYPES.addAfter(BlockBobble.BobbleType.CIRNO, BobbleTypeSpace.JUICE);
        BlockBobble.TYPES.addAfter(BlockBobble.BobbleType.CIRNO, BobbleTypeSpace.JAMESH_2);
        BlockBobble.TYPES.addAfter(BlockBobble.BobbleType.MELLOW, BobbleTypeSpace.MRKIMKIMORA);

        // Creative tab: plushies after hundun, bobbleheads after cirno and after mellow.
        for (PlushieTypeSpace type : new PlushieTypeSpace[]{
                PlushieTypeSpace.TETO, PlushieTypeSpace.MIKU, PlushieTypeSpace.NERU}) {
            // The stack is supplied lazily because the items are not registered yet when this
            // static block runs. FATO gets no creative entry here.
            CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS,
                    Library.id("plushie_hundun"), () -> PLUSHIES.stack(type));
        }
        for (BobbleTypeSpace type : new BobbleTypeSpace[]{
                BobbleTypeSpace.GWEN, BobbleTypeSpace.JUICE, BobbleTypeSpace.JAMESH_2}) {
            // Repeated inserts share the "bobblehead_cirno" anchor, so the tab order is decided by
            // insertAfter.
            CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS,
                    Library.id("bobblehead_cirno"), () -> BOBBLEHEADS.stack(type));
        }
        // MRKIMKIMORA is the only bobblehead anchored after mellow. This mirrors its type-list
        // placement.
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS,
                Library.id("bobblehead_mellow"), () -> BOBBLEHEADS.stack(BobbleTypeSpace.MRKIMKIMORA));
    }

    private TrinketsSpace() {}
}
