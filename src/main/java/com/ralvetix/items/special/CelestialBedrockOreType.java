/*
 * Describes a bedrock ore variant tied to a celestial body, holding the main output and three
 * byproduct outputs. Its id, registry channel, name suffix and tooltip are all derived from the
 * body and those outputs. The light and dark tints are averaged from the output materials once, in
 * the constructor. The type name reuses the base bedrock ore translation when the suffix matches
 * an existing type, and otherwise uses a key under this mod.
 */
package com.ralvetix.items.special;

import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.special.BedrockOreKind;
import com.hbm.items.special.ItemBedrockOreNew.BedrockOreGrade;
import com.hbm.items.special.ItemBedrockOreNew.BedrockOreOutput;
import com.hbm.items.special.ItemBedrockOreNew.BedrockOreType;
import com.ralvetix.dim.SolarSystem.Body;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class CelestialBedrockOreType implements BedrockOreKind {
	public final Body body;
	public final String suffix;
	public final BedrockOreOutput primary, byproductAcid, byproductSolvent, byproductRad;
	public final int light, dark;
	private final boolean ntmName;
	
	/**
	 * The constructor is package-private, so instances can only be created from within this
	 * package.
	 */
	CelestialBedrockOreType(Body body, String suffix, BedrockOreOutput primary, BedrockOreOutput byproductAcid, BedrockOreOutput byproductSolvent, BedrockOreOutput byproductRad) {
		this.body = body;
		this.suffix = suffix;
		this.primary = primary;
		this.byproductAcid = byproductAcid;
		this.byproductSolvent = byproductSolvent;
		this.byproductRad = byproductRad;
		// Both tints are computed once and cached in final fields; light() and dark() just return
		// them.
		this.light = averageColor(false, primary, byproductAcid, byproductSolvent, byproductRad);
		this.dark = averageColor(true, primary, byproductAcid, byproductSolvent, byproductRad);
		boolean ntm = false;

		// reuse the base type name when the suffix matches an existing bedrock ore type
		for (BedrockOreType type : BedrockOreType.VALUES) {
			// OR-accumulating means any single matching base type sets the flag, even though the
			// loop keeps running.
			ntm |= type.suffix.equals(suffix);
		}

		this.ntmName = ntm;
		
	}

	/**
	 * Averages each RGB channel separately with truncating integer division and drops any alpha
	 * byte. Example: 0xFF0000 and 0x0000FF give r = 127 and b = 127, so the result is 0x7F007F.
	 * The constructor always passes four outputs.
	 */
	private static int averageColor(boolean dark, BedrockOreOutput... outputs) {
		int r = 0, g = 0, b = 0;

		for(BedrockOreOutput output : outputs) {
			int color = dark ? output.mat.solidColorDark : output.mat.solidColorLight;
			r += (color >> 16) & 0xFF;
			g += (color >> 8) & 0xFF;
			b += color & 0xFF;
		}

		r /= outputs.length;
		g /= outputs.length;
		b /= outputs.length;

		return (r << 16) | (g << 8) | b;
	}

	@Override public String id() {
		// Combines the body name and the suffix, so two bodies sharing a suffix still get distinct
		// ids.
		return body.name + "_" + suffix;
	}

	@Override public String suffix() {
		return suffix;
	}

	@Override public Component typeName() {
		return ntmName ? BedrockOreKind.super.typeName() : Component.translatable("item.ralvetix.bedrock_ore.type." + suffix);
	}

	@Override public int light() {
		return light;
	}

	@Override public int dark() {
		return dark;
	}

	@Override public ResourceLocation channel() {
		// Uses the ralvetix namespace with a bedrock_ore/ path prefix plus the id, giving each
		// body and suffix pair its own channel.
		return ResourceLocation.fromNamespaceAndPath("ralvetix", "bedrock_ore/" + id());
	}

	@Override public Component nameSuffix() {
		// Builds a literal " (" plus the translated body name plus ")", to be appended after the
		// item name.
		return Component.literal(" (").append(Component.translatable("body." + body.name)).append(")");
	}

	@Override
	public void appendHoverText(BedrockOreGrade grade, Consumer<Component> adder) {
		// Only the base grade lists the processing outputs; any other grade adds no lines.
		if(grade != BedrockOreGrade.BASE)
			return;

		adder.accept(Component.translatable("item.ralvetix.bedrock_ore.outputs").withStyle(ChatFormatting.DARK_GRAY));
		adder.accept(output("main", primary.mat));
		adder.accept(output("sulfuric", byproductAcid.mat));
		adder.accept(output("solvent", byproductSolvent.mat));
		adder.accept(output("hps", byproductRad.mat));
	}

	@Override public String toString() {
		return id();
	}

	private static Component output(String step, NTMMaterial mat) {
		// The whole line is dark gray, and the translated material name is passed as an argument
		// styled gray.
		return Component.translatable("item.ralvetix.bedrock_ore.output." + step, Component.translatable(mat.getUnlocalizedName()).withStyle(ChatFormatting.GRAY)).withStyle(ChatFormatting.DARK_GRAY);
	}
}
