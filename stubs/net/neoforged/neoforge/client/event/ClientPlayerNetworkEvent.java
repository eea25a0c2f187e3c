// Stand-in for the loader's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent: only what ralvetix calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
