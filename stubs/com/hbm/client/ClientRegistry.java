// Stand-in for the base mod's com.hbm.client.ClientRegistry: only what ralvetix calls.
package com.hbm.client;

import com.hbm.backport.client.misc.BlockTintSource;
import java.util.List;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

// The shapes of the client registration hooks; the loader's registration events fit them by method reference.
public final class ClientRegistry {
    private ClientRegistry() {
    }

    @FunctionalInterface
    public interface MenuScreenRegistrar {
        <M extends AbstractContainerMenu> void accept(MenuType<? extends M> type,
                                                      MenuScreens.ScreenConstructor<M, ? extends AbstractContainerScreen<M>> factory);
    }

    @FunctionalInterface
    public interface BlockEntityRendererRegistrar {
        <T extends BlockEntity> void accept(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider);
    }

    @FunctionalInterface
    public interface EntityRendererRegistrar {
        <T extends Entity> void accept(EntityType<? extends T> type, EntityRendererProvider<T> provider);
    }

    @FunctionalInterface
    public interface BlockTintRegistrar {
        void accept(List<BlockTintSource> sources, Block... blocks);
    }
}
