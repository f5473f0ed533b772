/*
 * An item that, when used on the server, tells the player how far and which way the nearest ley
 * line lies. It asks LeyLines, built from the server's ley seed, for the nearest point at two
 * indices and keeps the closer one. It then either says the player stands on a line (within
 * LEY_WIDTH), or gives the rounded distance and one of eight compass words and draws a dust trail
 * toward the point. Outside the one dimension it checks, it gives a nowhere reply instead; an
 * active ley surge changes only the wording and colour.
 */
package dev.zendera.tempestalmanac;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class LeyCompassItem extends Item {
    private static final DustParticleOptions TRAIL =
            new DustParticleOptions(new Vector3f(0.7F, 0.5F, 1.0F), 1.0F);
    /**
     * Indexed by the angle computed in use, in 45° steps: 0 is south, rising through west, north
     * and east. floorMod maps negative steps back into 0 to 7.
     */
    private static final String[] DIRECTIONS =
            {"south", "southwest", "west", "northwest", "north", "northeast", "east", "southeast"};

    public LeyCompassItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server computes a reading; any other side returns the unchanged stack at once.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        // This runs before the dimension check, so it applies to the nowhere reply too.
        player.m_36335_().m_41524_(this, 20);
        if (level.m_46472_() != Level.f_46428_) {
            sp.m_5661_(Component.m_237115_("item.tempest_almanac.ley_compass.nowhere")
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResultHolder.m_19090_(stack);
        }
        // An active ley surge changes the wording and colour of the reading.
        boolean awake = WeatherDirector.active(server, Phenomenon.LEY_SURGE) != null;
        LeyLines lines = LeyLines.of(WeatherDirector.leySeed(server));
        double[] best = null;
        double bestDist = Double.MAX_VALUE;
        // best becomes non-null once either index gives a finite distance, since that beats
        // MAX_VALUE.
        for (int f = 0; f < 2; f++) {
            double[] p = lines.nearest(f, player.m_20185_(), player.m_20189_());
            double d = Math.hypot(p[0] - player.m_20185_(), p[1] - player.m_20189_());
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        if (bestDist <= WeatherConfig.get(WeatherConfig.LEY_WIDTH)) {
            sp.m_5661_(Component.m_237115_("item.tempest_almanac.ley_compass.here")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        } else {
            // Example: a point 10 blocks east (dx 10, dz 0) gives atan2(-10, 0) = -90°. That
            // rounds to step -2, and floorMod 8 gives 6, east; due west gives 90°, step 2, west.
            double angle = Math.toDegrees(Math.atan2(-(best[0] - player.m_20185_()), best[1] - player.m_20189_()));
            String dir = DIRECTIONS[Math.floorMod(Math.round(angle / 45.0), 8)];
            sp.m_5661_(Component.m_237110_(awake
                            ? "item.tempest_almanac.ley_compass.way"
                            : "item.tempest_almanac.ley_compass.way_asleep",
                            (int) Math.round(bestDist),
                            Component.m_237115_("tempest_almanac.direction." + dir))
                    .m_130940_(awake ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY), true);
            // A particle trail toward the nearest line, at most 24 steps long.
            Vec3 from = player.m_20182_().m_82520_(0, 1, 0);
            Vec3 to = new Vec3(best[0], player.m_20186_() + 1.0, best[1]);
            Vec3 step = to.m_82546_(from).m_82541_().m_82490_(0.6);
            for (int i = 1; i <= Math.min(24, bestDist / 0.6); i++) {
                Vec3 p = from.m_82549_(step.m_82490_(i));
                server.m_8624_(sp, TRAIL, true,
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_,
                SoundSource.PLAYERS, 0.6F, 1.5F);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.tempest_almanac.ley_compass.desc")
                .m_130940_(ChatFormatting.GRAY));
    }
}
