package dev.zendera.tempestalmanac.port;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * Buffer-builder acquisition helper for the shared {@link Tesselator}.
 */
public final class Tess {
	private Tess() {
	}

	/** Acquires the shared builder and begins it with the given mode and format. */
	public static BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
		// The builder is the single shared one, so it must be finished before the next begin.
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(mode, format);
		return buffer;
	}
}
