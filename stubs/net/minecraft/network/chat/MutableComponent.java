// Stand-in for the game's net.minecraft.network.chat.MutableComponent: only what ralvetix calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.ChatFormatting;

// Holds a literal text, or a translation key with its arguments; no language is loaded, so a
// translatable part reads as its key followed by its arguments in brackets: key(arg1, arg2).
public class MutableComponent implements Component {
    final String text;
    final String key;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public Style getStyle() {
        return style;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    private void visit(Style parent, BiConsumer<Style, String> out) {
        Style own = style.applyTo(parent);
        if (key == null) {
            out.accept(own, text);
        } else {
            out.accept(own, key);
            if (args.length > 0) {
                out.accept(own, "(");
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) out.accept(own, ", ");
                    if (args[i] instanceof MutableComponent c) c.visit(own, out);
                    else out.accept(own, args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
                }
                out.accept(own, ")");
            }
        }
        for (Component sibling : siblings) {
            if (sibling instanceof MutableComponent c) c.visit(own, out);
            else out.accept(sibling.getStyle().applyTo(own), sibling.getString());
        }
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        visit(Style.EMPTY, (s, part) -> sb.append(part));
        return sb.toString();
    }

    public List<Component> toFlatList() {
        List<Component> parts = new ArrayList<>();
        visit(Style.EMPTY, (s, part) -> {
            if (!part.isEmpty()) parts.add(Component.literal(part).setStyle(s));
        });
        return parts;
    }

    /**
     * No equals is defined, so two components with the same text, style and siblings compare
     * unequal. The game's MutableComponent compares those by value.
     */
    @Override
    public String toString() {
        // This gives the rendered text, while the game's toString gives a debug form listing
        // contents, style and siblings.
        return getString();
    }
}
