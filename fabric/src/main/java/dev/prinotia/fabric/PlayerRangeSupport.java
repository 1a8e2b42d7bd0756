package dev.prinotia.fabric;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Fabric side of the player-range gate: whether any player in the level is near a block. */
public final class PlayerRangeSupport {

    private PlayerRangeSupport() {
    }

    /** True when a player in {@code level} is within {@code rangeBlocks} of the block's centre. */
    public static boolean isPlayerNearby(ServerLevel level, BlockPos pos, int rangeBlocks) {
        double rangeSquared = (double) rangeBlocks * rangeBlocks;
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= rangeSquared) {
                return true;
            }
        }
        return false;
    }
}
