package dev.prinotia;

/**
 * What water touches a block from one side at a given moment: none, a water source, or flowing
 * water. Used for the block directly above and for enclosed water contact.
 */
public enum WaterAboveState {
    NONE,
    SOURCE,
    FLOWING
}
