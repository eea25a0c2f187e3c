/*
 * Registers two data-carrying traits and two flag traits with FluidTrait, then attaches codecs.
 * The rocket codec reads an int "isp" and a long "thrust", and the terraformer codec reads a
 * "target" body through Body.CODEC. The flags map to shared single instances. All of this runs
 * once, when the class is first initialized.
 */
package com.ralvetix.inventory.fluid.trait;

import com.hbm.inventory.fluid.trait.FluidTrait;
import com.hbm.inventory.fluid.trait.FluidTraitCodecs;
import com.ralvetix.dim.SolarSystem;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class FluidTraitsSpace {

    private FluidTraitsSpace() { }

    static {
        // Each registration names a trait already registered, here or elsewhere; for example "uk"
        // is registered and then named by "explosive" on the next line. Keep this order.
        FluidTrait.registerTrait("rocket", FT_Rocket.class, "pheromone");
        FluidTrait.registerTrait("terraformer", FT_Terraformer.class, "rocket");

        FluidTrait.registerTrait("uk", FluidTraitSimpleSpace.FT_ULTRAKILL.class, "unsiphonable");
        FluidTrait.registerTrait("explosive", FluidTraitSimpleSpace.FT_EXPLOSIVE.class, "uk");

        // apply hands the grouped fields to the constructor in group order, isp first and thrust
        // second. This order must match FT_Rocket(int, long), or the values land in the wrong
        // parameters.
        FluidTraitCodecs.register("rocket", RecordCodecBuilder.<FT_Rocket>mapCodec(i -> i.group(
                Codec.INT.fieldOf("isp").forGetter(FT_Rocket::getISP),
                Codec.LONG.fieldOf("thrust").forGetter(FT_Rocket::getThrust)
        ).apply(i, FT_Rocket::new)));

        FluidTraitCodecs.register("terraformer", RecordCodecBuilder.<FT_Terraformer>mapCodec(i -> i.group(
                SolarSystem.Body.CODEC.fieldOf("target").forGetter(FT_Terraformer::getTarget)
        ).apply(i, FT_Terraformer::new)));

        // Flag traits are registered with one shared instance rather than a field codec, so every
        // fluid with the "uk" or "explosive" trait refers to that same object.
        FluidTraitCodecs.registerFlag("uk", FluidTraitSimpleSpace.FT_ULTRAKILL.INSTANCE);
        FluidTraitCodecs.registerFlag("explosive", FluidTraitSimpleSpace.FT_EXPLOSIVE.INSTANCE);
    }

}
