/*
 * Checks the transformer's bytecode patch two ways: against the stub EntityRenderer read from the
 * class path, and against one-method renderers built here with ASM. A patch counts as applied when
 * a call to getCameraZoom appears. Separate tests confirm that other classes come back as the same
 * array and that null bytes come back as null.
 */
package com.weltanix.coremod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class WeltanixTransformerTest {

	private static final String RENDERER = "net.minecraft.client.renderer.EntityRenderer";

	private final WeltanixTransformer transformer = new WeltanixTransformer();

	@Test
	public void injectsHookRightAfterFirstDistanceStore() throws IOException {
		// With no URLs, the bytes come from the parent loader's class path, which holds the stub
		// renderer.
		byte[] original = new LaunchClassLoader(new URL[0]).getClassBytes(RENDERER);
		MethodNode method = method(transformer.transform(RENDERER, RENDERER, original), "orientCamera");

		AbstractInsnNode store = method.instructions.getFirst();
		// Stops at the first DSTORE into slot 10 or higher. In the stub's orientCamera that is
		// distance, because x, y and z fill slots 4 to 9. If no such store exists, the walk
		// reaches null and throws.
		while (!(store.getOpcode() == Opcodes.DSTORE && ((VarInsnNode) store).var >= 10)) {
			store = store.getNext();
		}
		VarInsnNode load = (VarInsnNode) store.getNext();
		MethodInsnNode call = (MethodInsnNode) load.getNext();
		VarInsnNode restore = (VarInsnNode) call.getNext();
		// Expected sequence: load the distance, pass it through getCameraZoom, and store the
		// result back into the same slot 10.
		assertArrayEquals(new int[] { Opcodes.DLOAD, 10, Opcodes.INVOKESTATIC, Opcodes.DSTORE, 10 },
				new int[] { load.getOpcode(), load.var, call.getOpcode(), restore.getOpcode(), restore.var });
		assertEquals("com/weltanix/coremod/WeltanixHooks.getCameraZoom(D)D", call.owner + "." + call.name + call.desc);
	}

	@Test
	public void passesOtherClassesAndMissingBytesThrough() {
		byte[] bytes = renderer("orientCamera", "(F)V", 10);
		// assertSame requires the very array that was passed in, not an equal copy.
		assertSame(bytes, transformer.transform("net.minecraft.client.renderer.ItemRenderer",
				"net.minecraft.client.renderer.ItemRenderer", bytes));
		assertNull(transformer.transform(RENDERER, RENDERER, null));
	}

	@Test
	public void findsOrientCameraUnderSrgAndShortNameWithItsDescriptorOnly() {
		// The method is matched by its SRG or short name together with the (F)V descriptor, so an
		// f taking an int stays unpatched.
		assertTrue(patched(renderer("func_78467_g", "(F)V", 10)));
		assertTrue(patched(renderer("f", "(F)V", 10)));
		assertFalse(patched(renderer("f", "(I)V", 10)));
	}

	@Test
	public void leavesRendererUnpatchedWithoutMethodOrDistanceStore() {
		assertFalse(patched(renderer("renderWorld", "(F)V", 10)));
		// A store at slot 8 is below 10, so no store qualifies and no call is added.
		assertFalse(patched(renderer("orientCamera", "(F)V", 8)));
	}

	private boolean patched(byte[] bytes) {
		// A null name picks the first method. The synthetic renderer has only that one, since
		// ClassWriter adds no constructor.
		MethodNode method = method(transformer.transform(RENDERER, RENDERER, bytes), null);
		for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext()) {
			if (node instanceof MethodInsnNode && ((MethodInsnNode) node).name.equals("getCameraZoom")) {
				return true;
			}
		}
		return false;
	}

	private static MethodNode method(byte[] bytes, String name) {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, 0);
		for (MethodNode method : node.methods) {
			if (name == null || method.name.equals(name)) {
				return method;
			}
		}
		return null;
	}

	/** An EntityRenderer whose only method stores a double at the given slot. */
	private static byte[] renderer(String name, String desc, int slot) {
		// COMPUTE_MAXS computes stack and local sizes, so the zeros passed to visitMaxs are
		// ignored. The method has no branches, so no stack map frames are needed for V1_8.
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "net/minecraft/client/renderer/EntityRenderer", null,
				"java/lang/Object", null);
		MethodVisitor method = writer.visitMethod(Opcodes.ACC_PUBLIC, name, desc, null, null);
		method.visitCode();
		method.visitInsn(Opcodes.DCONST_0);
		method.visitVarInsn(Opcodes.DSTORE, slot);
		method.visitInsn(Opcodes.RETURN);
		method.visitMaxs(0, 0);
		method.visitEnd();
		writer.visitEnd();
		return writer.toByteArray();
	}
}
