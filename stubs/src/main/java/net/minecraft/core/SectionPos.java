// Stand-in for the game's section coordinate helpers (16-block sections).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int sectionToBlockCoord(int sectionCoord) {
        return sectionCoord << 4;
    }
}
