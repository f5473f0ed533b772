package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: a player with its profile, inventory
 * (hands and armour live there), abilities, game mode, cooldowns, experience and the messages it was sent.
 */
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private String gameMode = "survival";
    /** experienceLevel */
    public int f_36078_;
    /** totalExperience */
    public int f_36079_;
    /** Points into the current level. */
    private int levelPoints;
    /** The messages sent to this player, oldest first (all of them: the host prints each as it comes). */
    public final List<Message> messages = new ArrayList<>();

    public record Message(Component text, boolean actionBar) {
        @Override
        public String toString() {
            return (actionBar ? "[action bar] " : "") + text.getString();
        }
    }

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** Sets the game mode (survival, creative, adventure, spectator) and the abilities that go with it. */
    public void setGameMode(String mode) {
        gameMode = mode;
        abilities.f_35937_ = mode.equals("creative");
        abilities.f_35934_ = abilities.f_35937_ || mode.equals("spectator");
    }

    @Override
    public boolean m_5833_() {
        return gameMode.equals("spectator");
    }

    /** isCreative */
    public boolean m_7500_() {
        return gameMode.equals("creative");
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Creative and spectator players are immune to every source here, even those Minecraft
        // lets through by its bypasses_invulnerability tag.
        return super.m_6673_(source) || abilities.f_35934_;
    }

    /** giveExperiencePoints: levels need 7 + 2L points below 15, 37 + 5(L-15) below 30, 112 + 9(L-30) after. */
    public void m_6756_(int points) {
        // No clamp to [0, Integer.MAX_VALUE], and negative points never take a level away, unlike
        // Minecraft.
        f_36079_ += points;
        levelPoints += points;
        for (int need = need(); levelPoints >= need; need = need()) {
            levelPoints -= need;
            f_36078_++;
        }
    }

    private int need() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** displayClientMessage: to the chat, or to the action bar above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** sendSystemMessage */
    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** playNotifySound: a sound for this player only (ServerPlayer sends it to its client). */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** startFallFlying */
    public void m_36320_() {
        fallFlying = true;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.ordinal() - 2, stack);
        }
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.m_41518_();
    }
}
