// Stand-in for the base mod's com.hbm.extprop.HbmPlayerProps: only what ralvetix calls.
package com.hbm.extprop;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

// Per-player state of the base mod's armour: the backpack (jetpack) switch and its fuel use.
public class HbmPlayerProps {
    public static final AttachmentType<HbmPlayerProps> TYPE = AttachmentType.builder(HbmPlayerProps::new).build();

    public boolean enableBackpack = true;
    public boolean jetpackActive;

    public static HbmPlayerProps getData(Player player) {
        return player.getData(TYPE);
    }

    public boolean isJetpackActive() {
        return enableBackpack && jetpackActive;
    }
}
