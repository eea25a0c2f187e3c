/*
 * Holds the station blocks' meshes and texture locations as public static constants for renderers
 * to read. All six meshes load together when the class initializes, which happens on the first
 * access to any of its fields. Every path goes through id, which places it under the ralvetix
 * namespace.
 */
package com.ralvetix.client.render;

import com.hbm.client.model.Meshes;
import com.hbm.render.loader.HFRWavefrontObject;

import net.minecraft.resources.ResourceLocation;

/** Models and textures of the station blocks. */
public final class StationModels {

    /**
     * Meshes.load runs during static initialization, so a failed load surfaces as an error
     * initializing this class.
     */
    public static final HFRWavefrontObject docking_port =
            Meshes.load(id("models/machines/docking_port.obj"));
    public static final HFRWavefrontObject orbital_computer =
            Meshes.load(id("models/machines/spaceship_computer.obj"));
    public static final HFRWavefrontObject xenon_thruster =
            Meshes.load(id("models/xenon_thruster.obj"));
    public static final HFRWavefrontObject htr3 =
            Meshes.load(id("models/machines/htr3.obj"));
    public static final HFRWavefrontObject htrf4_neo =
            Meshes.load(id("models/fusion/htrf4.obj"));
    public static final HFRWavefrontObject transporter_pad =
            Meshes.load(id("models/machines/transporter_pad.obj"));

    /**
     * These are only locations; each is resolved wherever it is bound for drawing.
     */
    public static final ResourceLocation docking_port_tex =
            id("textures/block/models/machines/docking_port.png");
    public static final ResourceLocation docking_port_launcher_tex =
            id("textures/block/models/machines/docking_port_launcher.png");
    public static final ResourceLocation orbital_computer_tex =
            id("textures/block/models/machines/spaceship_computer.png");
    public static final ResourceLocation xenon_thruster_tex =
            id("textures/block/models/xenon_thruster.png");
    /**
     * The exhaust and rocket textures sit under textures/models rather than textures/block/models,
     * unlike the block model textures.
     */
    public static final ResourceLocation xenon_exhaust_tex =
            id("textures/models/xenon_trail.png");
    public static final ResourceLocation htrf4_neo_tex =
            id("textures/block/models/fusion/htrf4.png");
    public static final ResourceLocation htrf4_exhaust_tex =
            id("textures/models/fusion/htrf4_trail.png");
    public static final ResourceLocation transporter_pad_tex =
            id("textures/block/models/machines/transporter_pad.png");
    public static final ResourceLocation miner_rocket_tex =
            id("textures/models/minerrocket.png");
    public static final ResourceLocation gas_rocket_tex =
            id("textures/models/gasrocket.png");

    /**
     * Holds only constants, so it is never instantiated.
     */
    private StationModels() {
    }

    /**
     * Every path here resolves under the ralvetix namespace, the same as in SkyRenders.
     */
    private static ResourceLocation id(String path) {
        // Builds a location from a fixed namespace and the given path.
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }
}
