package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls. Keeps real matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f()));
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        m_85850_().pose.translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        m_85850_().pose.scale(x, y, z);
    }

    /** pushPose */
    public void m_85836_() {
        stack.addLast(new Pose(new Matrix4f(m_85850_().pose)));
    }

    /** popPose */
    public void m_85849_() {
        stack.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return stack.getLast();
    }

    /** setIdentity */
    public void m_166856_() {
        m_85850_().pose.identity();
    }

    /**
     * Keeps no normal matrix, unlike Minecraft's Pose, which also updates one on scale.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
