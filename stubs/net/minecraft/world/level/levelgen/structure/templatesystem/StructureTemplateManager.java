// Stand-in for the game's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what ralvetix calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

// No structure files are read here, so no template is ever found.
public class StructureTemplateManager {
    public Optional<StructureTemplate> get(ResourceLocation id) {
        return Optional.empty();
    }
}
