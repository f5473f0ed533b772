package dev.zendera.tempestalmanac.port;

/**
 * Carries only the frame's partial tick; {@code runsNormally} is ignored.
 */
public record DeltaTracker(float partialTick) {
	/**
	 * Returns the same value whatever the flag, so paused or frozen frames get the stored partial
	 * tick too.
	 */
	public float getGameTimeDeltaPartialTick(boolean runsNormally) {
		return partialTick;
	}
}
