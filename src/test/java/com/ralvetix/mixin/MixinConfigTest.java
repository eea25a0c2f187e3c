/*
 * Reads the mixin config from the test classpath and checks that no class name appears twice
 * across its common and client lists. It loads each listed class with ASM to find its @Mixin
 * annotation, and the class's targets decide which list it belongs in: a mixin whose targets touch
 * a client package must be under "client", and any other under "mixins". Finally it walks the
 * built package directory, and the set of top-level classes found there must equal the set of
 * listed names.
 */
package com.ralvetix.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** The mixin config joins every mixin class of the package to the host, those targeting client classes under "client". */
class MixinConfigTest {

    @Test
    void configListsEveryMixinOnce() throws Exception {
        JsonObject config;
        try (InputStream in = getClass().getResourceAsStream("/ralvetix.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> common = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(e -> common.add(e.getAsString()));
        List<String> listed = new ArrayList<>(common);
        config.getAsJsonArray("client").forEach(e -> listed.add(e.getAsString()));
        // A TreeSet drops repeats, so its size falls short of the list's when a name appears
        // twice, whether twice in one list or once in each.
        assertEquals(listed.size(), new TreeSet<>(listed).size(), "a mixin is listed twice");
        for (String name : listed) {
            // Turns the dotted package plus the listed name into a classpath resource; for
            // example, package a.b and name client.C give /a/b/client/C.class.
            String resource = "/" + (pkg + "." + name).replace('.', '/') + ".class";
            try (InputStream in = getClass().getResourceAsStream(resource)) {
                assertNotNull(in, name + " does not exist");
                ClassNode node = new ClassNode();
                // Method bodies are skipped, since only the class-level annotations are read.
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                AnnotationNode mixin = node.invisibleAnnotations == null ? null : node.invisibleAnnotations.stream()
                        .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElse(null);
                assertNotNull(mixin, name + " carries no @Mixin");
                // A name missing from the common list came from the client list, so the expected
                // side is client exactly when common lacks it.
                assertEquals(!common.contains(name), targetsClient(mixin), name + " is listed on the wrong side");
            }
        }
        // the package as built beside the config, so this test's own class is not counted
        Path root = Path.of(getClass().getResource("/ralvetix.mixins.json").toURI()).resolveSibling(pkg.replace('.', '/'));
        try (Stream<Path> files = Files.walk(root)) {
            TreeSet<String> built = new TreeSet<>();
            // Nested classes, whose files carry a $, are left out; cutting the six characters of
            // ".class" and swapping slashes for dots turns client/C.class into client.C, the form
            // the config lists.
            files.map(root::relativize).map(Path::toString).filter(f -> f.endsWith(".class") && !f.contains("$"))
                    .forEach(f -> built.add(f.substring(0, f.length() - 6).replace('/', '.')));
            assertEquals(built, new TreeSet<>(listed));
        }
    }

    /** Whether a class the mixin targets lies in a client package or names a class of one. */
    private boolean targetsClient(AnnotationNode mixin) throws Exception {
        // ASM keeps annotation elements as one flat list of name and value pairs, so even indices
        // hold names and the next index holds the value.
        for (int i = 0; i < mixin.values.size(); i += 2) {
            if (!List.of("value", "targets").contains(mixin.values.get(i))) continue;
            for (Object target : (List<?>) mixin.values.get(i + 1)) {
                // A value element holds class literals as ASM Types, and a targets element holds
                // dotted names; both end up as internal names with slashes.
                String name = target instanceof Type type ? type.getInternalName() : ((String) target).replace('.', '/');
                try (InputStream in = getClass().getResourceAsStream("/" + name + ".class")) {
                    // ISO-8859-1 maps every byte to one char, so the raw class bytes can be
                    // searched as text; constant-pool names use slashes, so this matches if the
                    // target, or any class it names, sits in a client package.
                    if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("/client/")) return true;
                }
            }
        }
        return false;
    }
}
