package com.ralvetix.explosion;

public interface TomLavaReach {

    /**
     * Implemented by another class; names carry the ralvetix$ prefix so they do not collide with
     * that class's own members.
     */
    void ralvetix$setLavaReach(float reach);

    boolean ralvetix$floods(int x, int z);

    boolean ralvetix$inside(int x, int z);

    int ralvetix$floor(int x, int z);
}
