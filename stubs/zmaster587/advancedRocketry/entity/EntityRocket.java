// Stand-in for an Advanced Rocketry rocket: a ridable entity answering the zoom it was given.
package zmaster587.advancedRocketry.entity;

import net.minecraft.entity.Entity;
import zmaster587.advancedRocketry.api.entity.ICameraZoomEntity;

public class EntityRocket extends Entity implements ICameraZoomEntity {

	private final float zoom;

	public EntityRocket(float zoom) {
		this.zoom = zoom;
	}

	@Override
	public float getCameraZoom() {
		return zoom;
	}
}
