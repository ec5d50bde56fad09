package dev.latvian.mods.kubejs.generator;

import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.client.ModelGenerator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for KubeJS's asset generator: generated JSON by asset path. */
public class AssetJsonGenerator {
    public final Map<ResourceLocation, JsonElement> generated = new LinkedHashMap<>();

    public void json(ResourceLocation path, JsonElement json) {
        generated.put(path, json);
    }

    public void blockModel(ResourceLocation id, Consumer<ModelGenerator> consumer) {
        ModelGenerator model = new ModelGenerator();
        consumer.accept(model);
        json(new ResourceLocation(id.m_135827_(), "models/block/" + id.m_135815_()), model.toJson());
    }
}
