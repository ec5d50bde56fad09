/*
 * Hooks the mod into KubeJS. init adds builder types to two registries and a forge_controller
 * block type, and registerEvents exposes the event group. registerBindings makes AlloySmelterApi
 * available to scripts as $AlloySmelterApi, and registerRecipeSchemas adds a smelting schema under
 * the alloy_smelter_js namespace.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterJs;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipeJS;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipeSchemaType;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.registry.RegistryInfo;
import dev.latvian.mods.kubejs.script.BindingsEvent;

public final class AlloySmelterJsKubeJSPlugin extends KubeJSPlugin {
    /**
     * Both registries use the same builder class. Whichever registry created it, each
     * AlloySmelterDefinitionBuilder reports ALLOY_SMELTER from getRegistryType.
     */
    public static final RegistryInfo<AlloySmelterDefinition> KUBEJS_ALLOY_SMELTER =
            RegistryInfo.of(AlloySmelterJs.KUBEJS_ALLOY_SMELTER_REGISTRY_KEY, AlloySmelterDefinition.class);

    public static final RegistryInfo<AlloySmelterDefinition> ALLOY_SMELTER =
            RegistryInfo.of(AlloySmelterJs.ALLOY_SMELTER_REGISTRY_KEY, AlloySmelterDefinition.class);

    @Override
    public void init() {
        // The trailing true marks basic as the default type, so scripts can omit the type name.
        KUBEJS_ALLOY_SMELTER.addType("basic", AlloySmelterDefinitionBuilder.class,
                AlloySmelterDefinitionBuilder::new, true);
        ALLOY_SMELTER.addType("basic", AlloySmelterDefinitionBuilder.class,
                AlloySmelterDefinitionBuilder::new, true);
        RegistryInfo.BLOCK.addType("forge_controller", ForgeControllerBlockBuilder.class,
                ForgeControllerBlockBuilder::new);
    }

    @Override
    public void registerEvents() {
        AlloySmelterEvents.GROUP.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        event.add("$AlloySmelterApi", AlloySmelterApi.class);
    }

    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        // Recipes that use this schema are written in scripts as alloy_smelter_js:smelting.
        event.namespace("alloy_smelter_js").put("smelting", new AlloySmelterRecipeSchemaType(AlloySmelterRecipeJS.SCHEMA));
    }
}
