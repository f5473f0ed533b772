/*
 * Spawns client particles and screen shake through LodestoneFx when the lodestone mod is loaded,
 * and otherwise through vanilla calls on the current client level. Each particle method does
 * nothing while the level is null, tries the Lodestone path and returns on success. A LinkageError
 * from that path goes to failed, which sets the shared broken flag, so that call and every later
 * one take the vanilla branch. shake has no vanilla branch.
 */
package dev.zendera.tempestalmanac.client.fx;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraftforge.fml.ModList;

import org.joml.Vector3f;

/** Guarded facade over Lodestone effects; falls back to vanilla particles when Lodestone is missing or incompatible. */
public final class ClientFx {
    /**
     * Computed once when the class initializes; the null check covers a ModList that is not yet
     * available.
     */
    private static final boolean LODESTONE = ModList.get() != null && ModList.get().isLoaded("lodestone");
    /**
     * Set only by failed and never cleared, so one incompatibility disables Lodestone for every
     * later effect call.
     */
    private static boolean broken;

    private ClientFx() {}

    public static boolean lodestone() {
        return LODESTONE && !broken;
    }

    private static void failed(LinkageError e) {
        // The guard means the warning is logged only on the first failure, however many effects
        // fail afterwards.
        if (!broken) {
            broken = true;
            LogUtils.getLogger().warn(
                    "Tempest Almanac: this Lodestone version has another API; "
                            + "using vanilla particles", e);
        }
    }

    private static ClientLevel level() {
        return Minecraft.m_91087_().f_91073_;
    }

    /**
     * Unpacks 0xRRGGBB into 0–1 channels, so 0xFF8A3A gives 1.0, about 0.54 and about 0.23; bits
     * above the low 24 are masked away.
     */
    private static DustParticleOptions dust(int rgb, float size) {
        return new DustParticleOptions(
                new Vector3f(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f), size);
    }

    public static void glow(double x, double y, double z,
                            int rgb, float scale, int life, double vx, double vy, double vz) {
        var level = level();
        if (level == null) return;
        if (lodestone()) {
            try {
                LodestoneFx.glow(level, x, y, z, rgb, scale, life, vx, vy, vz);
                return;
            } catch (LinkageError e) {
                failed(e);
            }
        }
        // The dust size is scale × 3 clamped to 0.3–4: 0.6 becomes 1.8, and 3.5 is capped at 4.
        // life is not used on this path.
        level.m_7106_(dust(rgb, Math.max(0.3f, Math.min(4f, scale * 3f))), x, y, z, vx, vy, vz);
    }

    public static void spark(double x, double y, double z,
                             int rgb, float scale, int life, double vx, double vy, double vz) {
        var level = level();
        if (level == null) return;
        if (lodestone()) {
            try {
                LodestoneFx.spark(level, x, y, z, rgb, scale, life, vx, vy, vz);
                return;
            } catch (LinkageError e) {
                failed(e);
            }
        }
        // This fallback uses a fixed particle type with the given motion and ignores rgb, scale
        // and life.
        level.m_7106_(ParticleTypes.f_175830_, x, y, z, vx, vy, vz);
    }

    public static void star(double x, double y, double z, int rgb, float scale, int life) {
        var level = level();
        if (level == null) return;
        if (lodestone()) {
            try {
                LodestoneFx.star(level, x, y, z, rgb, scale, life);
                return;
            } catch (LinkageError e) {
                failed(e);
            }
        }
        // A fixed particle type with an upward velocity of 0.01; colour, size and life are not
        // used.
        level.m_7106_(ParticleTypes.f_123810_, x, y, z, 0, 0.01, 0);
    }

    public static void twinkle(double x, double y, double z, int rgb, float scale, int life) {
        var level = level();
        if (level == null) return;
        if (lodestone()) {
            try {
                LodestoneFx.twinkle(level, x, y, z, rgb, scale, life);
                return;
            } catch (LinkageError e) {
                failed(e);
            }
        }
        // Stationary dust of size 0.7 in the given colour; scale and life are ignored.
        level.m_7106_(dust(rgb, 0.7f), x, y, z, 0, 0, 0);
    }

    public static void shake(float strength, int duration) {
        // Without a working Lodestone the shake is simply dropped.
        if (!lodestone()) return;
        try {
            LodestoneFx.shake(strength, duration);
        } catch (LinkageError e) {
            failed(e);
        }
    }
}
