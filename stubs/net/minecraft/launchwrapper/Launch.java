// Stand-in for launchwrapper's Launch, the game's entry: does what Forge and the launcher do with a coremod jar,
// then renders one camera frame with the player riding the entity chosen on the command line.
// Usage: Launch <coremod jar> [none|entity|rocket|vehicle|seat|seat-wrapped|modded|empty-seat] [zoom]
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.util.jar.JarFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import cam72cam.immersiverailroading.entity.EntityMoveableRollingStock;
import cam72cam.mod.entity.ModdedEntity;
import cam72cam.mod.entity.SeatEntity;
import com.mrcrayfish.vehicle.entity.VehicleEntity;
import zmaster587.advancedRocketry.entity.EntityRocket;

public class Launch {

	public static LaunchClassLoader classLoader;

	public static void main(String[] args) throws Exception {
		String riding = args.length > 1 ? args[1] : "none";
		float zoom = args.length > 2 ? Float.parseFloat(args[2]) : 0.0F;
		System.out.println("Camera distance applied: " + run(args[0], riding, zoom));
	}

	/** Loads the coremod from its jar, patches EntityRenderer and returns the distance that orientCamera applied. */
	public static double run(String jar, String riding, float zoom) throws Exception {
		classLoader = new LaunchClassLoader(new URL[] { new File(jar).toURI().toURL() });
		String pluginClass;
		try (JarFile file = new JarFile(jar)) {
			pluginClass = file.getManifest().getMainAttributes().getValue("FMLCorePlugin");
		}
		IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) classLoader.loadClass(pluginClass).newInstance();

		String renderer = "net.minecraft.client.renderer.EntityRenderer";
		byte[] bytes = classLoader.getClassBytes(renderer);
		for (String transformerClass : plugin.getASMTransformerClass()) {
			IClassTransformer transformer = (IClassTransformer) classLoader.loadClass(transformerClass).newInstance();
			bytes = transformer.transform(renderer, renderer, bytes);
		}
		// Forge also calls each plugin's injectData before the game runs, which this stub never
		// does.
		Class<?> rendererClass = classLoader.defineTransformed(renderer, bytes);

		EntityPlayerSP player = new EntityPlayerSP();
		player.startRiding(mount(riding, zoom));
		Minecraft.func_71410_x().field_71439_g = player;
		Object instance = rendererClass.newInstance();
		rendererClass.getMethod("orientCamera", float.class).invoke(instance, 1.0F);
		return rendererClass.getField("cameraDistance").getDouble(instance);
	}

	private static Entity mount(String riding, float zoom) {
		switch (riding) {
		case "none":
			return null;
		case "entity":
			return new Entity();
		case "rocket":
			return new EntityRocket(zoom);
		case "vehicle":
			return new VehicleEntity(zoom);
		case "seat":
			return new SeatEntity(new EntityMoveableRollingStock(zoom));
		case "seat-wrapped":
			cam72cam.mod.entity.Entity parent = new cam72cam.mod.entity.Entity();
			parent.internal = new ModdedEntity(new EntityMoveableRollingStock(zoom));
			return new SeatEntity(parent);
		case "modded":
			return new ModdedEntity(new EntityMoveableRollingStock(zoom));
		case "empty-seat":
			return new SeatEntity(null);
		default:
			throw new IllegalArgumentException("Unknown mount: " + riding);
		}
	}
}
