// Stand-in for the Mixin library's transformer: a Java agent that weaves each mixin into its target class as it loads.
package org.spongepowered.asm.mixin.transformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] NEVER_WOVEN = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/",
            "org/spongepowered/asm/mixin/transformer/"};

    /** Target class (internal name) to the bytes of its mixins, in config order. */
    private final Map<String, List<byte[]>> mixinsByTarget;

    private MixinAgent(Map<String, List<byte[]>> mixinsByTarget) {
        this.mixinsByTarget = mixinsByTarget;
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            inst.addTransformer(new MixinAgent(scan(ClassLoader.getSystemClassLoader())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads every fabric.mod.json on the class path, the mixin configs they name and those configs' mixin classes. */
    static Map<String, List<byte[]>> scan(ClassLoader loader) throws IOException {
        Map<String, List<byte[]>> byTarget = new HashMap<>();
        Set<String> configs = new HashSet<>();
        for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonElement entries = readJson(modJson).getAsJsonObject().get("mixins");
            if (entries == null) {
                continue;
            }
            for (JsonElement entry : entries.getAsJsonArray()) {
                String config = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
                if (!configs.add(config)) {
                    continue;
                }
                URL configUrl = loader.getResource(config);
                if (configUrl == null) {
                    throw new IOException("Mixin config " + config + " named in " + modJson + " is not on the class path");
                }
                JsonObject json = readJson(configUrl).getAsJsonObject();
                String pkg = json.get("package").getAsString();
                // Each of the mixins, client and server lists is woven here whatever the side,
                // unlike the Mixin library, which applies the client and server lists only in a
                // matching environment.
                for (String list : new String[] {"mixins", "client", "server"}) {
                    if (!json.has(list)) {
                        continue;
                    }
                    for (JsonElement name : json.getAsJsonArray(list)) {
                        String mixinName = pkg + "." + name.getAsString();
                        byte[] bytes = readMixin(loader, mixinName, config);
                        for (Type target : mixinTargets(bytes, mixinName)) {
                            byTarget.computeIfAbsent(target.getInternalName(), k -> new ArrayList<>()).add(bytes);
                        }
                    }
                }
            }
        }
        return byTarget;
    }

    private static JsonElement readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static byte[] readMixin(ClassLoader loader, String mixinName, String config) throws IOException {
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new IOException("Mixin " + mixinName + " listed in " + config + " is not on the class path");
            }
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Type> mixinTargets(byte[] bytes, String mixinName) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        AnnotationNode mixin = MixinWeaver.annotation(node.visibleAnnotations, node.invisibleAnnotations, MixinWeaver.MIXIN);
        // Targets come only from the class array in value here; the Mixin library also takes
        // target class names given as strings in a targets attribute.
        List<Type> targets = mixin == null ? null : (List<Type>) MixinWeaver.value(mixin, "value");
        if (targets == null) {
            throw new IOException(mixinName + " has no @Mixin target");
        }
        return targets;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null) {
            return null;
        }
        List<byte[]> mixins = mixinsByTarget.get(className);
        if (mixins == null) {
            return null;
        }
        for (String prefix : NEVER_WOVEN) {
            if (className.startsWith(prefix)) {
                return null;
            }
        }
        try {
            return new MixinWeaver(loader).weave(bytes, mixins);
        } catch (Throwable t) {
            // The JVM swallows a transformer's exceptions, so the failure is printed and the class
            // is handed back with a static initialiser that throws it.
            String message = "Mixin weaving into " + className.replace('/', '.') + " failed: " + t.getMessage();
            System.err.println("[MixinAgent] " + message);
            if (!(t instanceof MixinWeaver.WeaveException)) {
                t.printStackTrace();
            }
            return failingClass(bytes, message);
        }
    }

    private static byte[] failingClass(byte[] bytes, String message) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.methods.removeIf(m -> m.name.equals("<clinit>"));
        MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.instructions.add(new TypeInsnNode(Opcodes.NEW, "java/lang/Error"));
        clinit.instructions.add(new InsnNode(Opcodes.DUP));
        clinit.instructions.add(new LdcInsnNode(message));
        clinit.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/Error", "<init>", "(Ljava/lang/String;)V"));
        clinit.instructions.add(new InsnNode(Opcodes.ATHROW));
        clinit.maxStack = 3;
        node.methods.add(clinit);
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }
}
