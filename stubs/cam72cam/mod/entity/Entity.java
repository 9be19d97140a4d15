// Stand-in for Universal Mod Core's Entity: a mod entity wrapped by the Minecraft entity in internal.
package cam72cam.mod.entity;

public class Entity {

	public net.minecraft.entity.Entity internal;
}
