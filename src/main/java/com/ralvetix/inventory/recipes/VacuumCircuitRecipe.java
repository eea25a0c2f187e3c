/*
 * Extends the generic recipe row with a second ingredient group, pcb, next to the regular input
 * items, which serve as the wafer group. Extra codec pieces read and write pcb as a list and
 * convert it to and from the array field, so both data loading and network sync carry it. The
 * tooltip input listing adds pcb lines after the regular inputs, and the output helpers read only
 * the first output entry.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.backport.RecipeSerializers;
import com.hbm.backport.random.Weighted;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class VacuumCircuitRecipe extends GenericRecipe {

    private static final CountIngredient[] EMPTY_GROUP = new CountIngredient[0];

    /**
     * The pcb key is optional in data, so a row without it decodes to an empty list and then an
     * empty array.
     */
    private static final MapCodec<List<CountIngredient>> PCB_MAP_CODEC =
            CountIngredient.CODEC.listOf().optionalFieldOf("pcb", List.of());
    private static final StreamCodec<RegistryFriendlyByteBuf, List<CountIngredient>> PCB_STREAM_CODEC =
            CountIngredient.STREAM_CODEC.apply(ByteBufCodecs.list());
    /**
     * APPLY_PCB copies the decoded list into a new array, and EXTRACT_PCB wraps the array as a
     * fixed-size list view for encoding. The pair must round-trip so pcb survives both saving and
     * sync.
     */
    private static final BiConsumer<VacuumCircuitRecipe, List<CountIngredient>> APPLY_PCB =
            (recipe, pcb) -> recipe.pcb = pcb.toArray(CountIngredient[]::new);
    private static final Function<VacuumCircuitRecipe, List<CountIngredient>> EXTRACT_PCB =
            recipe -> Arrays.asList(recipe.pcb);

    public static final MapCodec<VacuumCircuitRecipe> MAP_CODEC =
            GenericRecipe.mapCodec(VacuumCircuitRecipe::new, PCB_MAP_CODEC, APPLY_PCB, EXTRACT_PCB);
    public static final StreamCodec<RegistryFriendlyByteBuf, VacuumCircuitRecipe> STREAM_CODEC =
            GenericRecipe.streamCodec(VacuumCircuitRecipe::new, PCB_STREAM_CODEC, APPLY_PCB, EXTRACT_PCB);

    public static final RecipeSerializer<VacuumCircuitRecipe> SERIALIZER = RecipeSerializers.of(MAP_CODEC, STREAM_CODEC);

    /** The recipe's pcb ingredients; empty unless set. */
    public CountIngredient[] pcb = EMPTY_GROUP;

    public VacuumCircuitRecipe(String name) {
        super(name);
    }

    /**
     * Returns this so calls can chain while building a recipe in code. A passed array is stored as
     * is, not copied.
     */
    public VacuumCircuitRecipe setPcb(CountIngredient... pcb) {
        this.pcb = pcb;
        return this;
    }

    /** The wafer ingredients: {@code inputItem}, or empty when unset. */
    public CountIngredient[] wafer() {
        // A null inputItem becomes the shared empty array, so matching and indexing loop over zero
        // wafers instead of failing.
        return inputItem == null ? EMPTY_GROUP : inputItem;
    }

    /** One random roll of the first output, or an empty stack. */
    public ItemStack output() {
        // Requires at least one output entry, since index 0 is read directly. An empty roll falls
        // back to ItemStack.EMPTY.
        return outputItems()[0].getRandom(GenericRecipes.RNG).orElse(ItemStack.EMPTY);
    }

    /** The item of the first entry of the first output. */
    public Item previewItem() {
        // Takes the first candidate of the first output without rolling, so the preview does not
        // change between calls.
        return outputItems()[0].unwrap().getFirst().value().getItem();
    }

    /**
     * Appends the pcb ingredients as cycling display lines after the regular inputs.
     */
    @Override
    protected void input(List<Component> list) {
        super.input(list);
        for (CountIngredient p : pcb) {
            // An empty display stack skips the line rather than listing a zero-count entry.
            ItemStack shown = p.extractForCyclingDisplay(20);
            if (!shown.isEmpty()) {
                // Indented by two spaces in grey, for example "  2x " followed by the item name.
                list.add(Component.literal("  " + shown.getCount() + "x ").withStyle(ChatFormatting.GRAY)
                        .append(shown.getHoverName()));
            }
        }
    }

    public GenericRecipes<?, ?> table() {
        return VacuumCircuitRecipes.INSTANCE;
    }
}
