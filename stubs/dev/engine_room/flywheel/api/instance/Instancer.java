// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.instance.Instancer: only what ralvetix calls.
package dev.engine_room.flywheel.api.instance;

public interface Instancer<I extends Instance> {
    I createInstance();
}
