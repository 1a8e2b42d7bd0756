// Stand-in for the game's block list: the blocks the host world and the mod's
// default config name.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", SpreadingSnowyBlock::new, BlockBehaviour.Properties.of().randomTicks());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, BlockBehaviour.Properties.of());
    /**
     * This is a plain block here, unlike the game's mud, which has a lower collision shape.
     */
    public static final Block MUD = register("mud", Block::new, BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", LiquidBlock::new, BlockBehaviour.Properties.of());

    static {
        register("podzol", SnowyBlock::new, BlockBehaviour.Properties.of());
        register("mycelium", SpreadingSnowyBlock::new, BlockBehaviour.Properties.of().randomTicks());
        // Sand, red sand and gravel are plain blocks here and never fall, unlike the game's
        // falling blocks.
        for (String path : new String[] {"rooted_dirt", "packed_mud", "sand", "red_sand", "gravel", "cobblestone",
                "packed_ice", "snow_block", "moss_block"}) {
            register(path, Block::new, BlockBehaviour.Properties.of());
        }
    }

    private Blocks() {
    }

    private static Block register(String path, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
        return BuiltInRegistries.BLOCK.register(key.identifier(), factory.apply(properties.setId(key)));
    }
}
