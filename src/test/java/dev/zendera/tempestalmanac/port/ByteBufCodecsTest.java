package dev.zendera.tempestalmanac.port;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class ByteBufCodecsTest {
    record Entry(String kind, long start, int duration) {
        static final StreamCodec<ByteBuf, Entry> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Entry::kind, ByteBufCodecs.VAR_LONG, Entry::start,
                ByteBufCodecs.VAR_INT, e -> e.duration() + 1, (k, s, d) -> new Entry(k, s, d - 1));
    }

    private static <T> void roundTrip(StreamCodec<? super FriendlyByteBuf, T> codec, T value) {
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
        for (int v : new int[]{0, 127, 128, -1, Integer.MIN_VALUE, Integer.MAX_VALUE}) roundTrip(ByteBufCodecs.VAR_INT, v);
        for (long v : new long[]{0, 300, -1, Long.MIN_VALUE}) roundTrip(ByteBufCodecs.VAR_LONG, v);
        roundTrip(ByteBufCodecs.STRING_UTF8, "");
        roundTrip(ByteBufCodecs.STRING_UTF8, "Grüße ☃ aus dem Sturm");
        roundTrip(ByteBufCodecs.UUID, UUID.randomUUID());
        roundTrip(ByteBufCodecs.BLOCK_POS, new BlockPos(-30_000_000, -64, 29_999_999));
        roundTrip(ByteBufCodecs.RESOURCE_LOCATION, new ResourceLocation("tempest_almanac", "phenomenon/fog"));
        roundTrip(ByteBufCodecs.DOUBLE, -0.125);
        roundTrip(ByteBufCodecs.optional(ByteBufCodecs.INT), Optional.empty());
        roundTrip(ByteBufCodecs.optional(ByteBufCodecs.BOOL), Optional.of(false));
        roundTrip(Entry.CODEC.apply(ByteBufCodecs.list()), List.of(new Entry("fog", 12000, -1), new Entry("gale", 5, 40)));
        Map<String, Integer> map = new LinkedHashMap<>(Map.of("a", 1, "b", -2));
        roundTrip(ByteBufCodecs.map(LinkedHashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT), map);
    }

    @Test
    void varIntsAreShortAndStringsMapped() {
        ByteBuf buf = Unpooled.buffer();
        ByteBufCodecs.VAR_INT.encode(buf, 127);
        assertEquals(1, buf.readableBytes());
        ByteBufCodecs.VAR_INT.encode(buf, 128);
        assertEquals(3, buf.readableBytes());
        ByteBufCodecs.VAR_INT.encode(buf, -1);
        assertEquals(8, buf.readableBytes());
        var upper = ByteBufCodecs.STRING_UTF8.map(String::toUpperCase, String::toLowerCase);
        upper.encode(buf.clear(), "FoG");
        assertEquals("FOG", upper.decode(buf));
    }

    @Test
    void listDecodingRefusesMoreThanItsMaximum() {
        var three = ByteBufCodecs.<ByteBuf, Integer>list(3).apply(ByteBufCodecs.VAR_INT);
        ByteBuf buf = Unpooled.buffer();
        ByteBufCodecs.<ByteBuf, Integer>list(2).apply(ByteBufCodecs.VAR_INT).encode(buf, List.of(1, 2, 3));
        assertEquals(List.of(1, 2, 3), three.decode(buf.copy()));
        var two = ByteBufCodecs.<ByteBuf, Integer>list(2).apply(ByteBufCodecs.VAR_INT);
        assertThrows(DecoderException.class, () -> two.decode(buf));
    }
}
