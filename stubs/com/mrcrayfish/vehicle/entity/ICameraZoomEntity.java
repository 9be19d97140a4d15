// Stand-in for the ICameraZoomEntity of MrCrayfish's vehicle mod: a vehicle that sets the camera distance of its rider.
package com.mrcrayfish.vehicle.entity;

public interface ICameraZoomEntity {

	float getCameraZoom();
}
