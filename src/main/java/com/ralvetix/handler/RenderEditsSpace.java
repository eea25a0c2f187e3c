package com.ralvetix.handler;

import com.hbm.render.util.InnerArmorModel;
import com.hbm.render.util.RiderTilt;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.items.armor.ArmorModsSpace;

import net.minecraft.util.Mth;

public final class RenderEditsSpace {

	private RenderEditsSpace() {}

	public static void install() {
		// tilt the rider by the rocket's interpolated pitch, negated
		RiderTilt.POINT.install("ralvetix", (vehicle, partialTicks) ->
				vehicle instanceof EntityRideableRocket rocket
						? -Mth.lerp(partialTicks, rocket.xRotO, rocket.getXRot()) : 0);
		// the heavy boots use the inner armor model
		InnerArmorModel.POINT.install("ralvetix", stack -> stack.is(ArmorModsSpace.HEAVY_BOOTS.get()));
	}
}
