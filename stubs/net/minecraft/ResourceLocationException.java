// Stand-in for the game's net.minecraft.ResourceLocationException: only what ralvetix calls.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
