/*
 * Script builder for horizontally facing forge controller blocks. It generates their blockstate
 * and model JSON and creates JsForgeControllerBlock instances. Every block it builds gets the
 * alloy_smelter:forge_controller block tag. Textures set through the texture helpers are read back
 * when the models are written, with default paths built from the block id when a texture is
 * missing. The lit state uses a separate _on model with its own front texture.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.block.JsForgeControllerBlock;

import dev.latvian.mods.kubejs.block.custom.HorizontalDirectionalBlockBuilder;
import dev.latvian.mods.kubejs.client.ModelGenerator;
import dev.latvian.mods.kubejs.client.VariantBlockStateGenerator;
import dev.latvian.mods.kubejs.generator.AssetJsonGenerator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class ForgeControllerBlockBuilder extends HorizontalDirectionalBlockBuilder {
    /**
     * The value -1 means the script never set a capacity. fluidCapacity() only accepts positive
     * values, so -1 is passed to the block only in that case.
     */
    private int fluidCapacity = -1;

    public ForgeControllerBlockBuilder(ResourceLocation id) {
        super(id);
        tagBlock(new ResourceLocation("alloy_smelter", "forge_controller"));
    }

    /** Texture used by the front face. */
    public ForgeControllerBlockBuilder textureFront(String texture) { texture("front", texture); return this; }
    public ForgeControllerBlockBuilder textureTop(String texture) { texture("top", texture); return this; }
    public ForgeControllerBlockBuilder textureSide(String texture) { texture("side", texture); return this; }
    public ForgeControllerBlockBuilder textureOn(String texture) { texture("front_on", texture); return this; }

    /**
     * Fluid input tank capacity in mB (milli-buckets, 1000 = 1 bucket).
     */
    public ForgeControllerBlockBuilder fluidCapacity(int millibuckets) {
        if (millibuckets <= 0) {
            throw new IllegalArgumentException("fluidCapacity must be positive (mB)");
        }
        this.fluidCapacity = millibuckets;
        return this;
    }

    @Override
    protected void generateBlockStateJson(VariantBlockStateGenerator bs) {
        // Each facing gets an unlit and a lit variant that share the same y rotation; north maps
        // to 0 and west to 270 degrees.
        for (String facing : new String[]{"north", "east", "south", "west"}) {
            final int rotation = switch (facing) {
                case "east" -> 90;
                case "south" -> 180;
                case "west" -> 270;
                default -> 0;
            };
            String normal = "facing=" + facing + ",lit=false";
            String lit = "facing=" + facing + ",lit=true";
            // An empty suffix names the unlit model and the _on suffix names the lit one, matching
            // the two models written in generateBlockModelJsons.
            bs.variant(normal, v -> v.model(newID("block/", "").toString()).y(rotation));
            bs.variant(lit, v -> v.model(newID("block/", "_on").toString()).y(rotation));
        }
    }

    @Override
    protected void generateBlockModelJsons(AssetJsonGenerator generator) {
        generator.blockModel(id, model -> writeModel(model, false));
        generator.blockModel(newID("", "_on"), model -> writeModel(model, true));
    }

    private void writeModel(ModelGenerator model, boolean lit) {
        // Defaults come from the id's namespace and path. For a block example:forge with no
        // textures set, side and particle use example:block/forge_side, and front uses
        // example:block/forge_front, or forge_front_on when lit.
        String side = textureOrDefault("side", id.m_135827_() + ":block/" + id.m_135815_() + "_side");
        String front = textureOrDefault(lit ? "front_on" : "front", id.m_135827_() + ":block/" + id.m_135815_() + (lit ? "_front_on" : "_front"));
        // Top falls back to the resolved side texture, not to a separate _top path.
        String top = textureOrDefault("top", side);
        model.parent("minecraft:block/orientable");
        model.texture("side", side);
        model.texture("front", front);
        model.texture("top", top);
        model.texture("particle", side);
    }

    private String textureOrDefault(String key, String fallback) {
        return textures.has(key) ? textures.get(key).getAsString() : fallback;
    }

    @Override
    public Block createObject() {
        return new JsForgeControllerBlock(createProperties(), id, fluidCapacity);
    }
}
