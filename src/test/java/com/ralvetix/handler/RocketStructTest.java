/*
 * Tests RocketStruct, which is built from a capsule stack plus stages given to addStage as
 * fuselage, an empty middle slot and thruster. The tests cover how stages are ordered, their
 * heights and offsets, mass and delta-v, fluid and solid fuel totals, the issue list and its
 * stream codec, and whether a rocket can reach another celestial body. Host.start runs once before
 * all tests, because they read registered items, fluids and bodies and the server's registry
 * access. Each test builds its own rockets, so the host is the only thing they share.
 */
package com.ralvetix.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.items.weapon.MissilePartsSpace;

import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RocketStructTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * The count on a fuselage or thruster stack is how many of that part the stage uses, as the
     * cluster check further down relies on.
     */
    private static ItemStack stack(net.minecraft.world.item.Item item, int count) {
        return new ItemStack(item, count);
    }

    /**
     * Joins the plain strings of all issues with "|" so that one contains check can search every
     * issue. Here getString gives back the translation key, as the codec test asserts, so the
     * tests search for keys.
     */
    private static String text(List<Component> issues) {
        return String.join("|", issues.stream().map(Component::getString).toList());
    }

    @Test
    void stagesStackBottomFirstAndFuelByTheirEngines() {
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        // fed top first: a kerosene upper stage, then a solid booster under it
        rocket.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_6.get(), 1), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_KEROSENE.get(), 1));
        // Added second, yet the next assertion finds its solid thruster at index 0: the stage
        // added last becomes the bottom stage.
        rocket.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_SOLID.get(), 1));
        assertTrue(rocket.validate());
        assertSame(ModItems.MP_THRUSTER_20_SOLID.get(), rocket.stages.get(0).thruster().item);
        // Stage 1 starts where stage 0 ends. The total height is therefore the top stage's offset
        // plus that stage's own height.
        assertEquals(rocket.getHeight(0), rocket.getOffset(1), 1e-6);
        assertEquals(rocket.getHeight(), rocket.getOffset(1) + rocket.getHeight(1), 1e-6);
        // The upper stage has a single fuselage against the booster's two, so it must weigh less.
        assertTrue(rocket.getMass(1) < rocket.getMass(0));
        // the booster carries the upper stage: alone it would gain more speed
        RocketStruct booster = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        booster.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_SOLID.get(), 1));
        // The two-stage rocket's bottom stage also lifts the upper stage, so its delta-v is lower
        // than that of the same booster flying alone.
        assertTrue(rocket.getDeltaV(0) < booster.getDeltaV(0));

        // kerosene burns half and half with peroxide; the booster's propellant is solid
        assertEquals(Map.of(NTMFluids.KEROSENE, 16_000, NTMFluids.PEROXIDE, 16_000), rocket.getFillRequirement());
        // Solid propellant is counted apart from the fluids: two solid fuselages at 64 000 each.
        assertEquals(2 * 64_000, rocket.getSolidRequirement());
    }

    @Test
    void issuesFromOutsideTheRocketTravelAsTheComponentsTheyAre() {
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        rocket.addIssue(Component.translatable("desc.gui.rocket.ceilingTooLow").withStyle(ChatFormatting.YELLOW));
        // The codec needs a buffer that carries the server's registry access; the buffer wraps a
        // growable heap buffer.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), Launcher.server.registryAccess());
        // Encoding and decoding go through the same buffer, so the issue added with addIssue must
        // come back as a component that keeps both its key and its colour.
        RocketStruct.STREAM_CODEC.encode(buf, rocket);
        Component issue = RocketStruct.STREAM_CODEC.decode(buf).extraIssues.getFirst();
        assertEquals("desc.gui.rocket.ceilingTooLow", issue.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.YELLOW), issue.getStyle().getColor());
    }

    @Test
    void faultyRocketsAndUnlandableTargets() {
        // a 1.0 stage can't carry the 2.0 capsule
        RocketStruct narrow = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        narrow.addStage(stack(MissilePartsSpace.MP_FUSELAGE_10_HYDRAZINE.get(), 1), ItemStack.EMPTY, stack(MissilePartsSpace.MP_THRUSTER_10_HYDRAZINE.get(), 1));
        // The capsule and the stage have different widths, so validate returns false.
        assertFalse(narrow.validate());
        // three fuselages can't be shared by two engines, and a stage needs its engine
        RocketStruct uneven = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        uneven.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_6.get(), 3), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_KEROSENE.get(), 2));
        // Even with null origin and target and both flags false, findIssues still reports
        // structural faults for stage 0.
        assertTrue(text(uneven.findIssues(0, null, null, false, false)).contains("desc.gui.rocket.cluster"));
        RocketStruct engineless = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        engineless.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_6.get(), 1), ItemStack.EMPTY, ItemStack.EMPTY);
        assertTrue(text(engineless.findIssues(0, null, null, false, false)).contains("desc.gui.rocket.noThruster"));
        // no capsule
        RocketStruct headless = new RocketStruct(ItemStack.EMPTY);
        headless.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_6.get(), 1), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_KEROSENE.get(), 1));
        // An empty capsule stack fails validate.
        assertFalse(headless.validate());

        // Jool has no ground: a rocket may reach its orbit but never land
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        rocket.addStage(stack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, stack(ModItems.MP_THRUSTER_20_KEROSENE.get(), 1));
        CelestialBody kerbin = CelestialBody.getBodyOrNull("kerbin"), jool = CelestialBody.getBodyOrNull("jool");
        assertFalse(jool.canLand);
        // When the target cannot be landed on, a cannotLand issue is raised.
        assertTrue(text(rocket.findIssues(0, kerbin, jool, false, false)).contains("desc.gui.rocket.cannotLand"));
        // Setting the last flag to true drops the cannotLand issue for that same target.
        assertFalse(text(rocket.findIssues(0, kerbin, jool, false, true)).contains("cannotLand"));
        // With the third argument true, the trip to Jool is refused. The same rocket can reach Mun
        // when both flags are false.
        assertFalse(rocket.canReach(kerbin, jool, true, false));
        assertTrue(rocket.canReach(kerbin, CelestialBody.getBodyOrNull("mun"), false, false));
    }
}
