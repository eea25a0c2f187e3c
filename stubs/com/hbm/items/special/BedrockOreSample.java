// Stand-in for the base mod's com.hbm.items.special.BedrockOreSample: only what ralvetix calls.
package com.hbm.items.special;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record BedrockOreSample(BedrockOreSet set, double[] amounts) {
    private static final Codec<BedrockOreSet> SET = Codec.STRING.comapFlatMap(name -> {
        BedrockOreSet set = BedrockOreSet.byName(name);
        return set != null ? DataResult.success(set) : DataResult.error(() -> "Unknown bedrock ore set " + name);
    }, BedrockOreSet::name);
    public static final Codec<BedrockOreSample> CODEC = RecordCodecBuilder.create(i -> i.group(
            SET.fieldOf("set").forGetter(BedrockOreSample::set),
            Codec.DOUBLE.listOf().fieldOf("amounts").forGetter(s -> java.util.Arrays.stream(s.amounts()).boxed().toList())
    ).apply(i, (set, amounts) -> new BedrockOreSample(set, amounts.stream().mapToDouble(Double::doubleValue).toArray())));
}
