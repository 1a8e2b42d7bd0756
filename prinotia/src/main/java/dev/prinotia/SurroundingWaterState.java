package dev.prinotia;

/**
 * What water surrounds a block at a given moment. Drives the surrounding-water trigger.
 *
 * @param adjacentToWaterSource true if the block is adjacent to a water source
 * @param enclosedWaterContact the enclosing water contact: {@link WaterAboveState#SOURCE},
 *     {@link WaterAboveState#FLOWING}, or {@link WaterAboveState#NONE} for no water
 */
public record SurroundingWaterState(boolean adjacentToWaterSource, WaterAboveState enclosedWaterContact) {}
