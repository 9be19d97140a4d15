// Stand-in for Immersive Railroading's EntityMoveableRollingStock: rolling stock answering the zoom it was given.
package cam72cam.immersiverailroading.entity;

import cam72cam.mod.entity.Entity;

public class EntityMoveableRollingStock extends Entity {

	private final float zoom;

	public EntityMoveableRollingStock(float zoom) {
		this.zoom = zoom;
	}

	public float getCameraZoom() {
		return zoom;
	}
}
