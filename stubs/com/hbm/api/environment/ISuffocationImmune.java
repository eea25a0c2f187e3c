// Stand-in for the base mod's com.hbm.api.environment.ISuffocationImmune: only what ralvetix calls.
package com.hbm.api.environment;

// Marks entities that need no breathable air.
public interface ISuffocationImmune {}
