// Stand-in for the game's net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder: only what ralvetix calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    /**
     * The game's builder returns a PiecesContainer instead of a list.
     */
    public List<StructurePiece> build() {
        return List.copyOf(pieces);
    }
}
