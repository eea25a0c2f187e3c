// Stand-in for the base mod's com.hbm.inventory.container.ContainerSync: only what ralvetix calls.
package com.hbm.inventory.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContainerSync {}
