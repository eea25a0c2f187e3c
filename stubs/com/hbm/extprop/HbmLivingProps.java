// Stand-in for the base mod's com.hbm.extprop.HbmLivingProps: only what ralvetix calls.
package com.hbm.extprop;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.attachment.AttachmentType;

// Radiation and related doses carried by a living entity, kept as an attachment.
public class HbmLivingProps {
    public static final MapCodec<HbmLivingProps> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.optionalFieldOf("radiation", 0F).forGetter(p -> (float) p.radiation),
            Codec.FLOAT.optionalFieldOf("radEnv", 0F).forGetter(p -> (float) p.radEnv),
            Codec.FLOAT.optionalFieldOf("radBuf", 0F).forGetter(p -> (float) p.radBuf),
            Codec.FLOAT.optionalFieldOf("digamma", 0F).forGetter(p -> (float) p.digamma)
    ).apply(i, (radiation, radEnv, radBuf, digamma) -> {
        HbmLivingProps props = new HbmLivingProps();
        props.radiation = radiation;
        props.radEnv = radEnv;
        props.radBuf = radBuf;
        props.digamma = digamma;
        return props;
    }));
    public static final AttachmentType<HbmLivingProps> TYPE = AttachmentType.builder(HbmLivingProps::new).build();

    public double radiation;
    // ambient radiation this tick, and the previous tick's value shown to players
    public double radEnv;
    public double radBuf;
    public double digamma;
    public double neutron;

    public static HbmLivingProps getData(LivingEntity entity) {
        return entity.getData(TYPE);
    }

    // the props if the entity has any yet, without creating them
    public static HbmLivingProps peek(LivingEntity entity) {
        return entity.getExistingDataOrNull(TYPE);
    }

    public static void incrementRadiation(LivingEntity entity, double amount) {
        HbmLivingProps props = getData(entity);
        props.radiation = Math.max(0, Math.min(2500, props.radiation + amount));
    }

    public static double getRadEnv(LivingEntity entity) {
        return getData(entity).radEnv;
    }

    public static void setRadEnv(LivingEntity entity, double value) {
        getData(entity).radEnv = value;
    }

    public static double getRadBuf(LivingEntity entity) {
        return getData(entity).radBuf;
    }

    public static double getNeutron(LivingEntity entity) {
        return getData(entity).neutron;
    }

    public static void setNeutron(LivingEntity entity, double dose) {
        getData(entity).neutron = dose;
    }

    public static double getDigamma(LivingEntity entity) {
        return getData(entity).digamma;
    }

    public static void setDigamma(LivingEntity entity, double value) {
        getData(entity).digamma = Math.max(0, Math.min(10, value));
    }
}
