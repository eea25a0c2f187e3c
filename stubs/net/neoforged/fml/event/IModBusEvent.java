// Stand-in for the loader's net.neoforged.fml.event.IModBusEvent: only what ralvetix calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
