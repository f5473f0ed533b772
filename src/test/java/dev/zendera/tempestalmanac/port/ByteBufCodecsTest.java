/*
 * Checks the port's ByteBufCodecs three ways: values must survive encoding and decoding on a plain
 * Netty buffer, var-ints must take few bytes, and list decoding must refuse more elements than its
 * cap. roundTrip puts a marker byte before each value and a marker boolean after it, so a codec
 * that reads too many or too few bytes fails the checks.
 */
package dev.zendera.tempestalmanac.port;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

public class ByteBufCodecsTest {
    /** Encodes the value between other bytes of a plain buffer and decodes it back, equal. */
    public static <T> void roundTrip(StreamCodec<? super FriendlyByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(7);
        codec.encode(new FriendlyByteBuf(buf), value);
        buf.writeBoolean(true);
        assertEquals(7, buf.readByte());
        assertEquals(value, codec.decode(new FriendlyByteBuf(buf)));
        assertTrue(buf.readBoolean(), "the plain buffer goes on where the codec stopped");
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void valuesRoundTripOnAPlainBuffer() {
        // These values sit on the edges of the encoding: 127 and 128 straddle the one-byte limit,
        // while -1 and the extremes need the longest forms.
        for (int v : new int[]{0, 127, 128, -1, Integer.MIN_VALUE, Integer.MAX_VALUE}) roundTrip(ByteBufCodecs.VAR_INT, v);
        for (long v : new long[]{0, 300, -1, Long.MIN_VALUE}) roundTrip(ByteBufCodecs.VAR_LONG, v);
        roundTrip(ByteBufCodecs.STRING_UTF8, "Grüße ☃ aus dem Sturm");
        roundTrip(ByteBufCodecs.BLOCK_POS, new BlockPos(-30_000_000, -64, 29_999_999));
        roundTrip(ByteBufCodecs.DOUBLE, -0.125);
        roundTrip(ByteBufCodecs.optional(ByteBufCodecs.VAR_INT), Optional.empty());
        roundTrip(ByteBufCodecs.optional(ByteBufCodecs.BOOL), Optional.of(false));
    }

    @Test
    void varIntsAreShort() {
        ByteBuf buf = Unpooled.buffer();
        ByteBufCodecs.VAR_INT.encode(buf, 127);
        assertEquals(1, buf.readableBytes());
        ByteBufCodecs.VAR_INT.encode(buf, 128);
        // Each var-int byte holds 7 bits, so 128 needs a second byte: 1 + 2 = 3 bytes in the
        // buffer.
        assertEquals(3, buf.readableBytes());
        ByteBufCodecs.VAR_INT.encode(buf, -1);
        // A negative int sets the top bit and needs all 5 var-int bytes: 3 + 5 = 8.
        assertEquals(8, buf.readableBytes());
    }

    @Test
    void listDecodingRefusesMoreThanItsMaximum() {
        var three = ByteBufCodecs.<ByteBuf, Integer>list(3).apply(ByteBufCodecs.VAR_INT);
        ByteBuf buf = Unpooled.buffer();
        // The three-element list is written by a codec capped at 2, and the test expects that to
        // succeed, so the cap is checked only when decoding.
        ByteBufCodecs.<ByteBuf, Integer>list(2).apply(ByteBufCodecs.VAR_INT).encode(buf, List.of(1, 2, 3));
        // Decoding a copy leaves buf's read position at the start for the second decode.
        assertEquals(List.of(1, 2, 3), three.decode(buf.copy()));
        var two = ByteBufCodecs.<ByteBuf, Integer>list(2).apply(ByteBufCodecs.VAR_INT);
        assertThrows(DecoderException.class, () -> two.decode(buf));
    }
}
