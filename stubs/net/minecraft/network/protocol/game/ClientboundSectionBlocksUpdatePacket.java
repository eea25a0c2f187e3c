// Stand-in for the game's net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket: only what ralvetix calls.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.shorts.ShortSet;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
    private final SectionPos sectionPos;
    private final short[] positions;
    private final BlockState[] states;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, ShortSet positions, LevelChunkSection section) {
        this.sectionPos = sectionPos;
        this.positions = positions.toShortArray();
        this.states = new BlockState[this.positions.length];
        for (int i = 0; i < this.positions.length; i++) {
            short p = this.positions[i];
            states[i] = section.getBlockState(SectionPos.sectionRelativeX(p), SectionPos.sectionRelativeY(p), SectionPos.sectionRelativeZ(p));
        }
    }

    public void handle(ClientGamePacketListener handler) {
        handler.handleChunkBlocksUpdate(this);
    }
}
