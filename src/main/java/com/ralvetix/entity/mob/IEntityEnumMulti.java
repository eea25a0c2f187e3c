/*
 * Lets an entity expose an enum value through getEnum.
 */
package com.ralvetix.entity.mob;

public interface IEntityEnumMulti {
    public Enum<?> getEnum();
}
