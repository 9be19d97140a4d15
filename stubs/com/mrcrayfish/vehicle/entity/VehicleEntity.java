// Stand-in for a vehicle of MrCrayfish's vehicle mod: a ridable entity answering the zoom it was given.
package com.mrcrayfish.vehicle.entity;

import net.minecraft.entity.Entity;

public class VehicleEntity extends Entity implements ICameraZoomEntity {

	private final float zoom;

	public VehicleEntity(float zoom) {
		this.zoom = zoom;
	}

	@Override
	public float getCameraZoom() {
		return zoom;
	}
}
