package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. The client's own player. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(ClientLevel level, BlockPos pos, float yRot, GameProfile profile) {
        super(level, pos, yRot, profile);
    }
}
