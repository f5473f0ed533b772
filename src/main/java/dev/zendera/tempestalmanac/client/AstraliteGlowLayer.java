/*
 * Draws a second, full-bright pass over each worn armour piece whose ArmorItem material is
 * Astralite.MATERIAL, tinted by one colour per render call. colour() picks the strongest
 * phenomenon intensity reported by WeatherClient, falls back to a capped night term, and pulses
 * the result with the entity's age. The render method computes that colour lazily, on the first
 * matching slot only. It then shows just the model parts that slot covers before drawing with the
 * glow texture.
 */
package dev.zendera.tempestalmanac.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * A faint self-glow on Astralite armour: a second pass with the glow textures, re-rendered over
 * each worn piece. Only the loudest active phenomenon tints it - never a blend - and at night
 * starlight keeps a faint glow even in calm weather.
 */
public class AstraliteGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final ResourceLocation LAYER_1 =
            Content.id("textures/models/armor/astralite_layer_1_glow.png");
    private static final ResourceLocation LAYER_2 =
            Content.id("textures/models/armor/astralite_layer_2_glow.png");

    private final HumanoidArmorModel<T> inner;
    private final HumanoidArmorModel<T> outer;

    public AstraliteGlowLayer(RenderLayerParent<T, M> parent,
                              HumanoidArmorModel<T> inner, HumanoidArmorModel<T> outer) {
        super(parent);
        this.inner = inner;
        this.outer = outer;
    }

    /**
     * The phenomenon with the strictly highest intensity wins, so ties keep the earlier one in
     * values() order, and 0xB8C8FF stays when every intensity is 0. Strength is that intensity or
     * the night term, whichever is larger, times a pulse between 0.75 and 1.0. For example,
     * strength 0.5 turns the red channel 0xB8 (184) into 92, and the alpha is always 0xFF.
     */
    private static int colour(LivingEntity entity, float ageInTicks) {
        float loudest = 0f;
        int rgb = 0xB8C8FF;
        for (Phenomenon p : Phenomenon.values()) {
            float s = WeatherClient.intensity(p);
            if (s > loudest) {
                loudest = s;
                rgb = p.color();
            }
        }
        // starlight: even calm night skies give the Astralite a faint glow
        float night = entity.m_9236_() instanceof ClientLevel cl
                ? cl.m_104811_(1f) * 1.6f : 0f;
        // The night term is capped at 0.35, so with no phenomenon active the glow never exceeds
        // 0.35 before the pulse; a raw value of 0.1 gives 0.16.
        float strength = Math.max(loudest, Math.min(0.35f, night))
                * (0.75f + 0.25f * (float) Math.sin(ageInTicks * 0.1f));
        // Returning 0 tells the render loop to draw nothing at all for this frame.
        if (strength < 0.03f) return 0;
        int r = (int) (((rgb >> 16) & 0xff) * strength);
        int g = (int) (((rgb >> 8) & 0xff) * strength);
        int b = (int) ((rgb & 0xff) * strength);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // -1 means not computed yet, so colour() runs at most once per call and only when an
        // Astralite piece is actually worn.
        int colour = -1;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor)
                    || armor.m_40401_() != Astralite.MATERIAL)
                continue;
            if (colour == -1) colour = colour(entity, ageInTicks);
            // The colour is the same for every slot, so a 0 here ends the whole layer rather than
            // skipping one slot.
            if (colour == 0) return;

            // Leggings use the inner model and the layer-2 texture; every other slot uses the
            // outer model and layer 1.
            HumanoidArmorModel<T> model = slot == EquipmentSlot.LEGS ? inner : outer;
            this.m_117386_().m_102872_(model);
            // Everything is hidden first so that the switch below turns on only the parts of the
            // current slot.
            model.m_8009_(false);
            switch (slot) {
                case HEAD -> {
                    model.f_102808_.f_104207_ = true;
                    model.f_102809_.f_104207_ = true;
                }
                case CHEST -> {
                    model.f_102810_.f_104207_ = true;
                    model.f_102811_.f_104207_ = true;
                    model.f_102812_.f_104207_ = true;
                }
                case LEGS -> {
                    model.f_102810_.f_104207_ = true;
                    model.f_102813_.f_104207_ = true;
                    model.f_102814_.f_104207_ = true;
                }
                default -> {
                    model.f_102813_.f_104207_ = true;
                    model.f_102814_.f_104207_ = true;
                }
            }
            RenderType rt = RenderType.m_110488_(
                    slot == EquipmentSlot.LEGS ? LAYER_2 : LAYER_1);
            // Packed light 0xF000F0 is full brightness, so the glow ignores world light. The ARGB
            // colour is unpacked into 0..1 floats for the draw call.
            model.m_7695_(pose, buffers.m_6299_(rt), 0xF000F0,
                    OverlayTexture.f_118083_,
                    ((colour >> 16) & 0xff) / 255f, ((colour >> 8) & 0xff) / 255f,
                    (colour & 0xff) / 255f, ((colour >>> 24) & 0xff) / 255f);
        }
    }
}
