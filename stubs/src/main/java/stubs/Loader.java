/*
 * Stand-in for the mod loader that the game runs under, which can't be had here. It is the Mixin
 * service: it bootstraps Mixin for one side, adds the mixin configs that fabric.mod.json names,
 * loads the game's and the mod's classes through the Mixin transformer and calls the game's main.
 * Arguments: client or server, then the game's arguments.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public class Loader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	private static final Map<String, IPropertyKey> keys = new HashMap<>();
	private static final Map<IPropertyKey, Object> properties = new HashMap<>();
	private static ClassLoader game;

	public static void main(String[] args) throws Exception {
		System.setProperty("mixin.service", Loader.class.getName());
		MixinBootstrap.init();
		boolean client = args[0].equals("client");
		MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
		String mod = new Scanner(Loader.class.getResourceAsStream("/fabric.mod.json"), "UTF-8").useDelimiter("\\A").next();
		int mixins = mod.indexOf("\"mixins\"");
		Matcher config = Pattern.compile("\"([^\"]+)\"").matcher(mod.substring(mod.indexOf('[', mixins), mod.indexOf(']', mixins)));
		while (config.find()) {
			Mixins.addConfiguration(config.group(1));
		}
		IMixinTransformer transformer = ((Loader) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
		game = new ClassLoader(Loader.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// In this stub only these two prefixes pass through the Mixin transformer, and
				// other classes come unchanged from the parent loader; the mod loader's own class
				// loader runs the game's and mods' classes in any package through it.
				if (!name.startsWith("net.minecraft.") && !name.startsWith("com.jaldebex.")) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null) {
						byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
						if (bytes == null) {
							throw new ClassNotFoundException(name);
						}
						loaded = defineClass(name, bytes, 0, bytes.length);
					}
					return loaded;
				}
			}
		};
		game.loadClass(client ? "net.minecraft.client.Minecraft" : "net.minecraft.server.MinecraftServer").getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	/** The class file as it lies on the class path, or null for a class that Mixin generates. */
	private static byte[] bytes(String name) {
		try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getName() {
		return "Loader";
	}

	public boolean isValid() {
		return true;
	}

	public MixinEnvironment.Phase getInitialPhase() {
		return MixinEnvironment.Phase.DEFAULT;
	}

	public IClassProvider getClassProvider() {
		return this;
	}

	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	public IClassTracker getClassTracker() {
		return null;
	}

	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	public Collection<String> getPlatformAgents() {
		return Collections.emptyList();
	}

	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	public InputStream getResourceAsStream(String name) {
		return Loader.class.getClassLoader().getResourceAsStream(name);
	}

	public URL[] getClassPath() {
		return new URL[0];
	}

	public Class<?> findClass(String name) throws ClassNotFoundException {
		return findClass(name, true);
	}

	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, game);
	}

	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, Loader.class.getClassLoader());
	}

	public ClassNode getClassNode(String name) throws ClassNotFoundException {
		return getClassNode(name, true);
	}

	/**
	 * runTransformers is ignored here, so the node is always read from the untransformed class
	 * file, whereas the mod loader's service can return the bytes after its other transformers
	 * when the flag is set.
	 */
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
		return getClassNode(name, runTransformers, 0);
	}

	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
		byte[] bytes = bytes(name);
		if (bytes == null) {
			throw new ClassNotFoundException(name);
		}
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, readerFlags);
		return node;
	}

	public IPropertyKey resolveKey(String name) {
		return keys.computeIfAbsent(name, key -> new IPropertyKey() {
		});
	}

	public <T> T getProperty(IPropertyKey key) {
		return getProperty(key, null);
	}

	public void setProperty(IPropertyKey key, Object value) {
		properties.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) properties.getOrDefault(key, defaultValue);
	}

	public String getPropertyString(IPropertyKey key, String defaultValue) {
		return getProperty(key, defaultValue);
	}
}
