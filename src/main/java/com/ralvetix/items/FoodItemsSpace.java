/*
 * Registers foods, drinks, containers, an infusion flask variant and a sword through RalveTix.REG,
 * then places them in the CONSUMABLES tab. Plain foods get their stats from foodOf and food. The
 * drinks pair the base mod's ItemDrinkEnergy with a callback that runs on the player and a
 * crafting remainder that hands back their container. Some property suppliers read other handles
 * (TEACUP_EMPTY, GLASS_EMPTY), so those items must exist by the time the suppliers run. The static
 * block places every item relative to base-mod anchors or to this mod's butter.
 */
package com.ralvetix.items;

import com.hbm.backport.item.food.ConsumableProps;
import com.hbm.backport.item.food.ConsumableRegistry;
import com.hbm.backport.item.food.Consumables;
import com.hbm.backport.item.food.effects.ApplyStatusEffectsConsumeEffect;
import com.hbm.extprop.HbmLivingProps;
import com.hbm.items.CreativeContents;
import com.hbm.items.ModItems;
import com.hbm.items.food.ConsumableTreatments;
import com.hbm.items.food.ItemDrinkEnergy;
import com.hbm.items.food.ItemFlask;
import com.hbm.items.special.ItemCustomLore;
import com.hbm.items.tool.ItemSwordAbility;
import com.hbm.items.tool.ToolTier;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.items.food.ItemAniman;
import com.ralvetix.items.food.ItemFlaskSpace;
import com.ralvetix.items.weapon.BSword;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

/** Food and drink with vanilla food components. */
public final class FoodItemsSpace {

    private FoodItemsSpace() {}

    /**
     * food(5, 5F) gives 5 nutrition with a saturation modifier of 5.
     */
    public static final Reg.Handle<Item> CHOCOLATE_MINT_BILLET =
            RalveTix.REG.item("chocolate_mint_billet", Item::new, () -> food(5, 5F));
    /**
     * Uses the base mod's medicine food and consumable treatments, not the plain food helper.
     */
    public static final Reg.Handle<ItemAniman> ANIMAN =
            RalveTix.REG.item("animan", ItemAniman::new, () -> ConsumableProps.food(
                            new Item.Properties(), ConsumableTreatments.MEDICINE_FOOD,
                            ConsumableTreatments.MEDICINE_CONSUMABLE));
    /**
     * Food stats come from foodOf(8, 1F). Eating applies Regeneration for 400 ticks at amplifier 2
     * (level III) with probability 1F, so it always triggers.
     */
    public static final Reg.Handle<Item> S_CREAM =
            RalveTix.REG.item("s_cream", Item::new, () -> ConsumableProps.food(
                            new Item.Properties(), foodOf(8, 1F),
                            Consumables.defaultFood()
                                    .onConsume(new ApplyStatusEffectsConsumeEffect(
                                            new MobEffectInstance(MobEffects.REGENERATION, 400, 2), 1F))
                                    .build()));
    public static final Reg.Handle<Item> MIN_CREAM =
            RalveTix.REG.item("min_cream", Item::new, () -> food(10, 1F));
    public static final Reg.Handle<Item> FLOUR =
            RalveTix.REG.item("flour", Item::new, Item.Properties::new);
    /**
     * Uncommon rarity changes only how the name is shown; the lore text comes from ItemCustomLore.
     */
    public static final Reg.Handle<ItemCustomLore> COIN_AIRLINER =
            RalveTix.REG.item("coin_airliner", ItemCustomLore::new,
                    () -> new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Reg.Handle<Item> GLASS_EMPTY =
            RalveTix.REG.item("glass_empty", Item::new, Item.Properties::new);
    public static final Reg.Handle<ItemCustomLore> POWDER_COFFEE =
            RalveTix.REG.item("powder_coffee", ItemCustomLore::new, Item.Properties::new);
    public static final Reg.Handle<Item> BEAN_ROAST =
            RalveTix.REG.item("bean_roast", Item::new, Item.Properties::new);
    public static final Reg.Handle<Item> CMUG_EMPTY =
            RalveTix.REG.item("cmug_empty", Item::new, Item.Properties::new);
    public static final Reg.Handle<Item> TEACUP_EMPTY =
            RalveTix.REG.item("teacup_empty", Item::new, Item.Properties::new);
    /**
     * On drinking, the player heals 3 health and gets Resistance for 600 ticks at amplifier 4. The
     * remainder supplier calls TEACUP_EMPTY.get(), so the empty cup must already be registered
     * when these properties are built.
     */
    public static final Reg.Handle<ItemDrinkEnergy> TEACUP = RalveTix.REG.item("teacup",
            p -> new ItemDrinkEnergy(p, null, false, player -> {
                player.heal(3F);
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 4));
            }),
            () -> new Item.Properties().component(ConsumableRegistry.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .craftRemainder(TEACUP_EMPTY.get()));
    public static final Reg.Handle<ItemDrinkEnergy> BOTTLE_HONEY = RalveTix.REG.item("bottle_honey",
            p -> new ItemDrinkEnergy(p, null, false, player -> {
                player.heal(9F);
                // Lowers digamma by 0.3 and clamps at zero, so 0.2 becomes 0 instead of -0.1,
                // while 1.0 becomes 0.7.
                HbmLivingProps.setDigamma(player, Math.max(HbmLivingProps.getDigamma(player) - 0.3, 0));
            }),
            () -> new Item.Properties().component(ConsumableRegistry.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .craftRemainder(Items.GLASS_BOTTLE));
    /**
     * Heals 6 health and returns GLASS_EMPTY as the remainder, which also needs that handle to be
     * resolvable when the properties are built.
     */
    public static final Reg.Handle<ItemDrinkEnergy> GLASS_SMILK = RalveTix.REG.item("glass_smilk",
            p -> new ItemDrinkEnergy(p, null, false, player -> player.heal(6F)),
            () -> new Item.Properties().component(ConsumableRegistry.CONSUMABLE, Consumables.DEFAULT_DRINK)
                    .craftRemainder(GLASS_EMPTY.get()));

    /**
     * Every EnumInfusion constant gets an ItemFlaskSpace with the base flask's consumable
     * component, tied to ModItems.FLASK_INFUSION through joins.
     */
    public static final ItemFamily<ItemFlaskSpace.EnumInfusion, ItemFlaskSpace> FLASK_INFUSION =
            RalveTix.REG.family("flask_infusion", ItemFlaskSpace.EnumInfusion.class, ItemFlaskSpace::new,
                            () -> new Item.Properties().component(ConsumableRegistry.CONSUMABLE, ItemFlask.CONSUMABLE))
                    .joins(ModItems.FLASK_INFUSION);

    /**
     * Built with the base mod's sword helper on the vanilla wood tier, passing the planks item
     * tag.
     */
    public static final Reg.Handle<BSword> BUTTER_SWORD = RalveTix.REG.item("butter_sword", BSword::new,
            () -> ItemSwordAbility.swordProperties(ToolTier.VANILLA_WOOD, 4F, 0, ItemTags.PLANKS));

    // Creative content

    private static FoodProperties foodOf(int nutrition, float saturation) {
        // Builds the food component on its own, so S_CREAM can use it together with a custom
        // consumable, while food wraps it in plain properties.
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build();
    }

    private static Item.Properties food(int nutrition, float saturation) {
        return new Item.Properties().food(foodOf(nutrition, saturation));
    }

    @SafeVarargs
    private static void after(String anchor, Reg.Handle<? extends Item>... items) {
        // An anchor containing ':' is parsed as a full id, which lets items from this mod such as
        // ralvetix:butter serve as anchors. A bare name falls into the base mod's namespace.
        ResourceLocation anchorId = anchor.contains(":")
                ? ResourceLocation.parse(anchor) : Library.id(anchor);
        // The anchor id is worked out once before the loop, and every listed item is inserted
        // after that same anchor.
        for (Reg.Handle<? extends Item> item : items) {
            CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, anchorId,
                    () -> new ItemStack(item.get()));
        }
    }

    static {
        // The only placement that goes before an anchor rather than after one.
        CreativeContents.insertBefore(CreativeContents.Tab.CONSUMABLES, Library.id("bobmazon"),
                () -> new ItemStack(CHOCOLATE_MINT_BILLET.get()));
        after("gun_kit_2", ANIMAN);
        // The full id points at the butter registered in ConsumableItemsSpace, which that class
        // places after the base pancake.
        after("ralvetix:butter", S_CREAM, MIN_CREAM);
        after("chocolate", FLOUR);
        after("coin_ufo", COIN_AIRLINER);
        // Only the NITAN infusion is placed here. The anchor is the base mod's shield flask.
        after("flask_infusion_shield", FLASK_INFUSION.handle(ItemFlaskSpace.EnumInfusion.NITAN));
        // The drinks and their containers share the bdcl anchor.
        after("bdcl",
                GLASS_SMILK, GLASS_EMPTY, POWDER_COFFEE, BEAN_ROAST, CMUG_EMPTY,
                TEACUP_EMPTY, TEACUP, BOTTLE_HONEY);
    }
}
