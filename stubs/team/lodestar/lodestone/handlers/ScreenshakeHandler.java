package team.lodestar.lodestone.handlers;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;

import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/** Stand-in for the Lodestone library mod, written from the mod's calls: the running screen shakes; each client tick sums their intensity and drops the finished ones. */
public class ScreenshakeHandler {
    public static final List<ScreenshakeInstance> INSTANCES = new ArrayList<>();
    public static float intensity;

    public static void addScreenshake(ScreenshakeInstance instance) {
        INSTANCES.add(instance);
    }

    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        intensity = 0;
        for (ScreenshakeInstance instance : INSTANCES) intensity += instance.updateIntensity();
        INSTANCES.removeIf(ScreenshakeInstance::isDone);
    }
}
