// Stand-in for the base mod's com.hbm.backport.client.gui.render.pip.RegisterPictureInPictureRenderersEvent: only what ralvetix calls.
package com.hbm.backport.client.gui.render.pip;

import com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterPictureInPictureRenderersEvent extends Event implements IModBusEvent {
    private final Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> renderers = new LinkedHashMap<>();

    public <T extends PictureInPictureRenderState> void register(Class<T> stateClass, Supplier<PictureInPictureRenderer<T>> factory) {
        renderers.put(stateClass, factory);
    }

    public Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> renderers() {
        return renderers;
    }
}
