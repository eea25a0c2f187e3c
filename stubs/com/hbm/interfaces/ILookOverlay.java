// Stand-in for the base mod's com.hbm.interfaces.ILookOverlay: only what ralvetix calls.
package com.hbm.interfaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

// A block that shows an info overlay while looked at.
public interface ILookOverlay {
    void buildLookOverlay(Level level, BlockPos pos, LookInfo info);

    // The overlay being built: a title and coloured lines, for the block position that was hit.
    final class LookInfo {
        public record Line(Component text, int color) {}

        private final BlockPos hitPos;
        private Component title = Component.empty();
        private int titleColor = 0xFFFFFF;
        private int titleBackground;
        private final List<Line> lines = new ArrayList<>();

        public LookInfo(BlockPos hitPos) {
            this.hitPos = hitPos;
        }

        public BlockPos getHitPos() {
            return hitPos;
        }

        public void title(Component text, int color, int background) {
            this.title = text;
            this.titleColor = color;
            this.titleBackground = background;
        }

        public void title(String text, int color, int background) {
            title(Component.literal(text), color, background);
        }

        public void line(Component text, int color) {
            lines.add(new Line(text, color));
        }

        public void line(Component text) {
            line(text, 0xFFFFFF);
        }

        public void line(String text, int color) {
            line(Component.literal(text), color);
        }

        public void line(String text) {
            line(Component.literal(text));
        }

        public int size() {
            return lines.size();
        }

        public boolean isEmpty() {
            return lines.isEmpty();
        }

        public Component title() {
            return title;
        }

        public int titleColor() {
            return titleColor;
        }

        public int titleBackground() {
            return titleBackground;
        }

        public List<Line> lines() {
            return lines;
        }
    }
}
