// Stand-in for the loader's net.neoforged.api.distmarker.Dist: only what ralvetix calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
