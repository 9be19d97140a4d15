// Stand-in for Advanced Rocketry's ICameraZoomEntity: an entity that sets the camera distance of its rider.
package zmaster587.advancedRocketry.api.entity;

public interface ICameraZoomEntity {

	float getCameraZoom();
}
