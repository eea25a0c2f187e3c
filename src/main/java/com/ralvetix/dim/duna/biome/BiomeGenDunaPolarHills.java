/*
 * Reuses the ice sheet surface rules with larger height parameters.
 */
package com.ralvetix.dim.duna.biome;

public class BiomeGenDunaPolarHills extends BiomeGenDunaPolar {


	BiomeGenDunaPolarHills() {
		super("duna_polar_hills", 	118, "Dunaian Polar Mountains", new Height(0.725F, 0.8F));
	}

}
