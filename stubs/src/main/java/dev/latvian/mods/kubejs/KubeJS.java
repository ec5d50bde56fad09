package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.block.custom.HorizontalDirectionalBlockBuilder;
import dev.latvian.mods.kubejs.recipe.RecipesEventJS;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.registry.BuilderBase;
import dev.latvian.mods.kubejs.registry.RegistryInfo;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for KubeJS. Plugins come from every kubejs.plugins.txt; startup scripts run while the
 * mod loads and their builders are built at each registry's event; server scripts run when
 * recipes load. Scripts here are Java code making the calls a script's calls arrive as.
 */
@Mod("kubejs")
public final class KubeJS {
    public static final List<Runnable> STARTUP_SCRIPTS = new ArrayList<>();
    public static final List<Consumer<RecipesEventJS>> SERVER_SCRIPTS = new ArrayList<>();
    public static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();
    public static final BindingsEvent BINDINGS = new BindingsEvent();

    public KubeJS() throws IOException, ReflectiveOperationException {
        // Each non-blank line is taken here as one whole class name, while KubeJS drops # comments
        // and skips lines that name mods which are not loaded.
        for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
            try (InputStream in = url.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    if (!line.isBlank()) {
                        PLUGINS.add((KubeJSPlugin) Class.forName(line.trim()).getConstructor().newInstance());
                    }
                }
            }
        }
        PLUGINS.forEach(KubeJSPlugin::init);
        PLUGINS.forEach(KubeJSPlugin::registerEvents);
        PLUGINS.forEach(plugin -> plugin.registerBindings(BINDINGS));
        STARTUP_SCRIPTS.forEach(Runnable::run);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(KubeJS::register);
    }

    @SuppressWarnings("unchecked")
    private static void register(RegisterEvent event) {
        IForgeRegistry<Object> registry = (IForgeRegistry<Object>) event.getForgeRegistry();
        RegistryInfo<?> info = RegistryInfo.ALL.get(registry.getRegistryName());
        for (BuilderBase<?> builder : info == null ? List.<BuilderBase<?>>of() : info.objects) {
            Object object = builder.createTransformedObject();
            registry.register(builder.id, object);
            if (builder instanceof HorizontalDirectionalBlockBuilder block) {
                for (ResourceLocation tag : block.defaultTags) {
                    // Here default tags are put straight onto the block at registration, while
                    // KubeJS adds them when tags load.
                    ForgeRegistries.BLOCKS.tag(BlockTags.create(tag), (Block) object);
                }
            }
        }
        if ((Object) registry == ForgeRegistries.ITEMS) {
            for (BuilderBase<?> block : RegistryInfo.BLOCK.objects) {
                // Here every script block gets a plain BlockItem, while in KubeJS the block
                // builder's own item builder makes it and noItem() leaves it out.
                registry.register(block.id, new BlockItem(ForgeRegistries.BLOCKS.getValue(block.id)));
            }
        }
    }

    /** What KubeJS does when the server loads its data: schemas are registered, then server scripts add recipes. */
    public static void loadServerScripts(RecipeManager recipes) {
        RegisterRecipeSchemasEvent schemas = new RegisterRecipeSchemasEvent();
        PLUGINS.forEach(plugin -> plugin.registerRecipeSchemas(schemas));
        RecipesEventJS event = new RecipesEventJS(recipes);
        SERVER_SCRIPTS.forEach(script -> script.accept(event));
    }
}
