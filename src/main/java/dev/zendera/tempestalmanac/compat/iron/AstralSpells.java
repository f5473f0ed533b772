/*
 * Registers six spell instances in Iron's Spells' spell registry through a deferred register under
 * tempest_almanac, each exposed as a supplier. all() resolves the six suppliers in a fixed order,
 * and AstralCompat.tab uses that list to build one scroll per spell level. register() attaches the
 * deferred register to the bus passed in.
 */
package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.compat.iron.spell.CometDashSpell;
import dev.zendera.tempestalmanac.compat.iron.spell.CosmicBurnSpell;
import dev.zendera.tempestalmanac.compat.iron.spell.GravityWellSpell;
import dev.zendera.tempestalmanac.compat.iron.spell.MeteorStrikeSpell;
import dev.zendera.tempestalmanac.compat.iron.spell.StarWardSpell;
import dev.zendera.tempestalmanac.compat.iron.spell.StarfallSpell;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The six astral spells.
 */
public final class AstralSpells {
    private static final DeferredRegister<AbstractSpell> SPELLS =
            DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "tempest_almanac");

    /**
     * Each path becomes the registered id, so this spell is tempest_almanac:meteor_strike. The
     * constructor reference runs only when the register builds the entry.
     */
    public static final Supplier<AbstractSpell> METEOR_STRIKE = SPELLS.register("meteor_strike", MeteorStrikeSpell::new);
    public static final Supplier<AbstractSpell> COMET_DASH = SPELLS.register("comet_dash", CometDashSpell::new);
    public static final Supplier<AbstractSpell> STAR_WARD = SPELLS.register("star_ward", StarWardSpell::new);
    public static final Supplier<AbstractSpell> STARFALL = SPELLS.register("starfall", StarfallSpell::new);
    public static final Supplier<AbstractSpell> GRAVITY_WELL = SPELLS.register("gravity_well", GravityWellSpell::new);
    public static final Supplier<AbstractSpell> COSMIC_BURN = SPELLS.register("cosmic_burn", CosmicBurnSpell::new);

    /**
     * Returns an immutable list in declaration order. A spell with a field above but no entry here
     * gets no scrolls in the creative tab.
     */
    public static List<AbstractSpell> all() {
        return List.of(
                METEOR_STRIKE.get(),
                COMET_DASH.get(),
                STAR_WARD.get(),
                STARFALL.get(),
                GRAVITY_WELL.get(),
                COSMIC_BURN.get());
    }

    private AstralSpells() {
    }

    /**
     * AstralCompat.register calls this last, after the attributes, school, items and robes.
     */
    public static void register(IEventBus bus) {
        SPELLS.register(bus);
    }
}
