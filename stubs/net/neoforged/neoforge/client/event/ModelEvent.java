// Stand-in for the loader's net.neoforged.neoforge.client.event.ModelEvent: only what ralvetix calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
    }
}
