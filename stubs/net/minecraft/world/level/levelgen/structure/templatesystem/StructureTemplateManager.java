// Stand-in for the game's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what ralvetix calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

// Templates are the data packs' structure files (data/<namespace>/structure/<path>.nbt), read once.
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, key -> {
            // Only classpath resources are searched here.
            InputStream file = StructureTemplateManager.class.getResourceAsStream("/data/" + key.getNamespace() + "/structure/" + key.getPath() + ".nbt");
            if (file == null) return Optional.empty();
            try (file) {
                StructureTemplate template = new StructureTemplate();
                template.load(BuiltInRegistries.BLOCK.asLookup(), NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
                return Optional.of(template);
            } catch (IOException e) {
                // The game logs a failed read and gives empty instead of throwing.
                throw new UncheckedIOException(e);
            }
        });
    }
}
