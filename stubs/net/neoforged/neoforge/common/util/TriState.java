// Stand-in for the loader's net.neoforged.neoforge.common.util.TriState: only what ralvetix calls.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE,
    DEFAULT,
    FALSE
}
