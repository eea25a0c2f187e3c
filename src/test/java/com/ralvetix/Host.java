package com.ralvetix;

import net.neoforged.fml.loading.Launcher;

/** Starts the mod on the stand-in host once per test run, as the README's start command does. */
public final class Host {

    private Host() {}

    public static void start() throws Exception {
        // The tests look up the Mun, Duna, Ike, Dres, Moho and orbit levels from among these
        // dimensions.
        Launcher.start("--with", "computercraft", "--dimension",
                "ralvetix:mun,ralvetix:duna,ralvetix:ike,ralvetix:eve,ralvetix:dres,ralvetix:moho,ralvetix:minmus,"
                        + "ralvetix:laythe,ralvetix:orbit,ralvetix:tekto,ralvetix:thatmo");
    }
}
