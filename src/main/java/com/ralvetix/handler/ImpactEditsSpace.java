package com.ralvetix.handler;

import com.hbm.handler.ImpactWorldHandler;

public final class ImpactEditsSpace {

	private ImpactEditsSpace() {}

	/** Registers this mod's extinction-level predicate, which accepts every level. */
	public static void install() {
		// Installed under the "ralvetix" key; the predicate returns true for every level, so no
		// level is ever excluded.
		ImpactWorldHandler.EXTINCTION_LEVELS.install("ralvetix", level -> true);
	}
}
