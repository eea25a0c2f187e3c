// Stand-in for the game's net.minecraft.network.syncher.SyncedDataHolder: only what ralvetix calls.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
