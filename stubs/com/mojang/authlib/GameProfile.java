// Stand-in for Mojang's com.mojang.authlib.GameProfile: only what ralvetix calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {}
