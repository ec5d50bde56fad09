package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.MixinLaunchService;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for Forge's mod loading. It boots the mixins, then constructs the mod that
 * META-INF/mods.toml declares after the mods it depends on (each @Mod class found by scanning
 * the classes beside it, with its own event bus), and fires the registry and setup events in
 * Forge's order.
 */
public final class ModLoader {
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    public static synchronized void load() {
        if (!BUSES.isEmpty()) {
            return;
        }
        MixinLaunchService.boot();
        // Vanilla's own content is there before any mod loads.
        Items.f_42413_.m_5456_();
        ModList.get().mods.addAll(List.of("minecraft", "forge"));
        if (ModLoader.class.getResource("/mezz/jei/api/JeiPlugin.class") != null) {
            ModList.get().mods.add("jei");
        }
        List<String> ids = modsTomlIds();
        Map<String, String> modClasses = new LinkedHashMap<>();
        annotated("Lnet/minecraftforge/fml/common/Mod;").forEach((type, id) -> modClasses.put(id, type));
        List<String> order = new ArrayList<>(ids.subList(1, ids.size()));
        order.add(ids.get(0));
        // Forge orders every loaded mod by the dependency graph of all mods.toml files; this stub
        // reads only the first mods.toml on the classpath, constructs the dependencies it lists
        // before the mod itself, and skips any id without an @Mod class beside that file, such as
        // minecraft or forge.
        for (String id : order) {
            if (modClasses.containsKey(id)) {
                construct(id, modClasses.get(id));
            }
        }
        post(new NewRegistryEvent());
        for (IForgeRegistry<?> registry : List.copyOf(ForgeRegistries.ALL.values())) {
            post(new RegisterEvent(registry));
        }
        // Forge dispatches these setup events to mods in parallel and runs enqueued work on the
        // main thread afterwards; here each listener runs in turn on the calling thread.
        post(new FMLCommonSetupEvent());
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        post(clientSetup);
        clientSetup.work.forEach(Runnable::run);
    }

    private static void construct(String id, String className) {
        IEventBus bus = new EventBus();
        BUSES.put(id, bus);
        ModList.get().mods.add(id);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        try {
            Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Forge gathers a failed mod constructor into its loading errors; this stub stops
            // loading at once.
            throw new IllegalStateException("Could not construct mod " + id, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
    }

    /** Fires an event on every mod's bus, in loading order. */
    public static void post(Event event) {
        BUSES.values().forEach(bus -> bus.post(event));
    }

    /** The mod ids of META-INF/mods.toml: the mod itself first, then its dependencies. */
    private static List<String> modsTomlIds() {
        try (InputStream in = ModLoader.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            while (matcher.find()) {
                ids.add(matcher.group(1));
            }
            return ids;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Class name to annotation value for each class beside mods.toml carrying the annotation, read without loading any class. */
    public static Map<String, String> annotated(String descriptor) {
        Map<String, String> found = new LinkedHashMap<>();
        URL toml = ModLoader.class.getResource("/META-INF/mods.toml");
        try {
            URI uri = toml.toURI();
            Path root = (uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/META-INF/mods.toml") : Path.of(uri))
                    .getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (!annotation.equals(descriptor)) {
                                return null;
                            }
                            found.put(name, "");
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object value) {
                                    found.put(name, String.valueOf(value));
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
