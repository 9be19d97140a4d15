// Stand-in for Universal Mod Core's SeatEntity: the Minecraft entity a player rides in a Universal Mod Core entity.
package cam72cam.mod.entity;

public class SeatEntity extends net.minecraft.entity.Entity {

	private final Entity parent;

	public SeatEntity(Entity parent) {
		this.parent = parent;
	}

	public Entity getParent() {
		return parent;
	}
}
