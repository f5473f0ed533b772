package net.minecraftforge.eventbus.api;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Base of all events; cancelable ones stop dispatch. */
public class Event {
    private boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
