// Stand-in for Minecraft's EntityRenderer: orientCamera keeps the game's local layout up to the camera distance, the
// first double stored at slot 10 or above, and applies that distance where the launcher can read it.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

public class EntityRenderer {

	public float thirdPersonDistance = 4.0F;
	public double cameraDistance;

	public void orientCamera(float partialTicks) {
		Entity entity = Minecraft.func_71410_x().field_71439_g; // slot 2
		float eyeHeight = 1.62F; // slot 3
		double x = 0.0D; // slots 4-5
		double y = eyeHeight; // slots 6-7
		double z = 0.0D; // slots 8-9
		double distance = this.thirdPersonDistance; // slots 10-11
		this.cameraDistance = distance;
	}
}
