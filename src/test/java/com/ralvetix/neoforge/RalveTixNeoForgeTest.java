package com.ralvetix.neoforge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import com.ralvetix.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod loads through the launcher and each registration batch reaches the game's registries. */
class RalveTixNeoForgeTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    @Test
    void eachBatchRegisters() {
        // one entry of each batch that RalveTix.register loads, in its order
        for (String block : new String[] {"capacitor_complex", "machine_rocket_assembly", "orbital_station", "duna_rock",
                "dyson_launcher", "troll_disturber", "war_controller"}) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
        }
        for (String item : new String[] {"chocolate_mint_billet", "core_angel"}) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
        }
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("misc.lpwstart")));
    }
}
