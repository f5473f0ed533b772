/*
 * Checks three things that reach the command output: weather state survives a restart, a data pack
 * can change one phenomenon's definition while a file without it keeps the defaults, and the
 * config file's hazard level is applied. Every check reads the text that /tempestalmanac commands
 * return. The data-pack test starts a separate world and switches back to the default one in
 * finally.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J10-J12: saved weather state across a restart, data-pack definitions, the config file. */
class SavedDataTest {
    /** The state lines that must survive: active phenomenon, queue, and the line with the salt. */
    private static List<String> kept() {
        // Splits the state reply into lines and keeps, in order, those starting with the three
        // prefixes, each with its leading space.
        return Arrays.stream(Hosted.run("/tempestalmanac state").split("\n"))
                .filter(l -> l.startsWith(" active:") || l.startsWith(" queue:") || l.startsWith(" seen:")).toList();
    }

    @Test
    void weatherStateSurvivesRestart() {
        Hosted.run("/tempestalmanac reroll");
        Hosted.run("/tempestalmanac start blood_moon 5");
        Hosted.tick(20);
        List<String> before = kept();
        // The first kept line must be the active one, so the order of the reply matters.
        assertTrue(before.get(0).startsWith(" active: blood_moon "), before.toString());
        Hosted.restart();
        // Compared as ordered lists, so active phenomenon, queue and seen line must all come back
        // the same.
        assertEquals(before, kept());
        Hosted.run("/tempestalmanac stop");
    }

    @Test
    void dataPackChangesADefinitionAndABadFileKeepsTheDefaults() throws Exception {
        Path world = Hosted.RUN.resolve("packed");
        Path phenomena = world.resolve("datapacks/test/data/tempest_almanac/tempest_almanac/phenomena");
        Files.createDirectories(phenomena);
        // A chance of 0.75 in early spring shows as 75% in the season report.
        Files.writeString(phenomena.resolve("meteor_shower.json"), "{\"category\": \"clear\", \"chance_per_day\": {\"early_spring\": 0.75}}");
        // This file gives only a category; the report still shows aurora at 1% per day.
        Files.writeString(phenomena.resolve("aurora.json"), "{\"category\": \"precip\"}");
        Hosted.start(world);
        try {
            String season = Hosted.run("/tempestalmanac season");
            assertTrue(season.contains("\n meteor_shower per day 75%"), season);
            assertTrue(season.contains("\n aurora per day 1%"), season);
        } finally {
            // Back in the default world, meteor_shower reads 5% again, so the pack's change stayed
            // with its own world.
            Hosted.start(Hosted.RUN.resolve("world"));
        }
        assertTrue(Hosted.run("/tempestalmanac season").contains("\n meteor_shower per day 5%"));
    }

    @Test
    void configFileSetsTheHazardLevel() {
        // Hosted wrote hazardLevel = 2 into config/tempest_almanac-common.toml before loading
        assertTrue(Hosted.run("/tempestalmanac state").contains(" hazardLevel=2"));
    }
}
