// Stand-in for Universal Mod Core's ModdedEntity: the Minecraft entity that wraps a Universal Mod Core entity.
package cam72cam.mod.entity;

public class ModdedEntity extends net.minecraft.entity.Entity {

	private final Entity self;

	public ModdedEntity(Entity self) {
		this.self = self;
	}

	public Entity getSelf() {
		return self;
	}
}
