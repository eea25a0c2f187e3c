// Stand-in for the base mod's com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction: only what ralvetix calls.
package com.hbm.lib.crankshaft;

// Marks a renderer whose render state may be extracted off the render thread.
public interface ConcurrentRenderStateExtraction {}
