/*
 * Declares a receiver that a rideable rocket can be docked into.
 */
package com.ralvetix.entity.missile;

public interface RocketDock {

    void dockRocket(EntityRideableRocket rocket);

}
