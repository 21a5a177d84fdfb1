// Stand-in for Fabric Loader's Knot launcher: boots Mixin, runs each session in a fresh mixin-applying class loader.
package net.fabricmc.loader.impl.launch.knot;

import java.io.*;
import java.lang.reflect.*;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Knot {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "com.mojang.", "net.fabricmc.api.",
            "net.fabricmc.fabric.", "net.opamemc.", "org.torriria.");
    private static IMixinTransformer transformer;

    public static void main(String[] args) throws Exception {
        launch(new BufferedReader(new InputStreamReader(System.in)), System.out, true);
    }

    public static String play(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        launch(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(bytes, true), false);
        return bytes.toString();
    }

    public static synchronized void launch(BufferedReader in, PrintStream out, boolean realTime) throws Exception {
        if (transformer == null) {
            System.getProperties().putIfAbsent("mixin.service", MixinServiceKnot.class.getName());
            MixinBootstrap.init();
            // The side is fixed to CLIENT; Fabric Loader takes it from the environment it was
            // launched for.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("hunterstar.client.mixins.json");
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinServiceKnot.transformerFactory.createTransformer();
        }
        // Each launch gets a new loader, so game classes and their static state start fresh every
        // session while the mixin transformer is shared; Fabric Loader keeps one loader for the
        // whole run.
        ClassLoader loader = new GameLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.main.Main", true, loader)
                    .getMethod("run", BufferedReader.class, PrintStream.class, boolean.class).invoke(null, in, out, realTime);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    private static final class GameLoader extends ClassLoader {
        GameLoader() {
            super("knot", Knot.class.getClassLoader());
        }

        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try (InputStream stream = name.startsWith("org.torriria.hunterstar.mixin.") ? null
                    : getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (stream == null) {
                    throw new ClassNotFoundException(name);
                }
                byte[] bytes = transformer.transformClassBytes(name, name, stream.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
