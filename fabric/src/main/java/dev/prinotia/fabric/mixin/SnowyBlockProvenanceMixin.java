/*
 * Adds provenance properties to snowy blocks' state definitions and makes their default state
 * start with those properties false. Both injections run at the end of the constructor chain, so
 * the properties exist by the time the default state is fixed.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.BlockProvenanceProperties;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SnowyBlock.class)
public abstract class SnowyBlockProvenanceMixin {
  @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
  private void prinotia$addProvenanceProperties(
      StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
    // The cast through Object is needed because the mixin class is not a BlockBehaviour at compile
    // time.
    BlockProvenanceProperties.addPropertiesFor((BlockBehaviour) (Object) this, builder);
  }

  /** Re-registers the default state with the provenance properties set to false. */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void prinotia$defaultProvenanceToFalse(
      BlockBehaviour.Properties settings, CallbackInfo ci) {
    Block self = (Block) (Object) this;
    BlockState currentDefault = self.defaultBlockState();
    BlockState fixed = currentDefault;
    // setValue throws for a property the state lacks, so each property is checked before it is
    // set.
    if (fixed.hasProperty(BlockProvenanceProperties.PLAYER_PLACED)) {
      fixed = fixed.setValue(BlockProvenanceProperties.PLAYER_PLACED, false);
    }
    if (fixed.hasProperty(BlockProvenanceProperties.MOD_CONVERTED)) {
      fixed = fixed.setValue(BlockProvenanceProperties.MOD_CONVERTED, false);
    }
    // Block states are shared instances, so a reference comparison shows whether either setValue
    // changed anything.
    if (fixed != currentDefault) {
      ((BlockRegisterDefaultStateInvoker) this).prinotia$registerDefaultState(fixed);
    }
  }
}
