/*
 * Registers exactly one bytecode transformer with Forge's coremod loading and declines the other
 * hooks: no mod container, setup class or access transformer, and the loading data passed to
 * injectData is ignored.
 */
package com.weltanix.coremod;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Coremod entry, found by Forge through the jar manifest's FMLCorePlugin entry.
 */
public class WeltanixPlugin implements IFMLLoadingPlugin {

	public static final Logger LOGGER = LogManager.getLogger("Weltanix");

	@Override
	public String[] getASMTransformerClass() {
		// getName gives the binary name, which the loader resolves through its class path.
		return new String[] { WeltanixTransformer.class.getName() };
	}

	@Override
	public String getModContainerClass() {
		return null;
	}

	@Override
	public String getSetupClass() {
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data) {
	}

	@Override
	public String getAccessTransformerClass() {
		return null;
	}
}
