/*
 * These tests check, through full server runs, the fallbacks and gates that conversion depends on:
 * invalid block names in the config, the sky check and single band for shorelines, the no-air-face
 * rule for enclosed dirt, and the rule that lets only mod-made mud dry out. Each sets the config
 * before start, places blocks and then reads the results after a fixed number of ticks.
 */
package dev.prinotia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The branches and fallbacks the conversions rest on, through the stand-in host. */
class ConversionRulesTest extends HostTestSupport {

    @Test
    void unknownConfiguredBlocksFallBack() {
        PrinoTiaFabric.CONFIG.setWaterSourceConversionTicks(10);
        // Neither name resolves to a block. The conversions below must still happen, using the
        // fallback blocks.
        PrinoTiaFabric.CONFIG.setMudConversionTarget("Not A Block!");
        PrinoTiaFabric.CONFIG.setShorelineConversionTicks(10);
        PrinoTiaFabric.CONFIG.setBiomeShoreBands(Map.of("plains", List.of("minecraft:no_such_block")));
        PrinoTiaFabric.CONFIG.setDefaultShoreBlock("minecraft:also_missing");
        start("minecraft:plains", 1);
        pond(0, 0);
        run("tick 20");
        // (1, 62, 1) lies under the middle of the 3x3 pond.
        assertEquals(Blocks.MUD, block(1, 62, 1), "an invalid mud target falls back to mud");
        assertEquals(Blocks.COARSE_DIRT, block(3, 63, 1), "invalid band and default blocks fall back to coarse dirt");
    }

    @Test
    void shoreNeedsSkyAndBandsOffGiveOneBandAcrossTheDepth() {
        PrinoTiaFabric.CONFIG.setShorelineConversionTicks(10);
        PrinoTiaFabric.CONFIG.setShorelineBandsEnabled(false);
        PrinoTiaFabric.CONFIG.setShorelineFadeEnabled(false);
        PrinoTiaFabric.CONFIG.setShorelineBandBlendEnabled(false);
        start("minecraft:plains", 1);
        // The stone at y = 65 covers (1, 63, 3), a shore block beside the pond, so that block has
        // no sky above it.
        run("setblock 1 65 3 minecraft:stone");
        pond(0, 0);
        run("tick 20");
        assertEquals(Blocks.GRASS_BLOCK, block(1, 63, 3), "a roof hides the sky");
        // x = 7 is five blocks out from the pond edge at x = 2, still inside the default depth of
        // 6. With bands off, one band covers the whole depth.
        assertEquals(Blocks.COARSE_DIRT, block(7, 63, 1));
        assertEquals(Blocks.GRASS_BLOCK, block(9, 63, 1), "past the shoreline depth");
    }

    @Test
    void enclosedDirtConvertsOnlyWithNoAirFace() {
        PrinoTiaFabric.CONFIG.setEnclosedWaterConversionTicks(10);
        PrinoTiaFabric.CONFIG.setAdjacentConversionEnabled(false);
        start("minecraft:plains", 1);
        // Level-3 water is placed inside the dirt layer at y = 61. The air at (9, 62, 0) gives (9,
        // 61, 0) an open face upward, while (1, 61, 0) stays sealed.
        run("setblock 0 61 0 minecraft:water[level=3]", "setblock 8 61 0 minecraft:water[level=3]",
                "setblock 9 62 0 minecraft:air", "tick 19");
        assertEquals(Blocks.DIRT, block(1, 61, 0));
        run("tick 1");
        // The conversion lands on tick 20, twice the 10-tick enclosed delay, because the contact
        // is flowing water.
        assertEquals(Blocks.MUD, block(1, 61, 0), "flowing contact doubles the enclosed delay");
        assertEquals(Blocks.DIRT, block(9, 61, 0), "an air face above");
    }

    @Test
    void onlyModConvertedBlocksDryOut() {
        PrinoTiaFabric.CONFIG.setDryOutTicks(10);
        start("minecraft:plains", 1);
        // The stone at (1, 63, 0) triggers a neighbour update on the mud. After 20 ticks, twice
        // the dry-out delay, mud placed by a command still stays.
        run("setblock 0 63 0 minecraft:mud", "setblock 1 63 0 minecraft:stone", "tick 20");
        assertEquals(Blocks.MUD, block(0, 63, 0));
    }
}
