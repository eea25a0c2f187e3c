package com.ralvetix.client.render.mob;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.render.flywheel.MobObjVisual;
import com.hbm.client.render.flywheel.ObjEntityVisual;
import com.hbm.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The static data for one OBJ mob rig: the model, its skins, per-group skin overrides, the pose and
 * the parts bound to it.
 *
 * @param shadowRadius shadow radius handed to the visual spec.
 */
public record ObjMobRig<T extends LivingEntity>(Supplier<HFRWavefrontObject> mesh, List<ResourceLocation> skins,
		ToIntFunction<T> skin,
		/// @formatter:off
		Map<String, ResourceLocation> groupSkins,
		/// @formatter:on
		ObjEntityVisual.Pose<T> pose, List<MobObjVisual.Part<T>> parts, float shadowRadius) {
	/** Builds a visual spec with one of the rig's skins. Parts listed in {@code groupSkins} keep
	 *  their own texture. */
	MobObjVisual.Spec<T> spec(int skinIndex, Predicate<T> instanced) {
		// The list keeps the order of parts. Only parts named in groupSkins get their own
		// material.
		List<MobObjVisual.Part<T>> sheeted = new ArrayList<>(this.parts.size());
		for (MobObjVisual.Part<T> part : this.parts) {
			ResourceLocation own = this.groupSkins.get(part.name());
			// A part with no override is reused as it is and keeps the spec's shared material.
			sheeted.add(own == null ? part : part.material(() -> material(own)));
		}
		// skinIndex must be a valid index into skins, or List.get throws.
		ResourceLocation texture = this.skins.get(skinIndex);
		// The material suppliers build a new SimpleMaterial on every call. The part list is copied
		// so the spec cannot see later changes.
		return new MobObjVisual.Spec<>(this.mesh, () -> material(texture), List.copyOf(sheeted),
				this.pose, this.shadowRadius, 1, instanced);
	}

	/**
	 * Cutout material with no mipmaps and no backface culling, so both sides of thin mob parts are
	 * drawn.
	 */
	private static Material material(ResourceLocation texture) {
		return SimpleMaterial.builderOf(Materials.CUTOUT).texture(texture).mipmap(false).cutout(CutoutShaders.ONE_TENTH)
				.cardinalLightingMode(CardinalLightingMode.ENTITY).backfaceCulling(false).build();
	}
}
