/*
 * Holds a fixed specific impulse and thrust for a fluid and renders them as tooltip lines. The
 * getters let the codec in FluidTraitsSpace read the two fields back out when it encodes.
 */
package com.ralvetix.inventory.fluid.trait;

import com.hbm.inventory.fluid.trait.FluidTrait;
import com.hbm.util.BobMathUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class FT_Rocket extends FluidTrait {

    /**
     * The impulse is an int and the thrust a long, matching Codec.INT and Codec.LONG in the
     * registered codec.
     */
    private final int isp;
    private final long thrust;

    public FT_Rocket(int isp, long thrust) {
        this.isp = isp;
        this.thrust = thrust;
    }

    public int getISP() {
        return isp;
    }

    public long getThrust() {
        return thrust;
    }

    @Override
    public void addInfo(List<Component> info) {

        // The bracketed header is always added. The value line under it appears only when isp is
        // above zero, so an isp of 0 or less shows just the header.
        info.add(Component.literal("[").append(Component.translatable("hbmfluid.trait.rocket")).append("]").withStyle(ChatFormatting.LIGHT_PURPLE));
        if(isp > 0) info.add(Component.empty()
                .append(Component.translatable("hbmfluid.trait.provides").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("hbmfluid.trait.rocket.isp", BobMathUtil.getShortNumber(isp)).withStyle(ChatFormatting.RED))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("hbmfluid.trait.perBucket").withStyle(ChatFormatting.YELLOW))
        );
        // The thrust header is added whatever isp holds. For thrust 0 the tooltip ends with
        // "[thrust]" and no newton line. A positive value is passed through getShortNumber before
        // it is shown.
        info.add(Component.literal("[").append(Component.translatable("hbmfluid.trait.thrust")).append("]").withStyle(ChatFormatting.RED));
        if(thrust > 0) info.add(Component.empty()
                .append(Component.translatable("hbmfluid.trait.provides").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("hbmfluid.trait.thrust.newtons", BobMathUtil.getShortNumber(thrust)).withStyle(ChatFormatting.RED))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("hbmfluid.trait.thrust.perBucket").withStyle(ChatFormatting.YELLOW))
        );
    }

}
