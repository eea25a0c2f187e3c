/*
 * Declares one hook that receives a yaw value to pull the implementor toward.
 */
package com.ralvetix.entity.mob;

public interface BehemothYawTarget {
    void ralvetix$pullYaw(double yaw);
}
