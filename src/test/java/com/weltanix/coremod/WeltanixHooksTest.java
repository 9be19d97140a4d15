/*
 * Covers each mount the launcher stub can build: the stub renderer's default third-person distance
 * of 4.0 stays unless the ridden entity answers a zoom, which then replaces it.
 */
package com.weltanix.coremod;

import static org.junit.Assert.assertEquals;

import net.minecraft.launchwrapper.Launch;

import org.junit.Test;

/** Starts the built coremod jar through the launcher and reads the camera distance that orientCamera applied. */
public class WeltanixHooksTest {

	/**
	 * When the property is unset this is null, and every run fails when the jar path is opened.
	 */
	private static final String JAR = System.getProperty("coremod.jar");

	private static double ride(String mount, float zoom) throws Exception {
		return Launch.run(JAR, mount, zoom);
	}

	@Test
	public void keepsDistanceWhenNothingRiddenAnswersZoom() throws Exception {
		// A zoom of 9 differs from 4, so a hook that applied it wrongly would show.
		assertEquals(4.0, ride("none", 9.0F), 0.0);
		assertEquals(4.0, ride("entity", 9.0F), 0.0);
		// A seat whose parent is null must still keep the default.
		assertEquals(4.0, ride("empty-seat", 9.0F), 0.0);
	}

	@Test
	public void rocketZoomReplacesDistance() throws Exception {
		// 12.5 is exact as a float, so the widened double matches with zero delta.
		assertEquals(12.5, ride("rocket", 12.5F), 0.0);
	}

	@Test
	public void vehicleZoomReplacesDistance() throws Exception {
		assertEquals(12.5, ride("vehicle", 12.5F), 0.0);
	}

	@Test
	public void rollingStockBehindSeatZoomReplacesDistance() throws Exception {
		assertEquals(12.5, ride("seat", 12.5F), 0.0);
	}

	@Test
	public void rollingStockFoundThroughUniversalModCoreWrappers() throws Exception {
		// seat-wrapped reaches the rolling stock through the parent's internal ModdedEntity and
		// its getSelf, while modded is that wrapper ridden directly.
		assertEquals(12.5, ride("seat-wrapped", 12.5F), 0.0);
		assertEquals(12.5, ride("modded", 12.5F), 0.0);
	}
}
