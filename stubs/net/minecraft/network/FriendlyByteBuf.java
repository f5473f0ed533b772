package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls. A view of the wrapped buffer (same
 * bytes, same reader and writer index): it swaps the bytes of a little-endian view back to big
 * endian, so every plain ByteBuf call reads and writes as the wrapped buffer would.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    private static final int MAX_STRING = 32767;

    public FriendlyByteBuf(ByteBuf buf) {
        super(buf.order(ByteOrder.LITTLE_ENDIAN));
    }

    /** writeVarInt: seven bits a byte, low bits first. */
    public FriendlyByteBuf m_130130_(int value) {
        return m_130103_(value & 0xFFFFFFFFL);
    }

    /** readVarInt */
    public int m_130242_() {
        return (int) readVar(5);
    }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong */
    public long m_130258_() {
        return readVar(10);
    }

    private long readVar(int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i == maxBytes) throw new DecoderException("VarInt too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUtf: var-int byte length, then UTF-8, at most 32767 chars. */
    public FriendlyByteBuf m_130070_(String s) {
        if (s.length() > MAX_STRING) throw new EncoderException("String too big (" + s.length() + " > " + MAX_STRING + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int length = m_130242_();
        if (length < 0 || length > MAX_STRING * 3) throw new DecoderException("Bad string length " + length);
        if (length > readableBytes()) throw new DecoderException("String of " + length + " bytes, " + readableBytes() + " left");
        String s = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (s.length() > MAX_STRING) throw new DecoderException("String too long (" + s.length() + " > " + MAX_STRING + ")");
        return s;
    }

    /** writeUUID: two longs. */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }
}
