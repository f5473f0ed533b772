package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.NoSuchElementException;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls.
 * A part has no cubes: rendering gives one vertex at its pivot when visible. */
public final class ModelPart {
    /** x, y, z: the pivot */
    public float f_104200_, f_104201_, f_104202_;
    /** visible */
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** copyFrom: the pose */
    public void m_104315_(ModelPart other) {
        // Pivot only; vanilla's copyFrom also copies the three rotations.
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** render */
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        out.m_252986_(pose.m_85850_().m_252922_(), f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f)
                .m_85950_(r, g, b, a).m_5752_();
        for (ModelPart child : children.values()) child.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
