// Stand-in for Mojang's com.mojang.brigadier.tree.RootCommandNode: only what ralvetix calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    public String getName() {
        return "";
    }

    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {
    }
}
