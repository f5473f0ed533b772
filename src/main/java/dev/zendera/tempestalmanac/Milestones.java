package dev.zendera.tempestalmanac;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;

/**
 * Awards almanac milestones by granting the "done" criterion of the matching
 * advancement.
 */
public final class Milestones {

    private Milestones() {}

    /** Grants the advancement for {@code name}, if it exists. */
    public static void award(ServerPlayer player, String name) {
        // A name with no loaded advancement is silently ignored; the grant only marks the
        // criterion named "done", so the advancement must define it.
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(Content.id(name));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "done");
        }
    }
}
