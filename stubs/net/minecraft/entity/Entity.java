// Stand-in for Minecraft's Entity: only what lets one entity ride another.
package net.minecraft.entity;

public class Entity {

	private Entity ridingEntity;

	/** The entity this one rides, or null. */
	public Entity func_184187_bx() {
		return ridingEntity;
	}

	public void startRiding(Entity entity) {
		ridingEntity = entity;
	}
}
