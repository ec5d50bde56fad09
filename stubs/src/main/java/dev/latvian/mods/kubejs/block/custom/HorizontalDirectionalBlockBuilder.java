package dev.latvian.mods.kubejs.block.custom;

import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.client.VariantBlockStateGenerator;
import dev.latvian.mods.kubejs.generator.AssetJsonGenerator;
import dev.latvian.mods.kubejs.registry.BuilderBase;
import dev.latvian.mods.kubejs.registry.RegistryInfo;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Stand-in for KubeJS's block builder of a horizontally facing block: textures, block tags, and
 * the blockstate and model assets it generates.
 */
public abstract class HorizontalDirectionalBlockBuilder extends BuilderBase<Block> {
    public final JsonObject textures = new JsonObject();
    public final Set<ResourceLocation> defaultTags = new LinkedHashSet<>();

    public HorizontalDirectionalBlockBuilder(ResourceLocation id) {
        super(id);
    }

    @Override
    public RegistryInfo<Block> getRegistryType() {
        return RegistryInfo.BLOCK;
    }

    public HorizontalDirectionalBlockBuilder texture(String key, String texture) {
        textures.addProperty(key, texture);
        return this;
    }

    public HorizontalDirectionalBlockBuilder tagBlock(ResourceLocation tag) {
        defaultTags.add(tag);
        return this;
    }

    public ResourceLocation newID(String prefix, String suffix) {
        return new ResourceLocation(id.m_135827_(), prefix + id.m_135815_() + suffix);
    }

    public BlockBehaviour.Properties createProperties() {
        // Here these are always the default properties, while in KubeJS they carry the builder's
        // hardness, sound and other settings.
        return BlockBehaviour.Properties.m_284310_();
    }

    protected abstract void generateBlockStateJson(VariantBlockStateGenerator generator);

    protected abstract void generateBlockModelJsons(AssetJsonGenerator generator);

    /** Writes the block's blockstate and models, as KubeJS does when it builds its resource pack. */
    public void generateAssetJsons(AssetJsonGenerator generator) {
        VariantBlockStateGenerator blockState = new VariantBlockStateGenerator();
        generateBlockStateJson(blockState);
        generator.json(new ResourceLocation(id.m_135827_(), "blockstates/" + id.m_135815_()), blockState.toJson());
        // No item model is written here, while KubeJS's block builders also write one for the
        // block's item.
        generateBlockModelJsons(generator);
    }
}
