// Stand-in for the Mixin library's class merger: merges the mixins of one target class into its bytes.
package org.spongepowered.asm.mixin.transformer;

import static org.objectweb.asm.Opcodes.*;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

final class MixinWeaver {
    static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    /** A failure with a message that says all, printed without a stack trace. */
    static final class WeaveException extends RuntimeException {
        WeaveException(String message) {
            super(message);
        }
    }

    /** Where a target method's code started and returned before any injection, so that injections do not see each other. */
    private record Points(AbstractInsnNode head, List<AbstractInsnNode> returns) {
    }

    private final ClassLoader loader;
    private final Map<MethodNode, Points> points = new HashMap<>();
    private final Map<String, String[]> hierarchy = new HashMap<>();
    private ClassNode target;

    MixinWeaver(ClassLoader loader) {
        this.loader = loader;
    }

    byte[] weave(byte[] bytes, List<byte[]> mixins) {
        target = new ClassNode();
        new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
        for (byte[] mixinBytes : mixins) {
            ClassNode mixin = new ClassNode();
            new ClassReader(mixinBytes).accept(mixin, ClassReader.SKIP_FRAMES);
            if ((mixin.access & ACC_INTERFACE) != 0) {
                addAccessors(mixin);
            } else {
                merge(mixin);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String type1, String type2) {
                return commonSuperClass(type1, type2);
            }
        };
        target.accept(writer);
        return writer.toByteArray();
    }

    private void addAccessors(ClassNode mixin) {
        addInterface(mixin.name);
        for (MethodNode method : mixin.methods) {
            // Each @Accessor method becomes a getter of the named field; the Mixin library makes a
            // setter of an accessor that takes the value and returns void, and also fills @Invoker
            // methods, which are skipped here.
            AnnotationNode accessor = annotation(method.visibleAnnotations, method.invisibleAnnotations, ACCESSOR);
            if (accessor == null) {
                continue;
            }
            String fieldName = (String) value(accessor, "value");
            FieldNode field = target.fields.stream().filter(f -> f.name.equals(fieldName)).findFirst()
                    .orElseThrow(() -> new WeaveException(mixin.name.replace('/', '.') + ": @Accessor field '" + fieldName
                            + "' is not declared in " + target.name.replace('/', '.')));
            boolean isStatic = (field.access & ACC_STATIC) != 0;
            MethodNode getter = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
            if (!isStatic) {
                getter.instructions.add(new VarInsnNode(ALOAD, 0));
            }
            getter.instructions.add(new FieldInsnNode(isStatic ? GETSTATIC : GETFIELD, target.name, field.name, field.desc));
            getter.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
            target.methods.add(getter);
        }
    }

    private void addInterface(String name) {
        if (!target.interfaces.contains(name)) {
            target.interfaces.add(name);
        }
    }

    private void merge(ClassNode mixin) {
        mixin.interfaces.forEach(this::addInterface);

        // Names of copied members that must not meet the target's own or another mixin's.
        String suffix = "$" + mixin.name.replace('/', '_');
        Map<String, String> fieldNames = new HashMap<>();
        for (FieldNode field : mixin.fields) {
            boolean clash = target.fields.stream().anyMatch(f -> f.name.equals(field.name));
            if (clash && annotation(field.visibleAnnotations, field.invisibleAnnotations, SHADOW) == null) {
                fieldNames.put(field.name, field.name + suffix);
            }
        }
        Map<String, String> methodNames = new HashMap<>();
        for (MethodNode method : mixin.methods) {
            boolean synthetic = (method.access & ACC_SYNTHETIC) != 0 && (method.access & ACC_BRIDGE) == 0;
            boolean handler = annotation(method.visibleAnnotations, method.invisibleAnnotations, INJECT) != null;
            if (!method.name.startsWith("<") && (handler || synthetic || (method.access & ACC_PRIVATE) != 0)) {
                methodNames.put(method.name + method.desc, method.name + suffix);
            }
        }

        // A copy of the mixin in which every reference to it is a reference to the target.
        ClassNode copy = new ClassNode();
        mixin.accept(new ClassRemapper(copy, new Remapper(ASM9) {
            @Override
            public String map(String internalName) {
                return internalName.equals(mixin.name) ? target.name : internalName;
            }

            @Override
            public String mapFieldName(String owner, String name, String descriptor) {
                return owner.equals(mixin.name) ? fieldNames.getOrDefault(name, name) : name;
            }

            @Override
            public String mapMethodName(String owner, String name, String descriptor) {
                return owner.equals(mixin.name) ? methodNames.getOrDefault(name + descriptor, name) : name;
            }
        }));

        for (FieldNode field : copy.fields) {
            // @Shadow fields, and @Shadow methods below, are dropped without any check that the
            // target declares them, whereas the Mixin library fails when a shadowed member is not
            // found in the target.
            if (annotation(field.visibleAnnotations, field.invisibleAnnotations, SHADOW) == null) {
                target.fields.add(field);
            }
        }
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode method : copy.methods) {
            if (method.name.equals("<init>") || method.name.equals("<clinit>") || (method.access & ACC_ABSTRACT) != 0
                    || annotation(method.visibleAnnotations, method.invisibleAnnotations, SHADOW) != null) {
                continue;
            }
            target.methods.removeIf(m -> m.name.equals(method.name) && m.desc.equals(method.desc));
            target.methods.add(method);
            if (annotation(method.visibleAnnotations, method.invisibleAnnotations, INJECT) != null) {
                handlers.add(method);
            }
        }
        mergeInitialisers(copy);
        for (MethodNode handler : handlers) {
            inject(mixin.name.replace('/', '.'), handler);
        }
    }

    /** Runs the mixin's field initialisers in every target constructor that calls super(...), and its static initialiser in the target's. */
    private void mergeInitialisers(ClassNode copy) {
        MethodNode init = copy.methods.stream().filter(m -> m.name.equals("<init>")).findFirst().orElse(null);
        AbstractInsnNode mixinSuper = init == null ? null : delegateCall(init);
        if (mixinSuper != null && hasCode(mixinSuper.getNext())) {
            for (MethodNode ctor : target.methods) {
                AbstractInsnNode call = ctor.name.equals("<init>") ? delegateCall(ctor) : null;
                if (call != null && ((MethodInsnNode) call).owner.equals(target.superName)) {
                    ctor.instructions.insert(call, copyCode(init, mixinSuper.getNext(), 1, ctor));
                }
            }
        }
        MethodNode clinit = copy.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElse(null);
        if (clinit == null) {
            return;
        }
        MethodNode own = target.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElse(null);
        if (own == null) {
            own = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
            own.instructions.add(new InsnNode(RETURN));
            target.methods.add(own);
        }
        for (AbstractInsnNode insn : own.instructions.toArray()) {
            if (insn.getOpcode() == RETURN) {
                own.instructions.insertBefore(insn, copyCode(clinit, clinit.instructions.getFirst(), 0, own));
            }
        }
    }

    /** The constructor's call of super(...) or this(...): the first <init> call that is not for an object made with NEW. */
    private static AbstractInsnNode delegateCall(MethodNode ctor) {
        int pending = 0;
        for (AbstractInsnNode insn : ctor.instructions) {
            if (insn.getOpcode() == NEW) {
                pending++;
            } else if (insn.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) insn).name.equals("<init>")) {
                if (pending == 0) {
                    return insn;
                }
                pending--;
            }
        }
        return null;
    }

    private static boolean hasCode(AbstractInsnNode from) {
        for (AbstractInsnNode insn = from; insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() >= 0 && insn.getOpcode() != RETURN) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the code from 'from' to the end without its returns, with locals from 'firstMoved' on moved past the ones of 'into'. */
    private static InsnList copyCode(MethodNode source, AbstractInsnNode from, int firstMoved, MethodNode into) {
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode insn : source.instructions) {
            if (insn instanceof LabelNode label) {
                labels.put(label, new LabelNode());
            }
        }
        int shift = into.maxLocals;
        InsnList code = new InsnList();
        for (AbstractInsnNode insn = from; insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() == RETURN || insn instanceof LineNumberNode || insn instanceof FrameNode) {
                continue;
            }
            AbstractInsnNode copied = insn.clone(labels);
            if (copied instanceof VarInsnNode var && var.var >= firstMoved) {
                var.var += shift;
            } else if (copied instanceof IincInsnNode inc && inc.var >= firstMoved) {
                inc.var += shift;
            }
            code.add(copied);
        }
        for (TryCatchBlockNode block : source.tryCatchBlocks) {
            into.tryCatchBlocks.add(new TryCatchBlockNode(labels.get(block.start), labels.get(block.end),
                    labels.get(block.handler), block.type));
        }
        into.maxLocals += source.maxLocals;
        return code;
    }

    @SuppressWarnings("unchecked")
    private void inject(String mixinName, MethodNode handler) {
        AnnotationNode inject = annotation(handler.visibleAnnotations, handler.invisibleAnnotations, INJECT);
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        for (String spec : (List<String>) value(inject, "method")) {
            int paren = spec.indexOf('(');
            String name = paren < 0 ? spec : spec.substring(0, paren);
            MethodNode method = target.methods.stream()
                    .filter(m -> m.name.equals(name) && (paren < 0 || m.desc.equals(spec.substring(paren))))
                    .findFirst().orElse(null);
            if (method == null || method.instructions.size() == 0) {
                throw new WeaveException(mixinName + ": @Inject target method '" + spec + "' is not "
                        + (method == null ? "declared" : "implemented") + " in " + target.name.replace('/', '.'));
            }
            Points at = points.computeIfAbsent(method, m -> {
                List<AbstractInsnNode> returns = new ArrayList<>();
                for (AbstractInsnNode insn : m.instructions) {
                    if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) {
                        returns.add(insn);
                    }
                }
                return new Points(m.instructions.getFirst(), returns);
            });
            for (AnnotationNode where : (List<AnnotationNode>) value(inject, "at")) {
                String point = (String) value(where, "value");
                if (!point.equals("HEAD") && at.returns().isEmpty()) {
                    throw new WeaveException(mixinName + ": target method '" + spec + "' has no return for @At(\"" + point + "\")");
                }
                // Only HEAD, TAIL and RETURN are handled; the Mixin library's other injection
                // points, such as INVOKE or FIELD, end in a WeaveException here.
                switch (point) {
                    case "HEAD" -> method.instructions.insertBefore(at.head(), callback(mixinName, method, handler, cancellable, false));
                    case "TAIL" -> method.instructions.insertBefore(at.returns().getLast(), callback(mixinName, method, handler, cancellable, true));
                    case "RETURN" -> {
                        for (AbstractInsnNode insn : at.returns()) {
                            method.instructions.insertBefore(insn, callback(mixinName, method, handler, cancellable, true));
                        }
                    }
                    default -> throw new WeaveException(mixinName + ": @At(\"" + point + "\") is not supported");
                }
            }
        }
    }

    /** The call of a handler: made before a return instruction when atReturn, with the returned value on the stack. */
    private InsnList callback(String mixinName, MethodNode method, MethodNode handler, boolean cancellable, boolean atReturn) {
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        Type returnType = Type.getReturnType(method.desc);
        boolean returnable = returnType.getSort() != Type.VOID;
        String info = returnable ? CIR : CI;
        Type[] args = Type.getArgumentTypes(method.desc);
        List<Type> expected = new ArrayList<>(List.of(args));
        expected.add(Type.getObjectType(info));
        String expectedDesc = Type.getMethodDescriptor(Type.VOID_TYPE, expected.toArray(new Type[0]));
        // The handler must take every argument of the target followed by the callback info; the
        // Mixin library also accepts a handler that takes the callback info alone.
        if (!handler.desc.equals(expectedDesc) || ((handler.access & ACC_STATIC) != 0) != isStatic) {
            throw new WeaveException(mixinName + ": handler of " + method.name + method.desc + " must be "
                    + (isStatic ? "static " : "non-static ") + expectedDesc + ", is " + handler.desc);
        }
        boolean withValue = atReturn && returnable;
        int valueSlot = method.maxLocals;
        int infoSlot = valueSlot + (withValue ? returnType.getSize() : 0);
        method.maxLocals = infoSlot + 1;

        InsnList code = new InsnList();
        if (withValue) {
            code.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueSlot));
        }
        code.add(new TypeInsnNode(NEW, info));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (withValue) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueSlot));
            box(code, returnType);
            code.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
        } else {
            code.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "(Ljava/lang/String;Z)V"));
        }
        code.add(new VarInsnNode(ASTORE, infoSlot));
        int slot = 0;
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, 0));
            slot = 1;
        }
        for (Type arg : args) {
            code.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
            slot += arg.getSize();
        }
        code.add(new VarInsnNode(ALOAD, infoSlot));
        int opcode = isStatic ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        code.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, (target.access & ACC_INTERFACE) != 0));
        if (cancellable) {
            LabelNode goOn = new LabelNode();
            code.add(new VarInsnNode(ALOAD, infoSlot));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
            code.add(new JumpInsnNode(IFEQ, goOn));
            if (returnable) {
                code.add(new VarInsnNode(ALOAD, infoSlot));
                unbox(code, returnType);
            }
            code.add(new InsnNode(returnType.getOpcode(IRETURN)));
            code.add(goOn);
        }
        if (withValue) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueSlot));
        }
        return code;
    }

    private static void box(InsnList code, Type type) {
        String boxed = boxName(type);
        if (boxed != null) {
            code.add(new MethodInsnNode(INVOKESTATIC, boxed, "valueOf", "(" + type.getDescriptor() + ")L" + boxed + ";"));
        }
    }

    private static void unbox(InsnList code, Type type) {
        if (boxName(type) != null) {
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue" + type.getDescriptor(), "()" + type.getDescriptor()));
        } else {
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
        }
    }

    private static String boxName(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.BYTE -> "java/lang/Byte";
            case Type.CHAR -> "java/lang/Character";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.LONG -> "java/lang/Long";
            case Type.FLOAT -> "java/lang/Float";
            case Type.DOUBLE -> "java/lang/Double";
            default -> null;
        };
    }

    /** The nearest common superclass, with the hierarchy read from class bytes so that nothing is loaded. */
    private String commonSuperClass(String type1, String type2) {
        if (isInterface(type1) || isInterface(type2)) {
            return "java/lang/Object";
        }
        Set<String> supers = new HashSet<>();
        for (String type = type1; type != null; type = superName(type)) {
            supers.add(type);
        }
        for (String type = type2; type != null; type = superName(type)) {
            if (supers.contains(type)) {
                return type;
            }
        }
        return "java/lang/Object";
    }

    private boolean isInterface(String type) {
        return classInfo(type)[1] != null;
    }

    private String superName(String type) {
        return classInfo(type)[0];
    }

    /** {superName, non-null if an interface} of a class, read from its bytes; an unknown class counts as a direct subclass of Object. */
    private String[] classInfo(String type) {
        if (type.equals(target.name)) {
            return new String[] {target.superName, (target.access & ACC_INTERFACE) != 0 ? "" : null};
        }
        return hierarchy.computeIfAbsent(type, name -> {
            String resource = name + ".class";
            InputStream in = loader.getResourceAsStream(resource);
            if (in == null) {
                in = ClassLoader.getSystemResourceAsStream(resource);
            }
            if (in == null) {
                return new String[] {name.equals("java/lang/Object") ? null : "java/lang/Object", null};
            }
            try (InputStream stream = in) {
                ClassReader reader = new ClassReader(stream);
                return new String[] {reader.getSuperName(), (reader.getAccess() & ACC_INTERFACE) != 0 ? "" : null};
            } catch (IOException e) {
                throw new WeaveException("cannot read " + resource + ": " + e.getMessage());
            }
        });
    }

    static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String descriptor) {
        for (List<AnnotationNode> list : List.of(visible == null ? List.<AnnotationNode>of() : visible,
                invisible == null ? List.<AnnotationNode>of() : invisible)) {
            for (AnnotationNode annotation : list) {
                if (annotation.desc.equals(descriptor)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    static Object value(AnnotationNode annotation, String key) {
        if (annotation.values != null) {
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(key)) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }
}
