/*
 * Checks how PrinoTiaConfigIO.load handles the file on disk: a missing file and its folders are
 * created with defaults, unreadable JSON is overwritten with defaults, unversioned and version 2
 * files are migrated and rewritten, and a version 3 file is read without being written. Expected
 * rewrites are compared with defaultsText, which saves a fresh PrinoTiaConfig beside the tested
 * file and reads it back, so no JSON layout is hard-coded.
 */
package dev.prinotia.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrinoTiaConfigIOTest {

    /**
     * JUnit gives each test method a new empty directory here, so neither the config folder nor
     * prinotia.json exists before a test writes it.
     */
    @TempDir
    Path dir;

    /** The file a fresh defaults config is saved as. */
    private String defaultsText() throws IOException {
        // The reference file has a different name from prinotia.json, so writing it never touches
        // the file under test, and comparing exact text also checks the layout save produces.
        Path expected = dir.resolve("expected.json");
        PrinoTiaConfigIO.save(expected, new PrinoTiaConfig());
        return Files.readString(expected);
    }

    @Test
    void missingFileIsCreatedWithDefaultsIncludingParents() throws IOException {
        // The config folder does not exist yet, so the text comparison below only passes if load
        // creates parent directories before it writes.
        Path path = dir.resolve("config/prinotia.json");
        PrinoTiaConfig config = PrinoTiaConfigIO.load(path);
        assertEquals(PrinoTiaConfig.DEFAULT_SHORELINE_DEPTH, config.getShorelineDepth());
        assertEquals(defaultsText(), Files.readString(path));
    }

    @Test
    void unreadableFilesAreReplacedWithDefaults() throws IOException {
        Path path = dir.resolve("prinotia.json");
        // Malformed, not an object, and a field of the wrong type.
        for (String text : List.of("{ broken", "[]", "{\"shorelineDepth\": \"deep\"}")) {
            Files.writeString(path, text);
            PrinoTiaConfig config = PrinoTiaConfigIO.load(path);
            // The input text is the assertion message, so a failure names which of the three cases
            // broke.
            assertEquals(PrinoTiaConfig.defaultBiomeShoreBands(), config.getBiomeShoreBands(), text);
            assertEquals(defaultsText(), Files.readString(path), text);
        }
    }

    @Test
    void untouchedV1FileMigratesToCurrentDefaults() throws IOException {
        Path path = dir.resolve("prinotia.json");
        // No configVersion key is written, and the test expects both the depth of 3 and the legacy
        // block map to end as current defaults.
        String legacy = new Gson().toJson(PrinoTiaConfigMigrations.legacyV1BiomeShoreBlocks());
        Files.writeString(path, "{\"shorelineDepth\": 3, \"biomeShoreBlocks\": " + legacy + "}");
        PrinoTiaConfig config = PrinoTiaConfigIO.load(path);
        assertEquals(PrinoTiaConfig.CURRENT_CONFIG_VERSION, config.getConfigVersion());
        assertEquals(PrinoTiaConfig.DEFAULT_SHORELINE_DEPTH, config.getShorelineDepth());
        assertEquals(PrinoTiaConfig.defaultBiomeShoreBands(), config.getBiomeShoreBands());
        assertNull(config.getLegacyBiomeShoreBlocks());
        // Every value is now a default, so the rewritten file is the defaults file.
        assertEquals(defaultsText(), Files.readString(path));
    }

    @Test
    void editedV2FileKeepsItsBlocksAsSingleBands() throws IOException {
        Path path = dir.resolve("prinotia.json");
        // A version 2 file with a non-default depth of 4 and edited blocks: the depth stays, and
        // each single block becomes a one-element band list, e.g. taiga gives
        // [minecraft:cobblestone].
        Files.writeString(path, "{\"configVersion\": 2, \"shorelineDepth\": 4, \"biomeShoreBlocks\": "
                + "{\"taiga\": \"minecraft:cobblestone\", \"desert\": \"minecraft:sand\"}}");
        PrinoTiaConfig config = PrinoTiaConfigIO.load(path);
        assertEquals(4, config.getShorelineDepth());
        assertEquals(Map.of("taiga", List.of("minecraft:cobblestone"), "desert", List.of("minecraft:sand")),
                config.getBiomeShoreBands());
        assertNull(config.getLegacyBiomeShoreBlocks());

        String rewritten = Files.readString(path);
        // The rewrite is parsed instead of compared with defaultsText, since the edited values
        // keep it from matching; it must carry version 3 and no biomeShoreBlocks key.
        assertEquals(3, JsonParser.parseString(rewritten).getAsJsonObject().get("configVersion").getAsInt());
        assertFalse(rewritten.contains("biomeShoreBlocks"));
    }

    @Test
    void currentFileIsLoadedAndLeftUnchanged() throws IOException {
        Path path = dir.resolve("prinotia.json");
        // Depth 3 would be raised by a migration; compact layout would be reformatted by a save.
        String text = "{\"configVersion\":3,\"shorelineDepth\":3,\"modEnabled\":false}";
        Files.writeString(path, text);
        PrinoTiaConfig config = PrinoTiaConfigIO.load(path);
        assertEquals(3, config.getShorelineDepth());
        assertFalse(config.isModEnabled());
        assertEquals(text, Files.readString(path));
    }
}
