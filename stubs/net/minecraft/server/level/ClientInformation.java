// Stand-in for the game's net.minecraft.server.level.ClientInformation: only what ralvetix calls.
package net.minecraft.server.level;

/**
 * The game's record has more fields; only these two are kept here.
 */
public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
