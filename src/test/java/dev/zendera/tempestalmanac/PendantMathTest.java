/*
 * Checks how pendant bonuses from several networks combine into one value, and which "id value"
 * config lines parse into Line records.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.tempestalmanac.PendantMath.Line;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class PendantMathTest {
    @Test
    void strongestNetworkPlusATenthForEachOtherReachingOne() {
        // 0.6 is the strongest, plus 0.1 for the one other positive entry gives 0.7; zero and
        // negatives add nothing. In the next case, 0.8 plus 0.1 twice gives 1.0, the second
        // argument.
        assertEquals(0.7, PendantMath.combine(List.of(0.2, 0.6, 0.0, -1.0), 1.0), 1e-9);
        assertEquals(1.0, PendantMath.combine(List.of(0.8, 0.5, 0.3), 1.0), 1e-9);
        assertEquals(0.0, PendantMath.combine(List.of(0.0, -0.5), 1.0));
        assertEquals(0.0, PendantMath.combine(List.of(), 1.0));
    }

    @Test
    void parsesGoodLinesAndDropsBadOnes() {
        // Only the first two lines survive. Spaces are trimmed and an id with no namespace gets
        // minecraft. Lines with no value, extra tokens, upper-case ids, non-numbers, NaN,
        // Infinity, or nothing at all are dropped.
        List<Line> lines = PendantMath.parse(List.of(
                "  irons_spellbooks:mana_regen   0.5 ", "generic.armor -2", "minecraft:luck", "a:b 1 2",
                "Bad:Id 1", "x:y abc", "x:y NaN", "x:y Infinity", ""));
        assertEquals(List.of(new Line(new ResourceLocation("irons_spellbooks", "mana_regen"), 0.5),
                new Line(new ResourceLocation("minecraft", "generic.armor"), -2)), lines);
    }
}
