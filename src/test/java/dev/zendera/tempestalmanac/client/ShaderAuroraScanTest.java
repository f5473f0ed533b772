/*
 * Checks the scan of shader setting texts and a language text for aurora options, producing the
 * value that turns each one off.
 */
package dev.zendera.tempestalmanac.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ShaderAuroraScanTest {
    @Test
    void findsTogglesAndOptionsLabelledOff() {
        String settings = """
                #define AURORA
                  // #define NORTHERN_AURORA_ON
                #define AURORA_BRIGHTNESS 1.0
                #define AURORA_MODE 1 // [0 1 2]
                #define AURORA_STYLE 2 // [1 2]
                #define AURORA_KIND 1 // [1 2]
                #define SKY_AURORA 1
                #define CLOUDS
                """;
        String lang = """
                value.AURORA_MODE.0=§cOff
                value.AURORA_MODE.2=None
                value.AURORA_STYLE.1=Soft
                value.AURORA_KIND.3=Disabled
                option.AURORA_STYLE.0=Off
                """;
        // The bare AURORA and the commented-out NORTHERN_AURORA_ON count as toggles and map to
        // false. AURORA_MODE maps to 0, whose label reads Off behind a colour code. STYLE's Off is
        // on an option key, not a value, and KIND's Disabled is for 3, outside its [1 2] list.
        // Brightness, SKY_AURORA and CLOUDS are not in the result.
        assertEquals(Map.of("AURORA", "false", "NORTHERN_AURORA_ON", "false", "AURORA_MODE", "0"),
                ShaderAuroraScan.offValues(List.of(settings, "#define AURORA_MODE 2 // [0 2]\n"), lang));
        assertEquals(Map.of(), ShaderAuroraScan.offValues(List.of("#define AURORA_MODE 1 // [0 1]"), ""),
                "an option without an off label is left alone");
    }
}
