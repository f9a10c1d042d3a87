// Stand-in for Forge's net.minecraftforge.fml.ModLoader.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");

    /**
     * The side is fixed to the client, so a subscriber that lists only the dedicated server is
     * never registered; Forge takes the side from the running environment.
     */
    private static final Dist DIST = Dist.CLIENT;

    private static boolean loaded;
    private static RuntimeException failure;

    private static final List<String> MOD_IDS = new ArrayList<>();
    private static final Map<String, ModLoadingContext> MODS = new LinkedHashMap<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> TABS = new LinkedHashMap<>();
    private static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(Registries.ENCHANTMENT);

    private ModLoader() {
    }

    public static synchronized void load() {
        if (failure != null) {
            throw failure;
        }
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            doLoad();
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        } catch (Exception e) {
            failure = new IllegalStateException("Mod loading failed", e);
            throw failure;
        }
    }

    public static List<String> modIds() {
        return Collections.unmodifiableList(MOD_IDS);
    }

    public static List<ModConfig> configs() {
        List<ModConfig> out = new ArrayList<>();
        for (ModLoadingContext c : MODS.values()) {
            out.addAll(c.configs());
        }
        return out;
    }

    public static List<SimpleChannel> channels() {
        return SimpleChannel.all();
    }

    public static Map<ResourceKey<CreativeModeTab>, List<Item>> creativeTabEntries() {
        return Collections.unmodifiableMap(TABS);
    }

    private static void doLoad() throws IOException, URISyntaxException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = ModLoader.class.getClassLoader();
        }
        Map<Path, List<String>> roots = new LinkedHashMap<>();
        Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            List<String> ids;
            try (InputStream in = url.openStream()) {
                ids = readModIds(in);
            }
            Path root = rootOf(url);
            roots.computeIfAbsent(root, r -> new ArrayList<>()).addAll(ids);
            for (String id : ids) {
                if (!MOD_IDS.contains(id)) {
                    MOD_IDS.add(id);
                    ModList.get().add(id);
                }
            }
            LOGGER.info("Found mods {} in {}", ids, root);
        }

        List<Class<?>> modClasses = new ArrayList<>();
        Map<Class<?>, String> subscriberOwner = new LinkedHashMap<>();
        for (Map.Entry<Path, List<String>> root : roots.entrySet()) {
            String defaultMod = root.getValue().isEmpty() ? "" : root.getValue().get(0);
            for (String name : classNames(root.getKey())) {
                Class<?> c = tryLoad(name, cl);
                if (c == null) {
                    continue;
                }
                if (c.isAnnotationPresent(Mod.class)) {
                    modClasses.add(c);
                }
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null) {
                    subscriberOwner.put(c, sub.modid().isEmpty() ? defaultMod : sub.modid());
                }
            }
        }

        for (Class<?> modClass : modClasses) {
            String id = modClass.getAnnotation(Mod.class).value();
            if (!MOD_IDS.contains(id)) {
                LOGGER.warn("@Mod({}) in {} is not named in any mods.toml", id, modClass.getName());
            }
            ModLoadingContext ctx = new ModLoadingContext(id, new EventBus("mod:" + id));
            MODS.put(id, ctx);
            ModLoadingContext.setCurrent(ctx);
            try {
                construct(modClass, ctx);
            } finally {
                ModLoadingContext.setCurrent(null);
            }
            for (Map.Entry<Class<?>, String> s : subscriberOwner.entrySet()) {
                if (s.getValue().equals(id)) {
                    registerSubscriber(s.getKey(), ctx);
                }
            }
        }
        for (Map.Entry<Class<?>, String> s : subscriberOwner.entrySet()) {
            if (!MODS.containsKey(s.getValue())) {
                LOGGER.warn("Subscriber {} names mod '{}', which has no @Mod class; skipped", s.getKey().getName(),
                        s.getValue());
            }
        }

        for (IForgeRegistry<?> registry : ForgeRegistries.inRegistrationOrder()) {
            postToMods(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        postToMods(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        // Only the public ResourceKey constants of CreativeModeTabs get a
        // BuildCreativeModeTabContentsEvent, so tabs added by mods are never built; Forge posts
        // the event for each tab it builds.
        for (ResourceKey<CreativeModeTab> tab : creativeTabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            postToMods(event);
            TABS.put(tab, List.copyOf(event.getEntries()));
        }
        for (ModLoadingContext ctx : MODS.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            ctx.modBus().post(setup);
            setup.runQueuedWork();
        }
        postToMods(new RegisterKeyMappingsEvent());
        postToMods(new EntityRenderersEvent.RegisterRenderers());

        // Enchantments are read once from each mod root's data/<namespace>/enchantment folder, and
        // the first root to name an id keeps it; in the game they come from datapacks when a world
        // loads.
        for (Path root : roots.keySet()) {
            loadEnchantments(root);
        }
        RegistryAccess.current().addRegistry(ENCHANTMENTS);
        LOGGER.info("Loaded mods {}", MODS.keySet());
    }

    private static void postToMods(Event event) {
        for (ModLoadingContext ctx : MODS.values()) {
            ctx.modBus().post(event);
        }
    }

    private static void construct(Class<?> modClass, ModLoadingContext ctx) {
        try {
            Object instance;
            Constructor<?> withContext = null;
            try {
                withContext = modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class);
            } catch (NoSuchMethodException e) {
            }
            if (withContext != null) {
                withContext.setAccessible(true);
                instance = withContext.newInstance(new FMLJavaModLoadingContext(ctx));
            } else {
                Constructor<?> plain = modClass.getDeclaredConstructor();
                plain.setAccessible(true);
                instance = plain.newInstance();
            }
            LOGGER.debug("Constructed mod {} ({})", ctx.modId(), instance.getClass().getName());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + ctx.modId(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + ctx.modId(), e);
        }
    }

    private static void registerSubscriber(Class<?> c, ModLoadingContext ctx) {
        Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
        boolean forThisSide = false;
        for (Dist d : sub.value()) {
            forThisSide |= d == DIST;
        }
        if (!forThisSide) {
            return;
        }
        IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? ctx.modBus() : MinecraftForge.EVENT_BUS;
        bus.register(c);
        SUBSCRIBERS.add(c);
    }

    @SuppressWarnings("unchecked")
    private static List<ResourceKey<CreativeModeTab>> creativeTabs() {
        List<ResourceKey<CreativeModeTab>> out = new ArrayList<>();
        for (Field f : CreativeModeTabs.class.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && f.getType() == ResourceKey.class) {
                try {
                    out.add((ResourceKey<CreativeModeTab>) f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /**
     * Scans lines instead of parsing TOML as Forge does. It takes modId keys only under a [[mods]]
     * header and skips lines inside multi-line strings by counting triple quotes on each line. For
     * modId = "abc" # note, the value is "abc" # note. The # lies past the closing quote, so the
     * comment is cut, and stripping the quotes gives abc.
     */
    static List<String> readModIds(InputStream in) throws IOException {
        List<String> ids = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String table = "";
        boolean inMultiline = false;
        String line;
        while ((line = r.readLine()) != null) {
            String t = line.trim();
            int quotes = countOf(t, "'''") + countOf(t, "\"\"\"");
            if (inMultiline) {
                if (quotes % 2 == 1) {
                    inMultiline = false;
                }
                continue;
            }
            if (quotes % 2 == 1) {
                inMultiline = true;
            }
            if (t.startsWith("[")) {
                table = t.replace(" ", "");
                continue;
            }
            if (table.equals("[[mods]]") && t.startsWith("modId")) {
                int eq = t.indexOf('=');
                if (eq > 0 && t.substring(0, eq).trim().equals("modId")) {
                    String v = t.substring(eq + 1).trim();
                    int hash = v.indexOf('#');
                    if (hash >= 0 && !(v.startsWith("\"") && v.indexOf('"', 1) > hash)) {
                        v = v.substring(0, hash).trim();
                    }
                    ids.add(v.replaceAll("^[\"']|[\"']$", ""));
                }
            }
        }
        return ids;
    }

    private static int countOf(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
            n++;
        }
        return n;
    }

    private static Path rootOf(URL url) throws IOException, URISyntaxException {
        if ("jar".equals(url.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) url.openConnection();
            return Paths.get(conn.getJarFileURL().toURI());
        }
        return Paths.get(url.toURI()).getParent().getParent();
    }

    private static List<String> classNames(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .forEach(n -> names.add(n));
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.endsWith(".class")) {
                        names.add(n);
                    }
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (String n : names) {
            if (n.startsWith("META-INF/") || n.endsWith("module-info.class") || n.endsWith("package-info.class")) {
                continue;
            }
            out.add(n.substring(0, n.length() - ".class".length()).replace('/', '.'));
        }
        Collections.sort(out);
        return out;
    }

    private static Class<?> tryLoad(String name, ClassLoader cl) {
        try {
            Class<?> c = Class.forName(name, false, cl);
            c.getAnnotations();
            return c;
        } catch (Throwable t) {
            LOGGER.debug("Skipped class {}: {}", name, t.toString());
            return null;
        }
    }

    private static void loadEnchantments(Path root) throws IOException {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        if (Files.isDirectory(root)) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                return;
            }
            try (Stream<Path> files = Files.walk(data)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    ResourceLocation id = enchantmentId(root.relativize(p).toString().replace('\\', '/'));
                    if (id != null) {
                        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                            found.put(id, JsonParser.parseReader(r).getAsJsonObject());
                        }
                    }
                }
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    ResourceLocation id = enchantmentId(e.getName());
                    if (id != null) {
                        try (Reader r = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) {
                            found.put(id, JsonParser.parseReader(r).getAsJsonObject());
                        }
                    }
                }
            }
        }
        for (Map.Entry<ResourceLocation, JsonObject> e : found.entrySet()) {
            if (!ENCHANTMENTS.containsKey(e.getKey())) {
                ENCHANTMENTS.register(e.getKey(), Enchantment.fromJson(e.getValue()));
                LOGGER.info("Loaded enchantment {}", e.getKey());
            }
        }
    }

    private static ResourceLocation enchantmentId(String path) {
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("enchantment")
                || !parts[3].endsWith(".json")) {
            return null;
        }
        String p = parts[3].substring(0, parts[3].length() - ".json".length());
        return ResourceLocation.fromNamespaceAndPath(parts[1], p);
    }
}
