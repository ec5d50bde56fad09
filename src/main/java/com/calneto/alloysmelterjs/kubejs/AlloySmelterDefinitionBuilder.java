/*
 * Collects alloy smelter settings from scripts through chained setters, then checks them and
 * builds an AlloySmelterDefinition when the registry asks for the object. The registry then passes
 * the built object to transformObject, which adds it to AlloySmelterDefinitions and returns the
 * same instance. The recipe type list setters replace earlier values instead of appending to them.
 * The fuel setters add up entries keyed by id across calls.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;

import dev.latvian.mods.kubejs.registry.BuilderBase;
import dev.latvian.mods.kubejs.registry.RegistryInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class AlloySmelterDefinitionBuilder extends BuilderBase<AlloySmelterDefinition> {
    /**
     * Defaults to 0. Only negative values are rejected, and that check runs in createObject rather
     * than in tier().
     */
    private int tier;
    private ResourceLocation mainRecipeType;
    private final List<ResourceLocation> recipeTypes = new ArrayList<>();
    private final List<ResourceLocation> otherRecipeTypes = new ArrayList<>();
    private ResourceLocation brickTag;
    private ResourceLocation coreBlock;
    /**
     * Stays enabled unless a script calls normalFuel(false).
     */
    private boolean normalFuel = true;
    /**
     * Keeps insertion order. A repeated id overwrites its earlier burn time but keeps its original
     * position in the map.
     */
    private final Map<ResourceLocation, Integer> specialFuel = new LinkedHashMap<>();
    private final Map<ResourceLocation, Integer> specialFluidFuel = new LinkedHashMap<>();

    public AlloySmelterDefinitionBuilder(ResourceLocation id) {
        super(id);
    }

    @Override
    public RegistryInfo<AlloySmelterDefinition> getRegistryType() {
        return AlloySmelterJsKubeJSPlugin.ALLOY_SMELTER;
    }

    @Override
    public AlloySmelterDefinition createObject() {
        // brickTag and coreBlock have no defaults, so a script that omits either fails here when
        // the object is created, not while the setter chain runs.
        if (brickTag == null) {
            throw new IllegalArgumentException("Alloy smelter '" + id + "' requires brickTag()");
        }
        if (coreBlock == null) {
            throw new IllegalArgumentException("Alloy smelter '" + id + "' requires coreBlock()");
        }
        if (tier < 0) {
            throw new IllegalArgumentException("Alloy smelter tier cannot be negative: " + id);
        }
        // The brick tag location is passed twice: once converted by createBrickTag and once as the
        // raw location.
        return new AlloySmelterDefinition(
                id,
                tier,
                mainRecipeType,
                recipeTypes,
                otherRecipeTypes,
                AlloySmelterDefinition.createBrickTag(brickTag),
                brickTag,
                coreBlock,
                normalFuel,
                specialFuel,
                specialFluidFuel
        );
    }

    @Override
    public AlloySmelterDefinition transformObject(AlloySmelterDefinition object) {
        // Registration is a side effect of this step, and the definition itself is returned
        // unchanged to the registry.
        AlloySmelterDefinitions.register(object);
        return object;
    }

    public AlloySmelterDefinitionBuilder tier(int value) {
        tier = value;
        return this;
    }

    public AlloySmelterDefinitionBuilder mainRecipeType(String value) {
        // Null or blank input resets the main recipe type to null instead of throwing.
        mainRecipeType = value == null || value.isBlank() ? null : new ResourceLocation(value);
        return this;
    }

    public AlloySmelterDefinitionBuilder recipeType(String... values) {
        // Each call replaces the whole list, so recipeType('a') followed by recipeType('b') leaves
        // only b. Null or blank entries are skipped, so recipeType(null, '') leaves the list
        // empty.
        recipeTypes.clear();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.isBlank()) recipeTypes.add(new ResourceLocation(value));
            }
        }
        return this;
    }

    public AlloySmelterDefinitionBuilder otherRecipeType(String... values) {
        // Follows the same rules as recipeType: each call replaces the list and skips null or
        // blank entries.
        otherRecipeTypes.clear();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.isBlank()) otherRecipeTypes.add(new ResourceLocation(value));
            }
        }
        return this;
    }

    public AlloySmelterDefinitionBuilder brickTag(String value) {
        // There is no blank check here, unlike mainRecipeType; createObject only tests whether a
        // value was set at all.
        brickTag = new ResourceLocation(value);
        return this;
    }

    public AlloySmelterDefinitionBuilder coreBlock(String value) {
        coreBlock = new ResourceLocation(value);
        return this;
    }

    public AlloySmelterDefinitionBuilder normalFuel(boolean value) {
        normalFuel = value;
        return this;
    }

    public AlloySmelterDefinitionBuilder specialFuel(String itemId, int burnTime) {
        // Zero or negative burn times are rejected as soon as they are set, whereas tier is only
        // checked in createObject.
        if (burnTime <= 0) throw new IllegalArgumentException("specialFuel burn time must be positive");
        specialFuel.put(new ResourceLocation(itemId), burnTime);
        return this;
    }

    public AlloySmelterDefinitionBuilder specialFluidFuel(String fluidId, int burnTime) {
        if (burnTime <= 0) throw new IllegalArgumentException("specialFluidFuel burn time must be positive");
        specialFluidFuel.put(new ResourceLocation(fluidId), burnTime);
        return this;
    }
}
