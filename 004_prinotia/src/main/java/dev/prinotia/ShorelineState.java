package dev.prinotia;

/**
 * A snapshot of a block's shoreline criteria: whether a water source is adjacent, and how many
 * water-source blocks are nearby.
 */
public record ShorelineState(boolean adjacentToWaterSource, int nearbyWaterSourceCount) {
}
