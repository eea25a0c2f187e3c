package com.ralvetix.dim;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Level keys of the space dimensions. */
public final class SpaceDimensions
{

	/**
	 * Each key names a level as ralvetix plus the path, for example MUN is ralvetix:mun in the
	 * dimension registry.
	 */
	public static final ResourceKey<Level> MUN = key("mun");
	public static final ResourceKey<Level> DUNA = key("duna");
	public static final ResourceKey<Level> IKE = key("ike");
	public static final ResourceKey<Level> EVE = key("eve");
	public static final ResourceKey<Level> DRES = key("dres");
	public static final ResourceKey<Level> MOHO = key("moho");
	public static final ResourceKey<Level> MINMUS = key("minmus");
	public static final ResourceKey<Level> LAYTHE = key("laythe");
	public static final ResourceKey<Level> ORBIT = key("orbit");
	public static final ResourceKey<Level> TEKTO = key("tekto");
	public static final ResourceKey<Level> THATMO = key("thatmo");

	private SpaceDimensions() { }

	/**
	 * Keys compare by registry and location, so any key created with the same path equals these.
	 */
	private static ResourceKey<Level> key(String path)
	{
		return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("ralvetix", path));
	}

}
