/*
 * Checks recipe-viewer pages against the data the host loaded: row counts for the machine pages,
 * and one row per body for bedrock drilling and atmosphere extraction, with rows collected by body
 * name.
 */
package com.ralvetix.integration.recipeviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvetix.Host;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.fluid.FluidsSpace;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The recipe viewer's pages list the loaded recipes, and a row per body for drilling and gas extraction. */
class RecipePagesTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void machinePagesListTheLoadedRecipes() {
        // The first alkylation row's id must match the loaded chloromethane recipe.
        assertEquals("ralvetix:alkylation/chloromethane", new AlkylationPage().rowId(new AlkylationPage().rows().getFirst()).toString());
        assertEquals(3, new CryoPage().rows().size());
        assertEquals(4, new VacuumCircuitPage().rows().size());
        assertEquals(1, new DairyPage().rows().size());
    }

    @Test
    void drillingAndExtractionHaveARowPerBody() {
        // toMap throws on duplicate keys, so this also asserts that no body appears twice.
        Map<String, BedrockDrillingPage.Recipe> drilling = new BedrockDrillingPage().rows().stream()
                .collect(Collectors.toMap(r -> r.body().name, r -> r));
        // Only bodies whose getBody is non-null are counted.
        assertEquals(Arrays.stream(SolarSystem.Body.values()).filter(b -> b.getBody() != null).count(), drilling.size());
        for (BedrockDrillingPage.Recipe row : drilling.values())
            assertEquals(row.body().hasIce, row.outputs().stream().anyMatch(s -> s.is(Items.PACKED_ICE)), row.body().name);

        Map<String, AtmosphereExtractionPage.Recipe> gas = new AtmosphereExtractionPage().rows().stream()
                .collect(Collectors.toMap(r -> r.body().name, r -> r));
        // Mun gets no extraction row, while Duna does.
        assertTrue(gas.containsKey("duna") && !gas.containsKey("mun"), gas.keySet().toString());
        assertEquals(List.of(FluidsSpace.dunaair()), gas.get("duna").fluids());
        // Duna's only gas is listed at a pressure of 0.0667.
        assertEquals(0.0667, gas.get("duna").pressures().getFirst(), 1e-9);
        assertEquals(CelestialBody.getBody(com.ralvetix.dim.SolarSystem.Body.DUNA.getDimension()), gas.get("duna").body());
    }
}
