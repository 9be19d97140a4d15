package com.weltanix.coremod;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * ASM Transformer that modifies EntityRenderer.orientCamera to allow
 * entities implementing ICameraZoomEntity to control camera distance.
 */
public class WeltanixTransformer implements IClassTransformer {

	/**
	 * Internal name with slashes, as the owner of the injected INVOKESTATIC.
	 */
	private static final String HOOKS_CLASS = "com/weltanix/coremod/WeltanixHooks";
	private static final String ENTITY_RENDERER = "net/minecraft/client/renderer/EntityRenderer";

	// orientCamera method names
	// MCP mappings: "orientCamera"
	// SRG: "func_78467_g"
	// Obfuscated (notch): "f"
	private static final String ORIENT_CAMERA_MCP = "orientCamera";
	private static final String ORIENT_CAMERA_SRG = "func_78467_g";
	private static final String ORIENT_CAMERA_NOTCH = "f";
	/**
	 * Takes one float and returns void; checked before the name because the short name "f" alone
	 * matches too broadly.
	 */
	private static final String ORIENT_CAMERA_DESC = "(F)V";

	// thirdPersonDistance field name
	private static final String FIELD_DISTANCE_MCP = "thirdPersonDistance";
	private static final String FIELD_DISTANCE_SRG = "field_78490_B";

	private boolean isDeobfuscated;

	public WeltanixTransformer() {
		// Check if we're in a deobfuscated environment by looking for a known class
		try {
			isDeobfuscated = Launch.classLoader.getClassBytes("net.minecraft.world.World") != null;
		} catch (Exception e) {
			isDeobfuscated = true; // Assume deobfuscated if we can't determine
		}
		WeltanixPlugin.LOGGER.info("WeltanixTransformer initialized (deobf: {})", isDeobfuscated);
	}

	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		// Null means there are no class bytes, so null is passed through.
		if (basicClass == null)
			return null;

		String testName = name.replace('.', '/');

		// Both names are checked so the class matches whether or not names are remapped before
		// this transformer runs.
		if (testName.equals(ENTITY_RENDERER) || transformedName.equals("net.minecraft.client.renderer.EntityRenderer")) {
			WeltanixPlugin.LOGGER.info("Transforming EntityRenderer (name={}, transformedName={})", name,
					transformedName);
			return transformEntityRenderer(basicClass);
		}

		return basicClass;
	}

	private byte[] transformEntityRenderer(byte[] bytes) {
		ClassNode classNode = new ClassNode();
		ClassReader classReader = new ClassReader(bytes);
		classReader.accept(classNode, 0);

		MethodNode orientCameraMethod = null;

		// Find the orientCamera method
		for (MethodNode method : classNode.methods) {
			if (method.desc.equals(ORIENT_CAMERA_DESC)) {
				if (method.name.equals(ORIENT_CAMERA_MCP) ||
						method.name.equals(ORIENT_CAMERA_SRG) ||
						method.name.equals(ORIENT_CAMERA_NOTCH)) {
					orientCameraMethod = method;
					WeltanixPlugin.LOGGER.info("Found orientCamera method: {} {}", method.name, method.desc);
					break;
				}
			}
		}

		if (orientCameraMethod == null) {
			WeltanixPlugin.LOGGER.error("Could not find orientCamera method in EntityRenderer!");
			// Unchanged bytes are returned so the game still loads, just without the hook.
			return bytes;
		}

		// Inject our hook
		injectCameraZoomHook(orientCameraMethod);

		// Only max stack and locals are recomputed. The inserted code has no branches, so the
		// existing stack map frames stay valid.
		ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		classNode.accept(classWriter);
		return classWriter.toByteArray();
	}

	private void injectCameraZoomHook(MethodNode method) {
		// Strategy: the first DSTORE with var index >= 10 is taken as the camera distance variable

		WeltanixPlugin.LOGGER.info("=== Scanning orientCamera method for DSTORE instructions ===");

		// Find the first DSTORE with var index >= 10
		int firstCameraDistanceStore = -1;
		AbstractInsnNode firstCameraDistanceNode = null;

		// The scan keeps going after a match only to log every DSTORE.
		for (int i = 0; i < method.instructions.size(); i++) {
			AbstractInsnNode node = method.instructions.get(i);

			if (node instanceof VarInsnNode) {
				VarInsnNode varNode = (VarInsnNode) node;
				if (varNode.getOpcode() == Opcodes.DSTORE) {
					WeltanixPlugin.LOGGER.info("  DSTORE {} at instruction index {}", varNode.var, i);

					// Find first DSTORE with index >= 10
					if (firstCameraDistanceStore < 0 && varNode.var >= 10) {
						firstCameraDistanceStore = varNode.var;
						firstCameraDistanceNode = node;
						WeltanixPlugin.LOGGER.info("  -> This is our target: first DSTORE with index >= 10");
					}
				}
			}
		}

		if (firstCameraDistanceNode == null || firstCameraDistanceStore < 0) {
			WeltanixPlugin.LOGGER.error("Failed to find camera distance DSTORE (index >= 10)!");
			WeltanixPlugin.LOGGER.error("Camera zoom hook injection FAILED - no changes made");
			return;
		}

		WeltanixPlugin.LOGGER.info("Using DSTORE {} as camera distance variable (like GC's DSTORE 10)",
				firstCameraDistanceStore);

		// Create instruction list to insert AFTER the DSTORE
		InsnList toInsert = new InsnList();

		// 1. Load original value back: DLOAD firstCameraDistanceStore
		toInsert.add(new VarInsnNode(Opcodes.DLOAD, firstCameraDistanceStore));

		// 2. Call our hook method: WeltanixHooks.getCameraZoom(double) -> double
		toInsert.add(new MethodInsnNode(
				Opcodes.INVOKESTATIC,
				HOOKS_CLASS,
				"getCameraZoom",
				"(D)D",
				false));

		// 3. Store the potentially modified value: DSTORE firstCameraDistanceStore
		toInsert.add(new VarInsnNode(Opcodes.DSTORE, firstCameraDistanceStore));

		// Insert AFTER the DSTORE instruction
		method.instructions.insert(firstCameraDistanceNode, toInsert);

		WeltanixPlugin.LOGGER.info("=== Successfully injected camera zoom hook at variable index {} ===",
				firstCameraDistanceStore);
	}
}
