// Stand-in for the game's net.minecraft.core.particles.DustParticleOptions: only what ralvetix calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final Vector3f REDSTONE_PARTICLE_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(REDSTONE_PARTICLE_COLOR, 1.0F);
    /**
     * A color list shorter than three floats throws IndexOutOfBoundsException here instead of
     * giving an error result, and any floats past the third are dropped. The game's codec accepts
     * only lists of exactly three.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.listOf().xmap(l -> new Vector3f(l.get(0), l.get(1), l.get(2)), v -> List.of(v.x, v.y, v.z)).fieldOf("color").forGetter(o -> o.color),
            Codec.FLOAT.fieldOf("scale").forGetter(o -> o.scale)).apply(i, DustParticleOptions::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.of((buf, o) -> {
        buf.writeFloat(o.color.x).writeFloat(o.color.y).writeFloat(o.color.z).writeFloat(o.scale);
    }, buf -> new DustParticleOptions(new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat()));

    private final Vector3f color;
    private final float scale;

    /**
     * Keeps scale as given, while the game's constructor clamps it to between 0.01 and 4.
     */
    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
