package dev.zendera.tempestalmanac;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The pure arithmetic of the Ley-linked Pendant: how several worn links
 * combine, and how the configured boon lines are parsed. No Forge types, no
 * worn-item registries — game-side code feeds this settled numbers and
 * applies the result.
 */
public final class PendantMath {

    private PendantMath() {}

    /** Credit added for each reaching network beyond the strongest. */
    public static final double EXTRA_PER_NETWORK = 0.1;

    /**
     * Combines per-network strengths: the strongest positive one plus
     * {@link #EXTRA_PER_NETWORK} for each further positive one, capped at
     * {@code cap}; 0 when none reaches.
     */
    public static double combine(List<Double> strengths, double cap) {
        List<Double> reaching = new ArrayList<>();
        for (double s : strengths) {
            // Zero and negative strengths do not count as reaching, so they add no extra credit.
            if (s > 0) reaching.add(s);
        }
        if (reaching.isEmpty()) return 0;
        reaching.sort(Comparator.reverseOrder());
        // With strengths 0.8, 0.5 and 0.3 and a cap of 1.0, the result is 0.8 plus 0.2, so 1.0;
        // weaker networks add only a flat bonus.
        return Math.min(cap, reaching.get(0) + EXTRA_PER_NETWORK * (reaching.size() - 1));
    }

    /** One configured boon line: an attribute id and its raw amount. */
    public record Line(ResourceLocation attribute, double amount) {}

    /**
     * Parses {@code attribute   amount} lines, dropping the malformed — a
     * config typo costs that line, never the load.
     */
    public static List<Line> parse(List<? extends String> lines) {
        List<Line> out = new ArrayList<>();
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length != 2) continue;
            // A malformed id gives null here and the line is dropped below instead of failing the
            // load.
            ResourceLocation attribute = ResourceLocation.m_135820_(parts[0]);
            double amount;
            try {
                amount = Double.parseDouble(parts[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            // Infinite and NaN amounts parse but are rejected, so one bad value cannot poison
            // every boon sum.
            if (attribute == null || !Double.isFinite(amount)) continue;
            out.add(new Line(attribute, amount));
        }
        return out;
    }
}
