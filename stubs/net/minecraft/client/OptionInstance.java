// Stand-in for the game's net.minecraft.client.OptionInstance: only what ralvetix calls.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // Any value is stored, with no validation or change callback, unlike the game.
        this.value = value;
    }
}
