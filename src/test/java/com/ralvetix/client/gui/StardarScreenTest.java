/*
 * Tests the stardar machine's screen. The static layout puts the sun at the centre of a 160x100
 * map and every planet and moon inside it, and pick maps a map point back to a body, or to null
 * where nothing lies. The second test places a real stardar with a hard drive in slot 0 and opens
 * the screen registered for its menu. It then clicks where layout puts Duna for the level's
 * current day time and checks that the drive now targets Duna.
 */
package com.ralvetix.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.container.MenuMachineStardar;
import com.ralvetix.inventory.container.RocketryMenusSpace;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The stardar lays the solar system out on its map; clicking a body aims it and writes the drive. */
class StardarScreenTest {

    /**
     * Runs once before either test, starting the client with computercraft and the listed ralvetix
     * dimensions; the click test needs the server, player and client events it sets up.
     */
    @BeforeAll
    static void start() throws Exception {
        Launcher.start("--client", "--with", "computercraft", "--dimension",
                "ralvetix:mun,ralvetix:duna,ralvetix:ike,ralvetix:eve,ralvetix:dres,ralvetix:moho,ralvetix:minmus,"
                        + "ralvetix:laythe,ralvetix:orbit,ralvetix:tekto,ralvetix:thatmo");
    }

    @Test
    void mapLaysOutTheBodiesAndPicksThem() {
        // At time 0 on a 160 by 100 map the sun lands at the middle, 160/2 = 80 and 100/2 = 50.
        List<ScreenMachineStardar.Placed> placed = ScreenMachineStardar.layout(0, 160, 100);
        assertEquals(SolarSystem.kerbol, placed.get(0).body());
        assertEquals(80, placed.get(0).x());
        assertEquals(50, placed.get(0).y());
        int bodies = 1;
        // Counts the sun, each planet and each planet's moons, two levels deep, so layout must
        // place exactly these bodies and no others.
        for (CelestialBody planet : SolarSystem.kerbol.satellites) bodies += 1 + planet.satellites.size();
        assertEquals(bodies, placed.size());
        for (ScreenMachineStardar.Placed p : placed)
            assertTrue(p.x() >= 0 && p.x() <= 160 && p.y() >= 0 && p.y() <= 100, p.body().name + " off the map");
        // A point outside the map hits no body, so pick gives null.
        assertNull(ScreenMachineStardar.pick(placed, -50, -50));
        assertEquals(SolarSystem.kerbol, ScreenMachineStardar.pick(placed, 80, 50));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void clickingABodyWritesTheDrive() {
        ServerLevel level = Launcher.server.overworld();
        // Two blocks along negative x from the player.
        BlockPos pos = Launcher.player.blockPosition().offset(-2, 0, 0);
        level.setBlockAndUpdate(pos, RocketryBlocksSpace.MACHINE_STARDAR.get().defaultBlockState());
        BlockEntityMachineStardar stardar = (BlockEntityMachineStardar) level.getBlockEntity(pos);
        stardar.setItem(0, new ItemStack(MissilePartsSpace.HARD_DRIVE.get()));
        // The menu wraps the block entity, so clicks on the screen act on its slot 0.
        MenuMachineStardar menu = new MenuMachineStardar(2, Launcher.player.getInventory(), stardar);
        // Takes the screen constructor from the RegisterMenuScreensEvent the launcher kept, so the
        // test builds the same screen the game registered for the stardar menu type.
        MenuScreens.ScreenConstructor constructor = ((RegisterMenuScreensEvent) Launcher.clientEvents.get(RegisterMenuScreensEvent.class))
                .screens.get(RocketryMenusSpace.MACHINE_STARDAR.get());
        Screen screen = constructor.create(menu, Launcher.player.getInventory(), Component.literal("stardar"));
        Minecraft.getInstance().setScreen(screen);

        CelestialBody duna = SolarSystem.Body.DUNA.getBody();
        // Uses the level's own day time, so the clicked point matches where the screen draws Duna
        // at this moment.
        ScreenMachineStardar.Placed at = ScreenMachineStardar.layout(level.getDayTime(), 160, 100).stream()
                .filter(p -> p.body() == duna).findFirst().orElseThrow();
        // the 176x256 panel sits in the middle of the screen, the map 8,18 into it
        screen.mouseClicked((screen.width - 176) / 2 + 8 + at.x(), (screen.height - 256) / 2 + 18 + at.y(), 0);
        // The drive in slot 0 was rewritten by the click, and its target body must be Duna.
        assertEquals(duna, ItemVOTVdrive.getTarget(stardar.getItem(0), level).body());
    }
}
