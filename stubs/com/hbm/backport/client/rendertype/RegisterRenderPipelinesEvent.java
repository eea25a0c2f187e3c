// Stand-in for the base mod's com.hbm.backport.client.rendertype.RegisterRenderPipelinesEvent: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

// Posted on the mod bus before the shaders load: each programmatic pipeline is handed in to be built once.
public class RegisterRenderPipelinesEvent extends Event implements IModBusEvent {
    public final List<RenderPipeline> pipelines = new ArrayList<>();

    public void registerPipeline(RenderPipeline pipeline) {
        pipelines.add(pipeline);
    }
}
