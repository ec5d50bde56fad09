package sk.alloy_smelter.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import sk.alloy_smelter.block.ForgeControllerBlock;

/** Stand-in for the Alloy Smelter mod's block registry: its tier 1 forge controller. */
public final class Blocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "alloy_smelter");
    public static final RegistryObject<Block> FORGE_CONTROLLER_TIER1 =
            BLOCKS.register("forge_controller_tier1", () -> new ForgeControllerBlock(BlockBehaviour.Properties.m_284310_(), 1));

    private Blocks() {
    }
}
