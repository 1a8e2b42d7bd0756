package dev.prinotia.fabric.mixin;

import dev.prinotia.ProvenanceLogic;
import dev.prinotia.fabric.BlockProvenanceProperties;
import dev.prinotia.fabric.BlockProvenanceStore;
import dev.prinotia.fabric.PrinoTiaFabric;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects Muddy Waters' provenance properties
 * ({@link BlockProvenanceProperties}) into {@code Block}'s state definition,
 * and sets {@code playerPlaced} for player-placed blocks.
 *
 * <p>We inject into {@code setPlacedBy} to set {@code playerPlaced} after the
 * block is placed, using {@code level.setBlock} directly.
 */
@Mixin(Block.class)
public abstract class BlockProvenanceMixin {
	/**
	 * Lets the default-state hook below replace the default state.
	 */
	@Shadow
	protected abstract void registerDefaultState(BlockState state);

	/**
	 * TAIL runs after the block's own properties are added. addPropertiesFor decides per block
	 * whether any provenance properties are added at all.
	 */
	@Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
	private void prinotia$addProvenanceProperties(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
		BlockProvenanceProperties.addPropertiesFor((BlockBehaviour) (Object) this, builder);
	}

	@Inject(method = "setPlacedBy", at = @At("TAIL"))
	private void prinotia$onSetPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack, CallbackInfo ci) {
		// Blocks that were given no provenance properties are left alone.
		if (!state.hasProperty(BlockProvenanceProperties.PLAYER_PLACED)) {
			return;
		}
		// Only the server records provenance. Clients receive the new state through the block
		// update.
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		boolean placedByPlayer = placer instanceof Player;
		boolean trackingEnabled = PrinoTiaFabric.CONFIG.isProvenanceTrackingEnabled();
		if (!ProvenanceLogic.shouldTrackPlacement(placedByPlayer, trackingEnabled)) {
			return;
		}
		// Set playerPlaced to true after block is fully placed
		level.setBlock(pos, state.setValue(BlockProvenanceProperties.PLAYER_PLACED, true), 3);
		BlockProvenanceStore.markPlayerPlaced(serverLevel, pos, PrinoTiaFabric.CONFIG);
	}

	/**
	 * Runs after every default state registered, Block's own and any a subclass registers in its
	 * constructor after Block's constructor returns.
	 */
	@Inject(method = "registerDefaultState", at = @At("TAIL"))
	private void prinotia$defaultProvenanceToFalse(BlockState registered, CallbackInfo ci) {
		// Make sure the registered default state starts with both provenance
		// flags off; only re-register when something actually changed.
		Block self = (Block) (Object) this;
		BlockState state = self.defaultBlockState();
		BlockState corrected = state;
		if (corrected.hasProperty(BlockProvenanceProperties.PLAYER_PLACED)) {
			corrected = corrected.setValue(BlockProvenanceProperties.PLAYER_PLACED, false);
		}
		if (corrected.hasProperty(BlockProvenanceProperties.MOD_CONVERTED)) {
			corrected = corrected.setValue(BlockProvenanceProperties.MOD_CONVERTED, false);
		}
		// setValue returns the same instance when the value is unchanged, so identity shows
		// whether anything changed, so the re-registration below comes back here unchanged.
		if (corrected != state) {
			registerDefaultState(corrected);
		}
	}
}
