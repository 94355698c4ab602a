// Stand-in for the mod loader's class loading: the JVM's system class loader
// (-Djava.system.class.loader=net.fabricmc.loader.MixinClassLoader) that applies the mixins.
package net.fabricmc.loader;

import java.io.IOException;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads the game's and the mod's classes itself, passed through the Mixin transformer, and leaves
 * every other class to its parent (the application class loader, which holds the class path).
 */
public class MixinClassLoader extends ClassLoader {

    private IMixinTransformer transformer;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith("net.minecraft.") && !name.startsWith("mnm.")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = MixinService.readClass(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                // Mixin is booted the first time a target loads: while this loader is being built
                // the JVM has no system class loader yet.
                if (transformer == null) {
                    transformer = MixinService.boot();
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
