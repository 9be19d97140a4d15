// Stand-in for launchwrapper's LaunchClassLoader: loads the coremod jar's own classes itself, everything else from
// the launcher's class path, and defines the classes that the launcher has passed through the transformers.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class LaunchClassLoader extends URLClassLoader {

	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
				loaded = findClass(name);
			}
			return loaded != null ? loaded : super.loadClass(name, resolve);
		}
	}

	/** The bytes of a class on the class path, or null when there is none. */
	public byte[] getClassBytes(String name) throws IOException {
		InputStream in = getResourceAsStream(name.replace('.', '/') + ".class");
		if (in == null) {
			return null;
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	public Class<?> defineTransformed(String name, byte[] bytes) {
		return defineClass(name, bytes, 0, bytes.length);
	}
}
