/*
 * Checks the invasion trait on a celestial body against the running server and the shared player.
 * A fresh invasion set through modifyTraits must be invading at wave 1 after one tick, and must
 * then spawn siege saucers near the player. A kill counts only when a player is credited with it.
 * A last invasion whose kill quota is already met removes the trait. Killing the angel on Mun adds
 * an invasion that is not yet invading. After each change the tests read the trait back through
 * invasion() instead of keeping the object they passed in.
 */
package com.ralvetix.dim.trait;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.MobsSpace;
import com.ralvetix.entity.mob.EntityBFAngel;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Invasions: waves of saucers near the players of a body, kills counted, the end, the angel's call. */
class CBT_InvasionTest {

    @BeforeAll
    static void start() throws Exception {
        // Brings the server and its player up before any test in the class runs.
        Host.start();
    }

    /** The body's saved invasion, as the server sees it. */
    static CBT_Invasion invasion(CelestialBody body) {
        // The tests expect null here when the body holds no invasion; both the end-of-invasion
        // check and the Mun precondition depend on that.
        return (CBT_Invasion) body.getTraits().get(CBT_Invasion.class);
    }

    @Test
    void invasionRunsWavesAndCountsKills() {
        ServerLevel level = (ServerLevel) Launcher.player.level(); // the body the player is on
        // Without invulnerability the saucers' shots could kill the shared player mid-test; the
        // health saved on the next line is restored at the end.
        Launcher.player.getAbilities().invulnerable = true; // the saucers shoot at the player
        float health = Launcher.player.getHealth();
        CelestialBody body = CelestialBody.getBody(level);
        body.modifyTraits(new CBT_Invasion(0, 0.05, false));
        // One tick lets the trait start its first wave before the wave and invading flags are
        // checked.
        Launcher.run("");
        CBT_Invasion invasion = invasion(body);
        assertTrue(invasion.isInvading);
        assertEquals(1, invasion.wave);

        EntitySiegeUFO ufo = null;
        // Polls for up to 100 ticks and stops at the first tick that produces a saucer; if several
        // appear in that tick, the last one scanned is kept.
        for (int i = 0; i < 100 && ufo == null; i++) {
            Launcher.run("");
            for (Entity e : level.getAllEntities()) if (e instanceof EntitySiegeUFO found) ufo = found;
        }
        assertNotNull(ufo);
        assertTrue(ufo.distanceTo(Launcher.player) < 80);
        // The damage source names the player, so the kill is credited to a player; 10_000 is far
        // above the saucer's health, so one hit kills it.
        ufo.hurt(level.damageSources().mobAttack(Launcher.player), 10_000F);
        assertEquals(1, invasion(body).kills);

        // a kill that no player made does not count
        EntitySiegeUFO other = MobsSpace.SIEGE_UFO.get().create(level);
        other.setPos(Launcher.player.getX(), Launcher.player.getY() + 30, Launcher.player.getZ());
        level.addFreshEntity(other);
        // genericKill carries no player, so the count must stay at 1.
        other.hurt(level.damageSources().genericKill(), 10_000F);
        assertEquals(1, invasion(body).kills);

        // the last wave's quota met, the invasion ends
        CBT_Invasion last = new CBT_Invasion(4, 100, true);
        // The kill count is preset on the new object before it goes onto the body, so the very
        // next tick sees the quota met and drops the trait.
        last.kills = 20;
        body.modifyTraits(last);
        Launcher.run("");
        assertNull(invasion(body));
        // Leftover saucers are discarded and the player's vulnerability and health are put back,
        // so the other tests on this server are not shot at.
        for (Entity e : level.getAllEntities()) if (e instanceof EntitySiegeUFO u) u.discard();
        Launcher.player.getAbilities().invulnerable = false;
        Launcher.player.setHealth(health);
        assertTrue(Launcher.player.isAlive());
    }

    @Test
    void angelsDeathStartsAnInvasion() {
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN);
        CelestialBody body = CelestialBody.getBody(mun);
        // Precondition: Mun starts with no invasion, so a trait found later can only have come
        // from the angel's death.
        assertNull(invasion(body));
        EntityBFAngel angel = MobsSpace.BF_ANGEL.get().create(mun);
        angel.setPos(10, 150, 10);
        mun.addFreshEntity(angel);
        // A generic kill at Float.MAX_VALUE damage gives the angel no player credit; its death
        // alone must start the invasion.
        angel.hurt(mun.damageSources().genericKill(), Float.MAX_VALUE);
        // Waits up to 60 ticks for the trait to appear and stops as soon as it does.
        for (int i = 0; i < 60 && invasion(body) == null; i++) Launcher.run("");
        CBT_Invasion invasion = invasion(body);
        assertNotNull(invasion);
        // The trait exists but its invading flag is off: the invasion has been called but not yet
        // started.
        assertFalse(invasion.isInvading);
        var traits = body.getTraits();
        // The trait is taken out and the trait collection is written back with setTraits, so Mun
        // carries no invasion into other tests.
        traits.remove(CBT_Invasion.class);
        body.setTraits(traits);
    }
}
