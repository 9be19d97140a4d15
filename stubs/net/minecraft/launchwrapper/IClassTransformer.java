// Stand-in for launchwrapper's IClassTransformer: the hook through which the launcher lets coremods rewrite class bytes.
package net.minecraft.launchwrapper;

public interface IClassTransformer {

	byte[] transform(String name, String transformedName, byte[] basicClass);
}
