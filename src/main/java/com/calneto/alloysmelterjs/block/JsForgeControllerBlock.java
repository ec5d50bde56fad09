/*
 * Alloy smelter controller block configured from this mod's definitions. Each instance records its
 * id and fluid capacity and registers itself with JsRegistries. getTier resolves the tier from
 * AlloySmelterDefinitions by that id. Block entity creation, ticking, removal and use all go
 * through JsForgeControllerBlockEntity.
 */
package com.calneto.alloysmelterjs.block;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.registry.JsRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import sk.alloy_smelter.block.ForgeControllerBlock;

public final class JsForgeControllerBlock extends ForgeControllerBlock {
    private final ResourceLocation id;
    private final int fluidCapacity;

    public JsForgeControllerBlock(BlockBehaviour.Properties properties, ResourceLocation id, int fluidCapacity) {
        // Passes a fixed 0 upward; getTier is overridden to look the tier up by id on every call,
        // so a definition registered after construction still applies.
        super(properties, 0);
        this.id = id;
        this.fluidCapacity = fluidCapacity;
        JsRegistries.addControllerBlock(this);
    }

    public int fluidCapacity() {
        return fluidCapacity;
    }

    public ResourceLocation jsId() {
        return id;
    }

    @Override
    public int getTier() {
        // The id is matched against each definition's coreBlock; with no match the tier is 0.
        AlloySmelterDefinition definition = AlloySmelterDefinitions.byCoreBlock(id);
        return definition == null ? 0 : definition.tier();
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new JsForgeControllerBlockEntity(pos, state);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both tickers cast the block entity, so they rely on it being the
        // JsForgeControllerBlockEntity that m_142194_ creates.
        if (level.f_46443_) {
            return (worldIn, pos, stateIn, tileIn) ->
                    JsForgeControllerBlockEntity.clientTick(worldIn, pos, stateIn, (JsForgeControllerBlockEntity) tileIn);
        }
        return (worldIn, pos, stateIn, tileIn) ->
                JsForgeControllerBlockEntity.serverTick(worldIn, pos, stateIn, (JsForgeControllerBlockEntity) tileIn);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops run only when m_60734_ differs between the old and new state, and before
        // delegating to the superclass.
        if (state.m_60734_() != newState.m_60734_()) {
            if (level.m_7702_(pos) instanceof JsForgeControllerBlockEntity controller) {
                controller.drops();
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof JsForgeControllerBlockEntity controller) {
            // An unverified multiblock still reports SUCCESS but opens nothing.
            if (!controller.verifyMultiblock()) {
                return InteractionResult.SUCCESS;
            }
            // The screen opens only when level.f_46443_ is false and the player is a ServerPlayer,
            // with pos written along for the menu.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, controller, pos);
            }
            return InteractionResult.SUCCESS;
        }
        // Anything other than this block's entity at pos lets the interaction pass.
        return InteractionResult.PASS;
    }
}
