// Stand-in for the game's net.minecraft.network.Utf8String: only what ralvetix calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class Utf8String {
    public static String read(ByteBuf buffer, int maxLength) {
        int bytes = VarInt.read(buffer);
        // Length failures here throw IllegalStateException, while the game's reader throws Netty's
        // DecoderException for the same cases.
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (bytes > buffer.readableBytes()) throw new IllegalStateException("Not enough bytes in buffer, expected " + bytes + ", but got " + buffer.readableBytes());
        String s = buffer.toString(buffer.readerIndex(), bytes, StandardCharsets.UTF_8);
        buffer.readerIndex(buffer.readerIndex() + bytes);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public static void write(ByteBuf buffer, CharSequence string, int maxLength) {
        // Size failures here throw IllegalArgumentException, while the game's writer throws
        // Netty's EncoderException.
        if (string.length() > maxLength) throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] bytes = string.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }
}
