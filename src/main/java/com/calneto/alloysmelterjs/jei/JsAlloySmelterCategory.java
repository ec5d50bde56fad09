/*
 * JEI category for a single alloy smelter definition, built by the plugin. The constructor derives
 * a recipe type unique to the core block, cuts the background, flame and arrow sprites from a
 * shared texture, uses the core block as icon and prepares a fixed fuel list. setRecipe places a
 * fuel slot, up to five input slots and the output. draw overlays the animations and half-size
 * time and fuel text.
 */
package com.calneto.alloysmelterjs.jei;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class JsAlloySmelterCategory implements IRecipeCategory<AlloySmelterRecipe> {
    /**
     * Background is the 176x85 region at the origin; the flame and arrow sprites are read from the
     * area to its right.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("alloy_smelter", "textures/gui/jei_alloy_smelter.png");
    private final AlloySmelterDefinition definition;
    private final RecipeType<AlloySmelterRecipe> recipeType;
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawableAnimated flame;
    private final IDrawableAnimated arrow;
    /**
     * Built once and shown as the same fuel slot contents in every recipe of this category.
     */
    private final List<ItemStack> fuels;

    public JsAlloySmelterCategory(IGuiHelper guiHelper, AlloySmelterDefinition definition) {
        this.definition = definition;
        // Both parts of the core block id are embedded, so two definitions share a recipe type
        // only if their core blocks match.
        ResourceLocation uid = new ResourceLocation(
                "alloy_smelter_js",
                "smelting/" + definition.coreBlock().m_135827_() + "/" + definition.coreBlock().m_135815_());
        this.recipeType = new RecipeType<>(uid, AlloySmelterRecipe.class);
        this.background = guiHelper.createDrawable(TEXTURE, 0, 0, 176, 85);
        Block coreBlock = ForgeRegistries.BLOCKS.getValue(definition.coreBlock());
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                coreBlock == null ? ItemStack.f_41583_ : new ItemStack(coreBlock));
        // Both animations use the same fixed 200-tick cycle whatever the recipe's smelting time.
        this.flame = guiHelper.drawableBuilder(TEXTURE, 177, 0, 14, 14)
                .buildAnimated(200, IDrawableAnimated.StartDirection.TOP, true);
        this.arrow = guiHelper.drawableBuilder(TEXTURE, 176, 14, 24, 17)
                .buildAnimated(200, IDrawableAnimated.StartDirection.LEFT, false);
        List<ItemStack> fuelStacks = new ArrayList<>();
        // Order of fuel stacks: the normal fuel item first when enabled, then special fuel ids in
        // sorted order.
        if (definition.normalFuel()) {
            fuelStacks.add(new ItemStack(Items.f_42413_));
        }
        definition.specialFuel().keySet().stream().sorted().forEach(id -> {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // Ids that resolve to null or to Items.f_41852_ are dropped, so the fuel list can be
            // empty, leaving the fuel slot blank.
            if (item != null && item != Items.f_41852_) fuelStacks.add(new ItemStack(item));
        });
        this.fuels = List.copyOf(fuelStacks);
    }

    public AlloySmelterDefinition definition() {
        return definition;
    }

    public RecipeType<AlloySmelterRecipe> recipeType() {
        return recipeType;
    }

    @Override
    public RecipeType<AlloySmelterRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        // The translation key embeds the full core block id string.
        return Component.m_237115_("jei.alloy_smelter_js." + definition.coreBlock());
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AlloySmelterRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 20, 45).addItemStacks(fuels);
        // Only the first five requirements get slots; any beyond that are not shown. The slots sit
        // at y 25 and x 20, 41, 62, 83 and 104.
        for (int index = 0; index < recipe.requirements().size() && index < 5; index++) {
            AlloySmelterRecipe.Requirement requirement = recipe.requirements().get(index);
            List<ItemStack> variants = new ArrayList<>();
            for (ItemStack stack : requirement.ingredient().m_43908_()) {
                ItemStack copy = stack.m_41777_();
                // Setting the requirement's count lets every variant the slot cycles through show
                // the needed quantity.
                copy.m_41764_(requirement.count());
                variants.add(copy);
            }
            builder.addSlot(RecipeIngredientRole.INPUT, 20 + index * 21, 25).addItemStacks(variants);
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 135, 25).addItemStack(recipe.output());
    }

    @Override
    public void draw(AlloySmelterRecipe recipe, IRecipeSlotsView recipeSlots, GuiGraphics graphics, double mouseX, double mouseY) {
        flame.draw(graphics, 42, 46);
        arrow.draw(graphics, 131, 47);
        graphics.m_280168_().m_85836_();
        // Text is drawn at half scale, so positions are given in doubled units: 286,134 and 56,134
        // land at 143,67 and 28,67 on the background.
        graphics.m_280168_().m_85841_(0.5f, 0.5f, 0.5f);
        // Smelting time is in ticks, divided by 20 for seconds: 200 shows "10.0 s" and 30 shows
        // "1.5 s".
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, (recipe.smeltingTime() / 20.0) + " s", 286, 134, 0xFFFFFF);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, recipe.fuelPerTick() + " /tick", 56, 134, 0xFFFFFF);
        graphics.m_280168_().m_85849_();
    }
}
