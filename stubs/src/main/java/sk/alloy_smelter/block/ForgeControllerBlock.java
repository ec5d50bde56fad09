package sk.alloy_smelter.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import sk.alloy_smelter.AlloySmelter;

/** Stand-in for the Alloy Smelter mod's controller block: facing, lit, a tier and its block entity. */
public class ForgeControllerBlock extends Block implements EntityBlock {
    public static final Property<Direction> FACING = new Property<>("facing");
    public static final Property<Boolean> LIT = new Property<>("lit");
    private final int tier;

    public ForgeControllerBlock(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
        m_49959_(new BlockState(this, Map.of(FACING, Direction.NORTH, LIT, false)));
    }

    public int getTier() {
        return tier;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ForgeControllerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return type == AlloySmelter.FORGE_CONTROLLER.get()
                ? (tickLevel, pos, tickState, blockEntity) -> ForgeControllerBlockEntity.tick(tickLevel, pos, tickState, (ForgeControllerBlockEntity) blockEntity)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ForgeControllerBlockEntity controller && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, controller, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof ForgeControllerBlockEntity controller) {
            controller.drops();
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
