/*
 * Builds one JEI recipe category for each alloy smelter definition and keeps them in a static map
 * keyed by the definition's core block. The later registration steps and showRecipesFor read that
 * map, so registerCategories must run first. Each category's recipes come from the client level's
 * recipe manager and are all converted to AlloySmelterRecipe for display: the mod's own compatible
 * recipes, tier-filtered recipes of the external SmeltingRecipe type, and vanilla cooking recipes
 * of the types the definition lists. Each core block is also registered as a catalyst, and both
 * controller screens reserve an extra area beside the GUI. The JEI runtime is held so other code
 * can open a category.
 */
package com.calneto.alloysmelterjs.jei;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.client.JsForgeControllerScreen;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeSupport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import sk.alloy_smelter.recipe.SmeltingRecipe;
import sk.alloy_smelter.screen.ForgeControllerScreen;

@JeiPlugin
public final class AlloySmelterJsJeiPlugin implements IModPlugin {
    /**
     * Insertion order follows the sorted order used in registerCategories, so the later
     * registration loops visit categories in core-block id order.
     */
    private static final Map<ResourceLocation, JsAlloySmelterCategory> CATEGORIES = new LinkedHashMap<>();
    /**
     * Non-null only between onRuntimeAvailable and onRuntimeUnavailable; showRecipesFor does
     * nothing while it is null.
     */
    private static IJeiRuntime runtime;

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("alloy_smelter_js", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // Clearing keeps a repeated registration pass from leaving stale categories in the map; a
        // later definition with the same coreBlock replaces the earlier one in the map.
        CATEGORIES.clear();
        // Sorting by the string form of coreBlock makes the category order independent of the
        // order AlloySmelterDefinitions.all() returns.
        for (AlloySmelterDefinition definition : AlloySmelterDefinitions.all().stream()
                .sorted(Comparator.comparing(value -> value.coreBlock().toString()))
                .toList()) {
            JsAlloySmelterCategory category = new JsAlloySmelterCategory(guiHelper, definition);
            CATEGORIES.put(definition.coreBlock(), category);
            registration.addRecipeCategories(category);
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Without a client level there is no recipe manager, so every category is left with no
        // recipes.
        if (level == null) return;
        RecipeManager recipes = level.m_7465_();
        for (JsAlloySmelterCategory category : CATEGORIES.values()) {
            registration.addRecipes(category.recipeType(), compatibleRecipes(category.definition(), recipes));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (JsAlloySmelterCategory category : CATEGORIES.values()) {
            // When the lookup returns null, the category still exists but has no catalyst.
            Block block = ForgeRegistries.BLOCKS.getValue(category.definition().coreBlock());
            if (block != null) {
                registration.addRecipeCatalyst(new ItemStack(block), category.recipeType());
            }
        }
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(JsForgeControllerScreen.class, new UpgradePanelArea<>());
        registration.addGuiContainerHandler(ForgeControllerScreen.class, new UpgradePanelArea<>());
    }

    private static final class UpgradePanelArea<T extends AbstractContainerScreen<?>> implements IGuiContainerHandler<T> {
        @Override
        public List<Rect2i> getGuiExtraAreas(T screen) {
            // The reserved strip is 30 wide and 82 tall, starting 176 pixels right of the GUI's
            // left edge; with guiLeft 100 and guiTop 40 it covers x 276 to 305 and y 40 to 121.
            return List.of(new Rect2i(screen.getGuiLeft() + 176, screen.getGuiTop(), 30, 82));
        }
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
    }

    public static void showRecipesFor(AlloySmelterDefinition definition) {
        // Returns silently when the runtime is unset, the definition is null, or no category was
        // registered for its core block.
        if (runtime == null || definition == null) return;
        JsAlloySmelterCategory category = CATEGORIES.get(definition.coreBlock());
        if (category != null) {
            runtime.getRecipesGui().showTypes(List.of(category.recipeType()));
        }
    }

    /**
     * Builds a fresh list on each call, appending the three recipe sources in a fixed order, so
     * JEI lists them in that order.
     */
    private static List<AlloySmelterRecipe> compatibleRecipes(AlloySmelterDefinition definition, RecipeManager recipes) {
        List<AlloySmelterRecipe> result = new ArrayList<>();
        for (AlloySmelterRecipe recipe : recipes.m_44013_(AlloySmelterRecipe.TYPE)) {
            // The definition's tier and its acceptsRecipeType predicate decide which of the mod's
            // own recipes apply.
            if (recipe.compatible(definition.tier(), definition::acceptsRecipeType)) result.add(recipe);
        }
        for (SmeltingRecipe recipe : recipes.m_44013_(SmeltingRecipe.Type.INSTANCE)) {
            // The window is 1 to min(3, tier): a tier 5 definition accepts required tiers 1 to 3,
            // a tier 2 definition accepts 1 and 2, and required tier 0 is never included.
            if (recipe.getRequiredTier() >= 1 && recipe.getRequiredTier() <= Math.min(3, definition.tier())) {
                // Time, fuel per tick and tier come from the source recipe; the last argument is
                // null, whereas the cooking conversion passes its type id there.
                result.add(new AlloySmelterRecipe(
                        displayId("original", recipe.m_6423_()),
                        OriginalRecipeSupport.requirements(recipe),
                        recipe.getOutput(),
                        recipe.getSmeltingTime(),
                        recipe.fuelPerTick(),
                        recipe.getRequiredTier(),
                        null));
            }
        }
        for (ResourceLocation typeId : definition.otherRecipeTypes()) {
            var type = cookingRecipeType(typeId);
            // Ids other than the four cooking types yield null and are skipped.
            if (type == null) continue;
            // Every recipe is scanned once per listed type, so the work grows with the number of
            // listed types times the total number of recipes.
            for (Recipe<?> vanilla : recipes.m_44051_()) {
                if (vanilla instanceof AbstractCookingRecipe cooking && cooking.m_6671_() == type) {
                    // Each ingredient becomes a requirement with count 1.
                    var requirements = cooking.m_7527_().stream()
                            .map(ingredient -> new AlloySmelterRecipe.Requirement(ingredient, 1))
                            .toList();
                    // Fuel per tick is fixed at 1 for converted cooking recipes.
                    result.add(new AlloySmelterRecipe(
                            displayId("cooking", cooking.m_6423_()),
                            requirements,
                            cooking.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()),
                            cooking.m_43753_(),
                            1,
                            null,
                            typeId));
                }
            }
        }
        return result;
    }

    /**
     * Prefixing with the source keeps the two kinds of converted ids apart even when they wrap
     * recipes with the same id.
     */
    private static ResourceLocation displayId(String source, ResourceLocation id) {
        return new ResourceLocation("alloy_smelter_js", "jei/" + source + "/" + id.m_135827_() + "/" + id.m_135815_());
    }

    private static RecipeType<?> cookingRecipeType(ResourceLocation id) {
        // Only these four id strings map to a type; any other string returns null.
        return switch (id.toString()) {
            case "minecraft:smelting" -> RecipeType.f_44108_;
            case "minecraft:blasting" -> RecipeType.f_44109_;
            case "minecraft:smoking" -> RecipeType.f_44110_;
            case "minecraft:campfire_cooking" -> RecipeType.f_44111_;
            default -> null;
        };
    }
}
