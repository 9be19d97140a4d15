// Stand-in for Forge's IFMLLoadingPlugin: the coremod entry that Forge creates from a jar's FMLCorePlugin entry.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin {

	String[] getASMTransformerClass();

	String getModContainerClass();

	String getSetupClass();

	void injectData(Map<String, Object> data);

	String getAccessTransformerClass();
}
