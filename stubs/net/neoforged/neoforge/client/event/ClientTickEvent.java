// Stand-in for the loader's net.neoforged.neoforge.client.event.ClientTickEvent: only what ralvetix calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
