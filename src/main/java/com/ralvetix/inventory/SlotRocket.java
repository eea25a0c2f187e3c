/*
 * Inventory slots for a rocket-building menu, each narrowing what mayPlace accepts. The outer slot
 * takes only custom rockets. The layer slots share an IntSupplier that gives the selected layer,
 * and they accept items only while it equals their own layer; the part and drive slots add item
 * checks on top of that. The capsule slot checks the stack alone.
 */
package com.ralvetix.inventory;

import com.hbm.items.weapon.ItemCustomMissilePart;
import com.ralvetix.handler.RocketPart;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;

import java.util.function.IntSupplier;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotRocket extends Slot {

	public SlotRocket(Container inventoryIn, int index, int xPosition, int yPosition) {
		super(inventoryIn, index, xPosition, yPosition);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return stack.getItem() instanceof ItemCustomRocket;
	}

	// Accepts items only while its layer is the currently selected one.
	public static class SlotLayer extends Slot {

		private final int layer;
		private final IntSupplier current;

		public SlotLayer(Container inventoryIn, int index, int xPosition, int yPosition, int layer, IntSupplier current) {
			super(inventoryIn, index, xPosition, yPosition);
			this.layer = layer;
			this.current = current;
		}

		/**
		 * This has the same signature as Slot.isActive, so it overrides it and the menu treats
		 * slots on other layers as inactive. The supplier is read on every call, so switching
		 * layers takes effect at once.
		 */
		public boolean isActive() {
			return current.getAsInt() == layer;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return isActive();
		}

	}

	// Layer slot that additionally requires a rocket part of the given type
	public static class SlotRocketPart extends SlotLayer {

		private final ItemCustomMissilePart.PartType type;

		public SlotRocketPart(Container inventoryIn, int index, int xPosition, int yPosition, int layer, IntSupplier current, ItemCustomMissilePart.PartType type) {
			super(inventoryIn, index, xPosition, yPosition, layer, current);
			this.type = type;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// The layer check runs first. After that, a null part is rejected, and so is a part of
			// any other type.
			if(!super.mayPlace(stack)) return false;
			RocketPart part = RocketPart.of(stack);
			return part != null && part.type == this.type;
		}

	}

	public static class SlotDrive extends SlotLayer {

		public SlotDrive(Container inventoryIn, int index, int xPosition, int yPosition, int layer, IntSupplier current) {
			super(inventoryIn, index, xPosition, yPosition, layer, current);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return super.mayPlace(stack) && stack.getItem() instanceof ItemVOTVdrive;
		}

	}

	public static class SlotCapsule extends Slot {

		public SlotCapsule(Container inventoryIn, int index, int xPosition, int yPosition) {
			super(inventoryIn, index, xPosition, yPosition);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// Unlike the layer slots, this slot ignores the selected layer. A stack passes only as
			// a warhead-type part that reports itself as a payload.
			RocketPart part = RocketPart.of(stack);
			if(part == null || part.type != ItemCustomMissilePart.PartType.WARHEAD) return false;
			// The size 20 pod is never accepted as a capsule
			if(stack.is(MissilePartsSpace.RP_POD_20.get())) return false;
			return part.isPayload();
		}

	}

}
