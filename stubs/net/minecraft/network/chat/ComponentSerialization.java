// Stand-in for the game's net.minecraft.network.chat.ComponentSerialization: only what ralvetix calls.
package net.minecraft.network.chat;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

// Components on the wire: text or translation key, arguments, style and siblings, read back as the same tree.
public final class ComponentSerialization {
    /**
     * The game's codec sends components as NBT through its registry-aware codec. This stub writes
     * its own layout, so bytes from one cannot be read by the other.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {}

    private static void write(ByteBuf buf, Component component) {
        // Any Component that is not this stub's MutableComponent fails with ClassCastException
        // here, while the game encodes any component.
        MutableComponent c = (MutableComponent) component;
        buf.writeBoolean(c.key != null);
        ByteBufCodecs.STRING_UTF8.encode(buf, c.key != null ? c.key : c.text);
        buf.writeInt(c.args.length);
        for (Object arg : c.args) {
            buf.writeBoolean(arg instanceof Component);
            if (arg instanceof Component sub) write(buf, sub);
            else ByteBufCodecs.STRING_UTF8.encode(buf, String.valueOf(arg));
        }
        // Only the color and five flags go on the wire. Click, hover, insertion and font, which
        // the game's style also carries, have no place here.
        Style s = c.getStyle();
        buf.writeInt(s.getColor() == null ? -1 : s.getColor().getValue());
        for (Boolean flag : new Boolean[] {s.bold, s.italic, s.underlined, s.strikethrough, s.obfuscated}) buf.writeByte(flag == null ? -1 : flag ? 1 : 0);
        buf.writeInt(c.getSiblings().size());
        for (Component sibling : c.getSiblings()) write(buf, sibling);
    }

    private static MutableComponent read(ByteBuf buf) {
        boolean translatable = buf.readBoolean();
        String text = ByteBufCodecs.STRING_UTF8.decode(buf);
        Object[] args = new Object[buf.readInt()];
        for (int i = 0; i < args.length; i++) args[i] = buf.readBoolean() ? read(buf) : ByteBufCodecs.STRING_UTF8.decode(buf);
        int color = buf.readInt();
        Boolean[] flags = new Boolean[5];
        for (int i = 0; i < flags.length; i++) {
            byte flag = buf.readByte();
            flags[i] = flag < 0 ? null : flag == 1;
        }
        MutableComponent c = new MutableComponent(translatable ? null : text, translatable ? text : null, args)
                .setStyle(new Style(color < 0 ? null : TextColor.fromRgb(color), flags[0], flags[1], flags[2], flags[3], flags[4]));
        for (int i = buf.readInt(); i > 0; i--) c.append(read(buf));
        return c;
    }
}
