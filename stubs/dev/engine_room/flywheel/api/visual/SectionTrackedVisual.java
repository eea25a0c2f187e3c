// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.SectionTrackedVisual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

import it.unimi.dsi.fastutil.longs.LongSet;

public interface SectionTrackedVisual extends Visual {
    void setSectionCollector(SectionCollector collector);

    interface SectionCollector {
        void sections(LongSet sections);
    }
}
