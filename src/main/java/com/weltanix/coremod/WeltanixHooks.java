/*
 * Supplies the camera distance that injected bytecode asks for, replacing it when the entity being
 * ridden reports its own zoom. getCameraZoom reads the ridden entity and resolves optional mod
 * classes by reflection once, on the first call made while riding. It then tries three sources in
 * a fixed order: the AR interface, the vehicle interface, and IR rolling stock reached through
 * unwrapIREntity. The first Float result wins; otherwise the original distance comes back. All
 * reflection handles are shared static fields filled by initInterfaces, and a null handle means
 * that branch is skipped.
 */
package com.weltanix.coremod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

/**
 * Static hook methods called from bytecode injection.
 */
public class WeltanixHooks {

	// Cached reflection references
	private static Method arGetCameraZoom = null;
	/**
	 * Each method handle is assigned only after its class was found, and the class field is reset
	 * to null on failure, so a non-null class field implies a usable handle.
	 */
	private static Method vehicleGetCameraZoom = null;
	private static Method irGetCameraZoom = null;

	// Mod classes resolved by reflection, including UMC classes for entity unwrapping
	private static Class<?> arInterface = null;
	private static Class<?> vehicleInterface = null;
	private static Class<?> irClass = null;
	private static Class<?> seatEntityClass = null;
	private static Method seatGetParent = null;
	private static Class<?> umcEntityClass = null;
	private static Field umcEntityInternal = null;
	private static Class<?> moddedEntityClass = null;
	private static Method moddedEntityGetSelf = null;

	/**
	 * Set before any lookup runs, so lookups happen at most once; a mod missing at that moment is
	 * never looked up again.
	 */
	private static boolean interfacesInitialized = false;
	/**
	 * Counts every call, including those where nothing is ridden, and drives the sampled logging
	 * below.
	 */
	private static int logCounter = 0;

	/**
	 * Called from EntityRenderer.orientCamera with the camera distance.
	 * Returns the modified camera zoom value for special entities implementing
	 * ICameraZoomEntity, or the original value for regular entities.
	 * 
	 * SeatEntity wrappers are unwrapped to their parent RollingStock.
	 */
	public static double getCameraZoom(double originalZoom) {
		try {
			Minecraft mc = Minecraft.func_71410_x();
			if (mc == null || mc.field_71439_g == null) {
				return originalZoom;
			}

			Entity ridingEntity = mc.field_71439_g.func_184187_bx();
			logCounter++;
			// Calls 1, 61, 121 and so on log; the 59 calls between them stay silent.
			boolean shouldLog = (logCounter % 60 == 1); // Log once every 60 calls

			if (ridingEntity == null) {
				if (shouldLog) {
					WeltanixPlugin.LOGGER.info("getCameraZoom called: original={}, not riding anything",
							originalZoom);
				}
				return originalZoom;
			}

			// Reflection is deferred until something is actually ridden, so calls made without
			// riding never load mod classes.
			if (!interfacesInitialized) {
				initInterfaces();
			}

			if (shouldLog) {
				WeltanixPlugin.LOGGER.info(
						"getCameraZoom called: original={}, riding={}, arInterface={}, vehicleInterface={}, irClass={}",
						originalZoom,
						ridingEntity.getClass().getName(),
						arInterface != null ? "found" : "null",
						vehicleInterface != null ? "found" : "null",
						irClass != null ? "found" : "null");
			}

			// Check Advanced Rocketry ICameraZoomEntity
			if (arInterface != null && arInterface.isInstance(ridingEntity)) {
				try {
					Object result = arGetCameraZoom.invoke(ridingEntity);
					if (shouldLog) {
						WeltanixPlugin.LOGGER.info("AR entity getCameraZoom returned: {} (type: {})",
								result, result != null ? result.getClass().getName() : "null");
					}
					// A null or non-Float result falls through to the next source instead of
					// returning; the float is widened to double on return.
					if (result instanceof Float) {
						float zoom = (Float) result;
						if (shouldLog) {
							WeltanixPlugin.LOGGER.info("AR zoom: original={}, returning={}", originalZoom, zoom);
						}
						return zoom;
					}
				} catch (Exception e) {
					WeltanixPlugin.LOGGER.error("Error getting AR zoom", e);
				}
			}

			// Check vehicle mod ICameraZoomEntity
			if (vehicleInterface != null && vehicleInterface.isInstance(ridingEntity)) {
				try {
					Object result = vehicleGetCameraZoom.invoke(ridingEntity);
					if (shouldLog) {
						WeltanixPlugin.LOGGER.info("Vehicle entity getCameraZoom returned: {} (type: {})",
								result, result != null ? result.getClass().getName() : "null");
					}
					if (result instanceof Float) {
						float zoom = (Float) result;
						if (shouldLog) {
							WeltanixPlugin.LOGGER.info("Vehicle zoom: original={}, returning={}", originalZoom,
									zoom);
						}
						return zoom;
					}
				} catch (Exception e) {
					WeltanixPlugin.LOGGER.error("Error getting Vehicle zoom", e);
				}
			}

			// Check IR EntityMoveableRollingStock (direct method, no interface)
			if (irClass != null) {
				Object irEntity = unwrapIREntity(ridingEntity, shouldLog);
				if (irEntity != null) {
					try {
						Object result = irGetCameraZoom.invoke(irEntity);
						if (shouldLog) {
							WeltanixPlugin.LOGGER.info("IR entity getCameraZoom returned: {} (type: {})", result,
									result != null ? result.getClass().getName() : "null");
						}
						if (result instanceof Float) {
							float zoom = (Float) result;
							if (shouldLog) {
								WeltanixPlugin.LOGGER.info("IR zoom: original={}, returning={}", originalZoom,
										zoom);
							}
							return zoom;
						}
					} catch (Exception e) {
						WeltanixPlugin.LOGGER.error("Error getting IR zoom", e);
					}
				}
			}

			if (shouldLog) {
				WeltanixPlugin.LOGGER.info("Entity does not implement ICameraZoomEntity, returning original={}",
						originalZoom);
			}
			return originalZoom;
		} catch (Exception e) {
			// Catches anything thrown above so the injected call site always gets a value back,
			// namely the unchanged distance.
			WeltanixPlugin.LOGGER.error("Exception in getCameraZoom", e);
			return originalZoom;
		}
	}

	/**
	 * Unwrap UMC SeatEntity to get the actual IR RollingStock.
	 * Returns the IR entity if found, null otherwise.
	 */
	private static Object unwrapIREntity(Entity ridingEntity, boolean shouldLog) {
		// Tries two routes to an irClass instance. A seat's parent is accepted directly, or
		// through its internal field and then getSelf. Failing that, the ridden entity itself is
		// tried as a ModdedEntity via getSelf. A ridden entity that is itself an irClass instance
		// but neither a seat nor a ModdedEntity yields null.
		try {
			// Check if it's a UMC SeatEntity
			if (seatEntityClass != null && seatGetParent != null && seatEntityClass.isInstance(ridingEntity)) {
				if (shouldLog) {
					WeltanixPlugin.LOGGER.info("Riding entity is SeatEntity, calling getParent()");
				}
				// If getParent returns null, the method returns null at once and the ModdedEntity
				// route below is not tried.
				Object umcEntity = seatGetParent.invoke(ridingEntity);
				if (umcEntity == null) {
					if (shouldLog) {
						WeltanixPlugin.LOGGER.info("SeatEntity.getParent() returned null");
					}
					return null;
				}
				if (shouldLog) {
					WeltanixPlugin.LOGGER.info("SeatEntity.getParent() returned: {}", umcEntity.getClass().getName());
				}

				// Get the real entity - check if this IS the IR entity
				if (irClass.isInstance(umcEntity)) {
					if (shouldLog) {
						WeltanixPlugin.LOGGER.info("UMC parent entity IS an IR entity directly");
					}
					return umcEntity;
				}

				// Unwrap UMC Entity layers: cam72cam.mod.entity.Entity.internal
				if (umcEntityInternal != null && umcEntityClass != null && umcEntityClass.isInstance(umcEntity)) {
					Object moddedEntity = umcEntityInternal.get(umcEntity);
					if (shouldLog) {
						WeltanixPlugin.LOGGER.info("UMC Entity.internal = {}",
								moddedEntity != null ? moddedEntity.getClass().getName() : "null");
					}
					if (moddedEntity != null && moddedEntityGetSelf != null && moddedEntityClass != null &&
							moddedEntityClass.isInstance(moddedEntity)) {
						Object selfEntity = moddedEntityGetSelf.invoke(moddedEntity);
						if (shouldLog) {
							WeltanixPlugin.LOGGER.info("ModdedEntity.getSelf() returned: {}",
									selfEntity != null ? selfEntity.getClass().getName() : "null");
						}
						if (selfEntity != null && irClass.isInstance(selfEntity)) {
							return selfEntity;
						}
					}
				}
			}
			// Also check if riding entity is directly a ModdedEntity wrapping IR
			if (moddedEntityClass != null && moddedEntityGetSelf != null &&
					moddedEntityClass.isInstance(ridingEntity)) {
				if (shouldLog) {
					WeltanixPlugin.LOGGER.info("Riding entity is ModdedEntity, calling getSelf()");
				}
				// Reached when the ridden entity is not a seat, or when the seat route found no
				// rolling stock.
				Object selfEntity = moddedEntityGetSelf.invoke(ridingEntity);
				if (shouldLog) {
					WeltanixPlugin.LOGGER.info("ModdedEntity.getSelf() returned: {}",
							selfEntity != null ? selfEntity.getClass().getName() : "null");
				}
				if (selfEntity != null && irClass.isInstance(selfEntity)) {
					return selfEntity;
				}
			}
		} catch (Exception e) {
			// Any reflection failure (access, invocation) is logged unconditionally and treated as
			// "no IR entity".
			WeltanixPlugin.LOGGER.error("Error unwrapping IR entity", e);
		}
		return null;
	}

	private static void initInterfaces() {
		// Flagged first, so a failure in any block below cannot cause repeated lookups.
		interfacesInitialized = true;

		// Advanced Rocketry
		try {
			arInterface = Class.forName("zmaster587.advancedRocketry.api.entity.ICameraZoomEntity");
			// getMethod finds only public methods with no parameters; a missing one throws, and
			// the catch nulls the interface.
			arGetCameraZoom = arInterface.getMethod("getCameraZoom");
			WeltanixPlugin.LOGGER.info("Found AR ICameraZoomEntity interface");
		} catch (Exception e) {
			arInterface = null;
		}

		// Vehicle mod
		try {
			vehicleInterface = Class.forName("com.mrcrayfish.vehicle.entity.ICameraZoomEntity");
			vehicleGetCameraZoom = vehicleInterface.getMethod("getCameraZoom");
			WeltanixPlugin.LOGGER.info("Found Vehicle ICameraZoomEntity interface");
		} catch (Exception e) {
			vehicleInterface = null;
		}

		// UMC classes for entity unwrapping
		try {
			seatEntityClass = Class.forName("cam72cam.mod.entity.SeatEntity");
			seatGetParent = seatEntityClass.getMethod("getParent");
			WeltanixPlugin.LOGGER.info("Found UMC SeatEntity with getParent()");
		} catch (Exception e) {
			seatEntityClass = null;
			seatGetParent = null;
		}

		try {
			umcEntityClass = Class.forName("cam72cam.mod.entity.Entity");
			// getField requires a public field named internal; a missing field disables the UMC
			// layer of the seat route only.
			umcEntityInternal = umcEntityClass.getField("internal");
			WeltanixPlugin.LOGGER.info("Found UMC Entity with internal field");
		} catch (Exception e) {
			umcEntityClass = null;
			umcEntityInternal = null;
		}

		try {
			moddedEntityClass = Class.forName("cam72cam.mod.entity.ModdedEntity");
			moddedEntityGetSelf = moddedEntityClass.getMethod("getSelf");
			WeltanixPlugin.LOGGER.info("Found UMC ModdedEntity with getSelf()");
		} catch (Exception e) {
			moddedEntityClass = null;
			moddedEntityGetSelf = null;
		}

		// Immersive Railroading
		try {
			irClass = Class.forName("cam72cam.immersiverailroading.entity.EntityMoveableRollingStock");
			// IR has getCameraZoom directly on the class
			irGetCameraZoom = irClass.getMethod("getCameraZoom");
			WeltanixPlugin.LOGGER.info("Found IR EntityMoveableRollingStock with getCameraZoom");
		} catch (Exception e) {
			// irGetCameraZoom is left as it was, but the null irClass keeps the IR branch from
			// running.
			irClass = null;
		}
	}
}
