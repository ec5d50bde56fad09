package example;

import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.kubejs.AlloySmelterDefinitionBuilder;
import com.calneto.alloysmelterjs.kubejs.ForgeControllerBlockBuilder;
import com.calneto.alloysmelterjs.registry.JsRegistries;
import com.google.gson.JsonParser;

import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.kubejs.block.custom.HorizontalDirectionalBlockBuilder;
import dev.latvian.mods.kubejs.generator.AssetJsonGenerator;
import dev.latvian.mods.kubejs.registry.RegistryInfo;

import mezz.jei.library.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.MixinLaunchService;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import sk.alloy_smelter.block.ForgeControllerBlock;
import sk.alloy_smelter.registry.Blocks;

/**
 * The example: plays the hosts' part for AlloySmelterJs. The stand-in Forge boots the mixins and
 * loads the mods, KubeJS runs a startup and a server script, the game smelts in a script
 * controller and in the original controller, and JEI shows the categories.
 */
public final class Example {
    public static final ResourceLocation BRICKS = new ResourceLocation("example:smelter_bricks");

    private Example() {
    }

    /** The startup script: a controller block and its smelter definition. */
    public static void startupScript() {
        ((ForgeControllerBlockBuilder) RegistryInfo.BLOCK.create("example:smelter_controller", "forge_controller"))
                .textureFront("example:block/smelter_front").textureSide("example:block/smelter_side")
                .textureOn("example:block/smelter_front_on").fluidCapacity(4000);
        ((AlloySmelterDefinitionBuilder) RegistryInfo.ALL.get(new ResourceLocation("alloy_smelter_js:alloy_smelter"))
                .create("example:smelter", "basic"))
                .tier(2).coreBlock("example:smelter_controller").brickTag(BRICKS.toString())
                .otherRecipeType("minecraft:smelting").specialFluidFuel("minecraft:lava", 400);
    }

    public static void main(String[] args) throws Exception {
        MixinLaunchService.boot();
        // Scripts are Java lambdas queued before loading here, whereas KubeJS reads its startup
        // and server scripts from JavaScript files.
        KubeJS.STARTUP_SCRIPTS.add(Example::startupScript);
        KubeJS.SERVER_SCRIPTS.add(event -> event.recipe("alloy_smelter_js:smelting", "minecraft:gold_ingot",
                new Object[]{"2x minecraft:copper_ingot", "minecraft:iron_ingot"}, 100));
        ModLoader.load();
        System.out.println("Registered " + JsRegistries.SMELTING_SERIALIZER.getId() + ", " + JsRegistries.CONTROLLER_BLOCK_ENTITY.getId()
                + ", " + JsRegistries.CONTROLLER_MENU.getId() + "; registries " + ForgeRegistries.ALL.keySet());

        AssetJsonGenerator assets = new AssetJsonGenerator();
        RegistryInfo.BLOCK.objects.forEach(block -> ((HorizontalDirectionalBlockBuilder) block).generateAssetJsons(assets));
        Block controller = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("example:smelter_controller"));
        System.out.println("Script block " + controller.getClass().getSimpleName() + ", assets " + assets.generated);
        System.out.println("Definition " + AlloySmelterDefinitions.byCoreBlock(new ResourceLocation("example:smelter_controller")));

        RecipeManager recipes = new RecipeManager();
        // The recipe JSON goes straight to the recipe manager, whereas the game reads recipe JSON
        // from data packs when it loads or reloads them.
        recipes.load(new ResourceLocation("example:bronze"), JsonParser.parseString("{\"type\": \"alloy_smelter_js:smelting\", "
                + "\"ingredients\": [{\"item\": \"minecraft:copper_ingot\", \"count\": 3}, {\"item\": \"minecraft:iron_nugget\"}], "
                + "\"result\": {\"item\": \"minecraft:iron_ingot\"}, \"smeltingTime\": 40}").getAsJsonObject());
        recipes.load(new ResourceLocation("example:original"), JsonParser.parseString("{\"type\": \"alloy_smelter:smelting\", "
                + "\"ingredients\": [{\"item\": \"minecraft:raw_iron\", \"count\": 2}], \"output\": {\"item\": \"minecraft:iron_ingot\"}, "
                + "\"smeltingTime\": 20, \"tier\": 1}").getAsJsonObject());
        KubeJS.loadServerScripts(recipes);
        recipes.m_44051_().forEach(recipe -> System.out.println("Recipe " + recipe.m_6423_() + " " + recipe.m_7527_().stream()
                .map(ingredient -> ingredient.m_43908_()[0]).toList() + " -> " + recipe.m_8043_(null)));

        Level level = new Level(false, recipes);
        ClientLevel clientLevel = new ClientLevel(recipes);
        Minecraft.m_91087_().f_91073_ = clientLevel;
        BlockPos pos = new BlockPos(0, 64, 0);
        Block bricks = new Block(BlockBehaviour.Properties.m_284310_());
        ForgeRegistries.BLOCKS.tag(BlockTags.create(BRICKS), bricks);
        buildFrame(level, pos, Direction.NORTH, bricks);
        for (Level side : new Level[]{level, clientLevel}) {
            side.m_7731_(pos, controller.m_49966_(), 3);
        }
        IItemHandler handler = level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        handler.insertItem(0, stack("minecraft:coal", 1), false);
        handler.insertItem(1, stack("minecraft:copper_ingot", 2), false);
        handler.insertItem(2, stack("minecraft:iron_ingot", 1), false);
        // The level is ticked back to back with no clock, whereas the game's server ticks about
        // twenty times a second, so 100 ticks match some five seconds of play.
        for (int tick = 0; tick < 100; tick++) {
            level.tick();
        }
        System.out.println("Script controller output after 100 ticks: " + handler.getStackInSlot(6) + ", lit "
                + level.m_8055_(pos).m_61143_(ForgeControllerBlock.LIT));

        Player client = new Player(clientLevel, 0.5, 64, -2);
        // The block's use method is called directly with a null hit result, whereas the game
        // builds that hit result from where the player clicked.
        controller.m_6227_(level.m_8055_(pos), level, pos, new ServerPlayer(level, client), InteractionHand.MAIN_HAND, null);
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.m_91087_().screen.m_6575_(427, 240);
        Minecraft.m_91087_().screen.m_88315_(graphics, 0, 0, 0);
        System.out.println("Opened " + client.containerMenu.getClass().getSimpleName() + " with " + client.containerMenu.f_38839_.size()
                + " slots; its screen drew " + graphics.calls);

        BlockPos original = new BlockPos(10, 64, 0);
        level.m_7731_(original, Blocks.FORGE_CONTROLLER_TIER1.get().m_49966_(), 3);
        IItemHandler originalInventory = level.m_7702_(original).getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        originalInventory.insertItem(0, stack("minecraft:coal", 1), false);
        originalInventory.insertItem(1, stack("minecraft:raw_iron", 3), false);
        for (int tick = 0; tick < 20; tick++) {
            level.tick();
        }
        System.out.println("Original controller output after 20 ticks: " + originalInventory.getStackInSlot(6) + ", raw iron left "
                + originalInventory.getStackInSlot(1));

        JeiStarter jei = JeiStarter.start();
        jei.categories.forEach(category -> System.out.println("JEI category " + category.getRecipeType().getUid() + " with "
                + jei.recipes.getOrDefault(category.getRecipeType(), java.util.List.of()).size() + " recipes"));
    }

    /** Places the brick frame of a controller at pos facing the given way, as a player would build it. */
    public static void buildFrame(Level level, BlockPos pos, Direction facing, Block bricks) {
        BlockPos center = pos.m_121945_(facing.m_122424_());
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.m_7731_(center.m_7918_(x, -1, z), bricks.m_49966_(), 3);
            }
        }
        for (Direction side : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            for (int y = 0; y <= 1; y++) {
                if (!center.m_121945_(side).m_6630_(y).equals(pos)) {
                    level.m_7731_(center.m_121945_(side).m_6630_(y), bricks.m_49966_(), 3);
                }
            }
        }
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }
}
