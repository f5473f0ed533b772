/*
 * Keeps each pylon or conduit block entity in step with the in-memory PylonRegistry. On the
 * server, each tick re-registers the node if the registry lacks it. It then copies the node's
 * active flag, strength, pylon flag and parent, and only when one of them changes does it store
 * them and push a block update so clients get the update tag. On the client, the tick goes to
 * ClientBridge.onNodeTick. Saved NBT holds only the owner, while load also reads the mirrored
 * fields that the update tag carries.
 */
package dev.zendera.tempestalmanac;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The block entity of a pylon or conduit. On the server it mirrors the node's state in
 * {@link PylonRegistry} and sends it to clients when it changes; on the client its tick hands the
 * node to {@link ClientBridge#onNodeTick}. The registry is memory only, so the node registers
 * itself again after loading, with the owner kept in its NBT.
 */
public class LeyNodeBlockEntity extends BlockEntity {
    @Nullable private UUID owner;
    /**
     * These four mirror the registry; after a world load they are false, zero or null until the
     * first server tick fills them.
     */
    private boolean active;
    private float strength;
    private boolean pylon;
    @Nullable private BlockPos parent;

    public LeyNodeBlockEntity(BlockPos pos, BlockState state) {
        super(Pylons.NODE.get(), pos, state);
    }

    void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    public boolean isActive() {
        return active;
    }

    public float strength() {
        return strength;
    }

    public boolean isPylon() {
        return pylon;
    }

    @Nullable
    public BlockPos parentPos() {
        return parent;
    }

    void tick() {
        if (f_58857_ == null) return;
        if (f_58857_.f_46443_) {
            ClientBridge.onNodeTick.accept(this);
            return;
        }
        ServerLevel level = (ServerLevel) f_58857_;
        PylonNetworks nets = PylonRegistry.peek(level);
        if (nets == null || !nets.contains(f_58858_)) {
            // The block's addNode chooses pylon or conduit registration, since ConduitBlock
            // overrides it. Peeking again catches a level whose registry still does not exist.
            if (m_58900_().m_60734_() instanceof PylonBlock block) block.addNode(level, f_58858_, owner);
            nets = PylonRegistry.peek(level);
            if (nets == null) return;
        }
        boolean nowActive = nets.isActive(f_58858_);
        // Strength depends on the current surge, so a surge change alone triggers a resend.
        float nowStrength = (float) nets.sourceStrength(f_58858_, PylonRegistry.surge());
        boolean nowPylon = nets.isPylon(f_58858_);
        BlockPos nowParent = nets.parentOf(f_58858_);
        if (nowActive != active || nowStrength != strength || nowPylon != pylon || !Objects.equals(nowParent, parent)) {
            active = nowActive;
            strength = nowStrength;
            pylon = nowPylon;
            parent = nowParent;
            m_6596_();
            // Old and new state are the same block state; this call with flag 3 is what sends the
            // changed data to clients.
            level.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
        active = tag.m_128471_("active");
        strength = tag.m_128457_("strength");
        pylon = tag.m_128471_("pylon");
        parent = tag.m_128441_("parent") ? BlockPos.m_122022_(tag.m_128454_("parent")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("owner", owner);
    }

    /** The node state as the client needs it. */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("active", active);
        tag.m_128350_("strength", strength);
        tag.m_128379_("pylon", pylon);
        // Parent is left out when null, so load on the client reads it back as null.
        if (parent != null) tag.m_128356_("parent", parent.m_121878_());
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
