package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonParser;

import dev.zendera.tempestalmanac.ClientConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J46: with a shader pack active the guard turns its aurora options off, remembers them, and puts them back. */
class ShaderAuroraGuardTest {
    @Test
    void activePacksAuroraTurnedOffAndRestored() throws IOException {
        Hosted.host();
        Path packs = Hosted.RUN.resolve("shaderpacks"), settings = packs.resolve("Nebula.txt");
        Path memory = Hosted.RUN.resolve("config/tempest_almanac-shader-auroras.json");
        // The language folder holds the file that names AURORA_STYLE's "Off" value.
        Files.createDirectories(packs.resolve("Nebula/shaders/lang"));
        // a toggle, a choice whose "off" the language file names, and a tuning knob left alone
        Files.writeString(packs.resolve("Nebula/shaders/settings.glsl"),
                "#define AURORA\n#define AURORA_STYLE 2 // [0 1 2]\n#define AURORA_BRIGHTNESS 1.0\n");
        Files.writeString(packs.resolve("Nebula/shaders/lang/en_us.lang"), "value.AURORA_STYLE.0=Off\n");
        Files.write(settings, List.of("SHADOWS=true", "AURORA_STYLE=1"));
        // the pack chosen, as Iris's shader-pack screen saves it
        Path iris = Hosted.RUN.resolve("config/iris.properties");
        Files.writeString(iris, "enableShaders=true\nshaderPack=Nebula\n");
        try {
            // 100 ticks give the guard time to read the pack and rewrite its settings.
            Hosted.tick(100);
            // Existing lines keep their place and the missing toggle is added at the end;
            // AURORA_BRIGHTNESS gets no line.
            assertEquals(List.of("SHADOWS=true", "AURORA_STYLE=0", "AURORA=false"), Files.readAllLines(settings));
            // the old values: AURORA_STYLE was 1, AURORA had no line
            assertEquals(JsonParser.parseString("{\"Nebula\": {\"AURORA_STYLE\": \"1\", \"AURORA\": null}}"),
                    JsonParser.parseString(Files.readString(memory)));
            // switched off in the client config: the old values come back, the memory goes
            ClientConfig.DISABLE_SHADER_AURORAS.set(false);
            Hosted.tick(100);
            assertEquals(List.of("SHADOWS=true", "AURORA_STYLE=1"), Files.readAllLines(settings));
            assertFalse(Files.exists(memory));
        } finally {
            ClientConfig.DISABLE_SHADER_AURORAS.set(null);
            // Shaders are switched off in Iris's config, so later tests find no active pack.
            Files.writeString(iris, "enableShaders=false\n");
        }
    }
}
