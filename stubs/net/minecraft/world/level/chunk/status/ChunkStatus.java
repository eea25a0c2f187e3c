// Stand-in for the game's net.minecraft.world.level.chunk.status.ChunkStatus: only what ralvetix calls.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    /**
     * Only four statuses exist here, so indices differ from the game's list.
     */
    public static final ChunkStatus EMPTY = new ChunkStatus(0, "empty");
    public static final ChunkStatus NOISE = new ChunkStatus(1, "noise");
    public static final ChunkStatus SURFACE = new ChunkStatus(2, "surface");
    public static final ChunkStatus FULL = new ChunkStatus(3, "full");
    private final int index;
    private final String name;

    private ChunkStatus(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }
}
