/*
 * Gives Mod Menu a factory that builds a Cloth Config screen each time the mod's config screen is
 * opened. The screen's values come from the live PrinoTiaFabric.CONFIG. Each entry's save consumer
 * writes into a separate PrinoTiaConfig, so the live object is only read here. The saving runnable
 * then does three things in order: it swaps that separate object in as PrinoTiaFabric.CONFIG,
 * writes it to prinotia.json in Fabric's config directory, and, when an integrated server is
 * running, queues a chunk re-sweep around players on that server's thread.
 */
package dev.prinotia.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.config.PrinoTiaConfigIO;
import dev.prinotia.fabric.ChunkSweep;
import dev.prinotia.fabric.PrinoTiaFabric;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * {@link ModMenuApi} entrypoint that builds a Cloth Config screen for editing the mod's config,
 * saving it to {@code prinotia.json} when the screen is saved.
 */
public final class ModMenuIntegration implements ModMenuApi {

	/**
	 * Returns a lambda rather than a built screen, so nothing is read until Mod Menu asks for the
	 * screen. Every opening therefore starts from whatever config is live at that moment,
	 * including one replaced by an earlier save.
	 */
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// The parent screen goes to setParentScreen, so closing or saving returns there.
		return parent -> {
			// Read once per opening. Every initial value and every preserved field below comes
			// from this one reference. If CONFIG were replaced while the screen is open, the
			// screen would still show and copy from the object it captured here.
			PrinoTiaConfig current = PrinoTiaFabric.CONFIG;
			// Starts out holding PrinoTiaConfig's defaults. Any field that neither a save consumer
			// nor one of the copies below sets keeps its default when this object is published.
			final PrinoTiaConfig edited = new PrinoTiaConfig();
			// Biome shore bands, shoreline depth multipliers and the config version have no entry
			// on this screen. Without these copies, saving would replace them with whatever a new
			// PrinoTiaConfig holds.
			edited.setBiomeShoreBands(current.getBiomeShoreBands());
			edited.setBiomeShorelineDepthMultipliers(current.getBiomeShorelineDepthMultipliers());
			edited.setConfigVersion(current.getConfigVersion());

			// Title and parent are fixed here. The categories added below become tabs in the order
			// they are created, and builder.build() at the end turns them into the screen.
			ConfigBuilder builder = ConfigBuilder.create()
				.setParentScreen(parent)
				.setTitle(Component.literal("Muddy Waters"));
			// One entry builder serves every category. Each start* call takes the setting's
			// current value as the field's starting content.
			ConfigEntryBuilder entries = builder.entryBuilder();

			// --- General ---
			ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
			// Each setDefaultValue is what that entry's reset button restores: PrinoTiaConfig's
			// default for that setting.
			general.addEntry(entries.startBooleanToggle(Component.literal("Mod enabled"), current.isModEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_MOD_ENABLED)
				.setTooltip(Component.literal("Master switch for every conversion. Turning this off makes the mod inert without uninstalling it - existing converted blocks stay as they are, and /prinotia revert can still turn them back into dirt."))
				.setSaveConsumer(edited::setModEnabled)
				.build());
			// setMin(0) lets Cloth Config flag a negative delay as an error while still accepting
			// 0. The same lower bound appears on the other tick fields.
			general.addEntry(entries.startIntField(Component.literal("Water source conversion ticks"), current.getWaterSourceConversionTicks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_WATER_SOURCE_CONVERSION_TICKS).setMin(0)
				.setTooltip(Component.literal("Delay before dirt directly under a water source converts to mud."))
				.setSaveConsumer(edited::setWaterSourceConversionTicks)
				.build());
			// Only a lower bound is set, so any non-negative multiplier is accepted. Following the
			// tooltip's rule, a base delay of 200 ticks with a multiplier of 1.5 gives a
			// flowing-water delay of 300 ticks.
			general.addEntry(entries.startDoubleField(Component.literal("Flowing water multiplier"), current.getFlowingWaterMultiplier())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_FLOWING_WATER_MULTIPLIER).setMin(0.0)
				.setTooltip(Component.literal("Flowing-water delay is the base delay multiplied by this."))
				.setSaveConsumer(edited::setFlowingWaterMultiplier)
				.build());
			// The error supplier rejects both null and whitespace-only text, so "   " cannot be
			// saved. A non-blank string passes even if no block has that id, because nothing here
			// checks the id against the registry.
			general.addEntry(entries.startStrField(Component.literal("Mud conversion target"), current.getMudConversionTarget())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_MUD_CONVERSION_TARGET)
				.setErrorSupplier(v -> (v == null || v.isBlank())
					? Optional.of(Component.literal("mudConversionTarget must not be blank"))
					: Optional.empty())
				.setTooltip(Component.literal("Block id dirt converts to under/next to/enclosed by water."))
				.setSaveConsumer(edited::setMudConversionTarget)
				.build());
			// Has a lower bound but no upper bound. The entry below caps the combined effect. As
			// the tooltip puts it, 0.25 per neighbor with two adjacent mud blocks would shrink the
			// delay by 0.5.
			general.addEntry(entries.startDoubleField(Component.literal("Mud neighbor speed bonus per neighbor"), current.getMudNeighborSpeedBonusPerNeighbor())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR).setMin(0.0)
				.setTooltip(Component.literal("Fraction the conversion delay shrinks by for each adjacent mud block."))
				.setSaveConsumer(edited::setMudNeighborSpeedBonusPerNeighbor)
				.build());
			// Clamped to [0, 1] because it is a fraction of the delay. Using the tooltip's number,
			// 0.75 keeps at least a quarter of the delay. Three neighbors at 0.25 would also reach
			// 0.75, and a fourth would add nothing.
			general.addEntry(entries.startDoubleField(Component.literal("Mud neighbor max speed bonus"), current.getMudNeighborMaxSpeedBonus())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS).setMin(0.0).setMax(1.0)
				.setTooltip(Component.literal("Cap on the total delay reduction from nearby mud (0.75 means the delay never drops below 25%)."))
				.setSaveConsumer(edited::setMudNeighborMaxSpeedBonus)
				.build());

			// --- Extended Conversion ---
			ConfigCategory extended = builder.getOrCreateCategory(Component.literal("Extended Conversion"));
			// The toggle and the ticks field below save independently. A ticks value edited while
			// the toggle is off is still written out.
			extended.addEntry(entries.startBooleanToggle(Component.literal("Adjacent water conversion enabled"), current.isAdjacentConversionEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_ADJACENT_CONVERSION_ENABLED)
				.setTooltip(Component.literal("Whether dirt directly next to a water source can convert to mud."))
				.setSaveConsumer(edited::setAdjacentConversionEnabled)
				.build());
			// Under the tooltip's condition, this delay only matters when the adjacent toggle
			// above is on.
			extended.addEntry(entries.startIntField(Component.literal("Adjacent water conversion ticks"), current.getAdjacentWaterConversionTicks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_ADJACENT_WATER_CONVERSION_TICKS).setMin(0)
				.setTooltip(Component.literal("Delay before dirt directly next to a water source converts to mud (only applies when adjacent conversion is enabled)."))
				.setSaveConsumer(edited::setAdjacentWaterConversionTicks)
				.build());
			// Covers dirt with water, either source or flowing, on at least one face.
			extended.addEntry(entries.startBooleanToggle(Component.literal("Enclosed water conversion enabled"), current.isEnclosedConversionEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_ENCLOSED_CONVERSION_ENABLED)
				.setTooltip(Component.literal("Whether dirt fully enclosed with a water source or flowing water on at least one face can convert to mud."))
				.setSaveConsumer(edited::setEnclosedConversionEnabled)
				.build());
			// As the tooltip describes it, the flowing-water case multiplies this delay: 400 ticks
			// with a flowing multiplier of 1.5 would give 600.
			extended.addEntry(entries.startIntField(Component.literal("Enclosed water conversion ticks"), current.getEnclosedWaterConversionTicks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS).setMin(0)
				.setTooltip(Component.literal("Delay before fully-enclosed dirt touching a water source or flowing water converts to mud (only applies when enclosed conversion is enabled); the flowing case is further multiplied by the flowing water multiplier."))
				.setSaveConsumer(edited::setEnclosedWaterConversionTicks)
				.build());

			// --- Shoreline ---
			ConfigCategory shoreline = builder.getOrCreateCategory(Component.literal("Shoreline"));
			// Master toggle for the shoreline category. The remaining shoreline entries still save
			// their values when it is off.
			shoreline.addEntry(entries.startBooleanToggle(Component.literal("Shoreline conversion enabled"), current.isShorelineConversionEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_CONVERSION_ENABLED)
				.setTooltip(Component.literal("Whether grass blocks along a shoreline can convert to a shore block at all."))
				.setSaveConsumer(edited::setShorelineConversionEnabled)
				.build());
			// A minimum of 0 matches the other delay fields.
			shoreline.addEntry(entries.startIntField(Component.literal("Shoreline conversion ticks"), current.getShorelineConversionTicks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_CONVERSION_TICKS).setMin(0)
				.setTooltip(Component.literal("Delay before a qualifying shoreline block converts (only applies when shoreline conversion is enabled). Which block it converts to depends on its biome and how far it is from the water - see prinotia.json's biomeShoreBands."))
				.setSaveConsumer(edited::setShorelineConversionTicks)
				.build());
			// The minimum of 1 keeps the read area at least 3x3. The area is (2 × depth + 1)
			// squared, so depth 5 reads 121 positions and depth 6 reads 169.
			shoreline.addEntry(entries.startIntField(Component.literal("Shoreline depth"), current.getShorelineDepth())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_DEPTH).setMin(1)
				.setTooltip(Component.literal("The hard ceiling on how far a shoreline may reach and how much the mod reads per candidate (a square area this many blocks wide in every direction, same y level only). How far a shoreline actually reaches is its biome's band count times the band width, capped here. Higher values scan quadratically more blocks per check: 5 is an 11x11 read, 6 is 13x13."))
				.setSaveConsumer(edited::setShorelineDepth)
				.build());
			// Accepts 0 upward, with no upper bound tied to the depth. A threshold larger than the
			// number of positions the depth reads could never be met.
			shoreline.addEntry(entries.startIntField(Component.literal("Shoreline water source threshold"), current.getShorelineWaterSourceThreshold())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_WATER_SOURCE_THRESHOLD).setMin(0)
				.setTooltip(Component.literal("Minimum number of water-source blocks within shoreline depth needed for a block to count as shoreline rather than as a lone puddle. Since bands arrived, distance to the nearest water source is what decides whether and how a position converts; this is the puddle filter."))
				.setSaveConsumer(edited::setShorelineWaterSourceThreshold)
				.build());
			// Uses the same blank check as the mud target. Per the tooltip, this block is the
			// fallback for biomes missing from biomeShoreBands, which this screen keeps unchanged.
			shoreline.addEntry(entries.startStrField(Component.literal("Default shore block"), current.getDefaultShoreBlock())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORE_BLOCK)
				.setErrorSupplier(v -> (v == null || v.isBlank())
					? Optional.of(Component.literal("defaultShoreBlock must not be blank"))
					: Optional.empty())
				.setTooltip(Component.literal("Block id used for a shoreline position whose biome has no biomeShoreBands entry."))
				.setSaveConsumer(edited::setDefaultShoreBlock)
				.build());
			// When bands are off, the width, blend and fade entries below are still saved but, per
			// their tooltips, have no effect.
			shoreline.addEntry(entries.startBooleanToggle(Component.literal("Shoreline bands enabled"), current.isShorelineBandsEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_BANDS_ENABLED)
				.setTooltip(Component.literal("Whether a shoreline is drawn as distance bands - wettest at the waterline, drying outward (issue #45). Which blocks each band uses is biome-dependent - see prinotia.json's biomeShoreBands. Off gives a single block type everywhere, the pre-#45 look."))
				.setSaveConsumer(edited::setShorelineBandsEnabled)
				.build());
			// The minimum of 0.1 rules out a zero width. Worked from the tooltip: at depth 5 and
			// width 2, two bands need 4 blocks and fit, while three bands need 6 and so only two
			// are drawn. Raising the depth to 6 fits all three.
			shoreline.addEntry(entries.startDoubleField(Component.literal("Shoreline band width"), current.getShorelineBandWidth())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_BAND_WIDTH).setMin(0.1)
				.setTooltip(Component.literal("How many blocks wide each band is. Choose this together with shoreline depth: a band is fitted whole or not at all, so a biome whose bands don't all fit within the depth gets fewer of them rather than a clipped outer one. At the defaults (depth 5, width 2) a two-band biome gets a four-block shore and a three-band biome fits two of its three - raise shoreline depth to 6 for all three. Only applies when shoreline bands are enabled."))
				.setSaveConsumer(edited::setShorelineBandWidth)
				.build());
			// Turns boundary wandering on or off. The jitter and scale values below only apply
			// when this is on.
			shoreline.addEntry(entries.startBooleanToggle(Component.literal("Shoreline band blend enabled"), current.isShorelineBandBlendEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_BAND_BLEND_ENABLED)
				.setTooltip(Component.literal("Whether band boundaries wander, so they read as bays and headlands instead of an offset copy of the water's edge. Off gives every band a hard edge."))
				.setSaveConsumer(edited::setShorelineBandBlendEnabled)
				.build());
			// The minimum of 0.0 allows a jitter of zero, which gives no wandering even with blend
			// enabled.
			shoreline.addEntry(entries.startDoubleField(Component.literal("Shoreline band blend jitter"), current.getShorelineBandBlendJitter())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_BAND_BLEND_JITTER).setMin(0.0)
				.setTooltip(Component.literal("How far, in blocks, a band boundary can wander. Scaled by how deep the band is, so the waterline stays crisp and the outer edge dissolves. Only applies when shoreline band blend is enabled."))
				.setSaveConsumer(edited::setShorelineBandBlendJitter)
				.build());
			// The minimum of 0.1 keeps the lobe size positive.
			shoreline.addEntry(entries.startDoubleField(Component.literal("Shoreline band blend scale"), current.getShorelineBandBlendScale())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_BAND_BLEND_SCALE).setMin(0.1)
				.setTooltip(Component.literal("Approximate size, in blocks, of the lobes a band boundary wanders by. Larger is broader and smoother. Only applies when shoreline band blend is enabled."))
				.setSaveConsumer(edited::setShorelineBandBlendScale)
				.build());
			// Fade works independently of blend. One moves band boundaries and the other dithers
			// the blocks at them.
			shoreline.addEntry(entries.startBooleanToggle(Component.literal("Shoreline fade enabled"), current.isShorelineFadeEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_FADE_ENABLED)
				.setTooltip(Component.literal("Whether band edges are dithered block by block, so two bands meet in a mottled seam rather than on a clean line and the outermost band breaks up into the surrounding terrain instead of ending abruptly. Band interiors stay solid either way."))
				.setSaveConsumer(edited::setShorelineFadeEnabled)
				.build());
			// Only a lower bound is enforced here. The tooltip's limits are advisory: values under
			// 0.5 change nothing, and values past about 1.5 blur the bands together.
			shoreline.addEntry(entries.startDoubleField(Component.literal("Shoreline fade strength"), current.getShorelineFadeStrength())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_SHORELINE_FADE_STRENGTH).setMin(0.0)
				.setTooltip(Component.literal("How thick the seam between two bands is, in blocks. Below 0.5 it does nothing at all, whatever the band width: boundaries fall half a block away from any position, so a shorter offset can never reach one. Past about 1.5 the bands interleave too broadly to read as bands. Only applies when shoreline fade is enabled."))
				.setSaveConsumer(edited::setShorelineFadeStrength)
				.build());

			// --- Dry Out ---
			ConfigCategory dryOut = builder.getOrCreateCategory(Component.literal("Dry Out"));
			// Dry-out relies on provenance tracking, which is set in its own category. Each toggle
			// saves on its own, so this screen accepts any combination of the two.
			dryOut.addEntry(entries.startBooleanToggle(Component.literal("Dry out enabled"), current.isDryOutEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_DRY_OUT_ENABLED)
				.setTooltip(Component.literal("Whether mod-converted mud/podzol/mycelium/coarse dirt revert once their conversion conditions no longer hold (mud/podzol/mycelium -> coarse dirt -> dirt, see issue #26). Requires provenance tracking to be enabled - naturally generated blocks are never touched."))
				.setSaveConsumer(edited::setDryOutEnabled)
				.build());
			// One delay applies to every rung. Going from mud to coarse dirt to dirt therefore
			// takes two of these delays in total, assuming the block stays unqualified throughout.
			dryOut.addEntry(entries.startIntField(Component.literal("Dry out ticks"), current.getDryOutTicks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_DRY_OUT_TICKS).setMin(0)
				.setTooltip(Component.literal("Delay before a mod-converted dirt-family block that no longer qualifies for conversion dries out one rung (only applies when dry out is enabled). Applies uniformly to every rung of the ladder."))
				.setSaveConsumer(edited::setDryOutTicks)
				.build());

			// --- Provenance ---
			ConfigCategory provenance = builder.getOrCreateCategory(Component.literal("Provenance"));
			// Per its tooltip, this only records provenance. The dry-out and player-placed options
			// are the ones that act on it.
			provenance.addEntry(entries.startBooleanToggle(Component.literal("Provenance tracking enabled"), current.isProvenanceTrackingEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_PROVENANCE_TRACKING_ENABLED)
				.setTooltip(Component.literal("Whether the mod records which blocks were player-placed or mod-converted (see issue #20). Doesn't change any conversion behavior on its own."))
				.setSaveConsumer(edited::setProvenanceTrackingEnabled)
				.build());
			// Like dry-out, this depends on provenance tracking being on before it has any effect.
			provenance.addEntry(entries.startBooleanToggle(Component.literal("Prevent player-placed conversion enabled"), current.isPreventPlayerPlacedConversionEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED)
				.setTooltip(Component.literal("Whether blocks a player placed themselves are exempt from every conversion this mod performs (see issue #14). Requires provenance tracking to be enabled to have any effect."))
				.setSaveConsumer(edited::setPreventPlayerPlacedConversionEnabled)
				.build());

			// --- Player Range ---
			ConfigCategory playerRange = builder.getOrCreateCategory(Component.literal("Player Range"));
			// Adds a player-proximity condition on top of every other conversion condition.
			playerRange.addEntry(entries.startBooleanToggle(Component.literal("Require player nearby enabled"), current.isRequirePlayerNearbyEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED)
				.setTooltip(Component.literal("Whether every conversion trigger additionally requires a player within range (see issue #25) - useful with chunk loaders that keep chunks simulating with nobody nearby."))
				.setSaveConsumer(edited::setRequirePlayerNearbyEnabled)
				.build());
			// The minimum of 1 block keeps the range positive. It only matters when the toggle
			// above is on.
			playerRange.addEntry(entries.startIntField(Component.literal("Player nearby range (blocks)"), current.getPlayerNearbyRangeBlocks())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS).setMin(1)
				.setTooltip(Component.literal("How close a player must be for a conversion to proceed (only applies when require player nearby is enabled)."))
				.setSaveConsumer(edited::setPlayerNearbyRangeBlocks)
				.build());

			// --- Chunk Sweep ---
			ConfigCategory chunkSweep = builder.getOrCreateCategory(Component.literal("Chunk Sweep"));
			// Sweeping on chunk load is how blocks placed by world generation get conversions
			// scheduled. When this is off, those blocks only convert once something near them
			// changes.
			chunkSweep.addEntry(entries.startBooleanToggle(Component.literal("Chunk sweep enabled"), current.isChunkSweepEnabled())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_CHUNK_SWEEP_ENABLED)
				.setTooltip(Component.literal("Whether chunks are scanned on load to seed conversions for water and dirt that world generation placed (issue #48). No block-change event ever fires for those, so turning this off means a generated lake shore only converts once something near it changes."))
				.setSaveConsumer(edited::setChunkSweepEnabled)
				.build());
			// Only matters when chunk sweep is enabled. By default each chunk is stamped after one
			// sweep, and turning this on re-sweeps on every load.
			chunkSweep.addEntry(entries.startBooleanToggle(Component.literal("Chunk sweep every load"), current.isChunkSweepEveryLoad())
				.setDefaultValue(PrinoTiaConfig.DEFAULT_CHUNK_SWEEP_EVERY_LOAD)
				.setTooltip(Component.literal("Off (default): each chunk is swept once and stamped, since pending conversion ticks are saved with the chunk anyway. On: re-sweep on every chunk load - slower, but self-healing if scheduling was somehow lost (only applies when chunk sweep is enabled)."))
				.setSaveConsumer(edited::setChunkSweepEveryLoad)
				.build());

			// Cloth Config runs this after it has applied every entry's save consumer, so edited
			// is fully populated by the time it is published here.
			builder.setSavingRunnable(() -> {
				// The new config is published before the file write. The new settings take effect
				// in memory even if writing prinotia.json fails.
				PrinoTiaFabric.CONFIG = edited;
				try {
					// The path is resolved at save time from Fabric's config directory, the same
					// file name the warning below refers to.
					Path configFile = FabricLoader.getInstance().getConfigDir().resolve("prinotia.json");
					PrinoTiaConfigIO.save(configFile, edited);
				} catch (IOException e) {
					// The failure is logged and not rethrown, so the screen still closes normally.
					// Memory then holds the edited config while the file keeps its previous
					// contents until a later save succeeds.
					PrinoTiaFabric.LOGGER.warn("Failed to save prinotia.json", e);
				}
				// Re-sweep around players on the integrated server's thread so loaded chunks
				// pick up the new settings.
				MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
				// getSingleplayerServer returns null unless this client is hosting an integrated
				// world, for example when connected to a remote server. In that case no re-sweep
				// is queued.
				if (server != null) {
					// The saving runnable runs on the client thread. execute hands the sweep to
					// the server thread, so chunk and block access stays on the thread that owns
					// the world.
					server.execute(() -> ChunkSweep.resweepAroundPlayers(server));
				}
			});

			// This built screen is what Mod Menu opens. A new builder, entry set and edited config
			// are created on every call to the factory.
			return builder.build();
		};
	}
}
