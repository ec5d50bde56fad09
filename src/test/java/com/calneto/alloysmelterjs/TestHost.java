package com.calneto.alloysmelterjs;

import com.calneto.alloysmelterjs.kubejs.AlloySmelterDefinitionBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.kubejs.registry.RegistryInfo;

import example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import sk.alloy_smelter.block.ForgeControllerBlock;

/**
 * Loads the mod once per test run, with the example's startup script and one more: a second
 * script controller, test:special_controller (no fluidCapacity; its definition under
 * kubejs:alloy_smelter: tier 1, no normal fuel, charcoal 300 as special fuel, main recipe type
 * test:alloying, recipe type test:other), and a tier 1 definition for the original controller.
 * Both definitions, like the example's, use the example's brick tag.
 */
public final class TestHost {
    public static final Block BRICKS = new Block(BlockBehaviour.Properties.m_284310_());
    public static final Block HOPPER = new Block(BlockBehaviour.Properties.m_284310_());

    static {
        KubeJS.STARTUP_SCRIPTS.add(Example::startupScript);
        KubeJS.STARTUP_SCRIPTS.add(() -> {
            RegistryInfo.BLOCK.create("test:special_controller", "forge_controller");
            ((AlloySmelterDefinitionBuilder) RegistryInfo.ALL.get(id("kubejs:alloy_smelter")).create("test:special", null))
                    .tier(1).coreBlock("test:special_controller").brickTag(Example.BRICKS.toString()).normalFuel(false)
                    .specialFuel("minecraft:charcoal", 300).mainRecipeType("test:alloying").recipeType("test:other");
            ((AlloySmelterDefinitionBuilder) RegistryInfo.ALL.get(id("alloy_smelter_js:alloy_smelter")).create("test:original", "basic"))
                    .tier(1).coreBlock("alloy_smelter:forge_controller_tier1").brickTag(Example.BRICKS.toString());
        });
        ModLoader.load();
        ForgeRegistries.BLOCKS.tag(BlockTags.create(Example.BRICKS), BRICKS);
        ForgeRegistries.BLOCKS.tag(BlockTags.create(id("alloy_smelter:alloy_smelter_hopper")), HOPPER);
    }

    private TestHost() {
    }

    public static void load() {
    }

    public static ItemStack stack(String id, int count) {
        return Example.stack(id, count);
    }

    /** A vanilla item stack, by path. */
    public static ItemStack mc(String item, int count) {
        return stack("minecraft:" + item, count);
    }

    /** A test-only item, registered under id and carrying one item tag. */
    public static Item item(String id, String tag) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(id(id), item);
        ForgeRegistries.ITEMS.tag(ItemTags.create(id(tag)), item);
        return item;
    }

    public static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    /** JSON written with single quotes for readability. */
    public static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** A server level and a client level sharing one recipe manager; the client level is the client's. */
    public static final class World {
        public final RecipeManager recipes = new RecipeManager();
        public final Level level = new Level(false, recipes);
        public final ClientLevel client = new ClientLevel(recipes);

        public World() {
            Minecraft.m_91087_().f_91073_ = client;
        }

        /** Places a controller facing north in both levels, with its brick frame in the server level if framed. */
        public BlockPos controller(String block, BlockPos pos, boolean framed) {
            if (framed) {
                Example.buildFrame(level, pos, Direction.NORTH, BRICKS);
            }
            Block controller = ForgeRegistries.BLOCKS.getValue(id(block));
            level.m_7731_(pos, controller.m_49966_().m_61124_(ForgeControllerBlock.FACING, Direction.NORTH), 3);
            client.m_7731_(pos, controller.m_49966_().m_61124_(ForgeControllerBlock.FACING, Direction.NORTH), 3);
            return pos;
        }

        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> T entity(BlockPos pos) {
            return (T) level.m_7702_(pos);
        }

        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                level.tick();
            }
        }

        /** The player uses the block at pos, as a right-click does; returns the player. */
        public ServerPlayer use(BlockPos pos, ServerPlayer player) {
            BlockState state = level.m_8055_(pos);
            state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
            return player;
        }

        /** A player standing south of the origin, on the server with its client side. */
        public ServerPlayer player() {
            return new ServerPlayer(level, new Player(client, 0.5, 64, 2));
        }
    }
}
