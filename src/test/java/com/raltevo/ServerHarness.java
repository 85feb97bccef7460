package com.raltevo;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * Starts the stand-in server in a folder, with the plugin from the test classpath, and reads what
 * its console prints.
 */
final class ServerHarness implements AutoCloseable {
    final Path folder;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final StandInServer server;

    /**
     * config, when given, is written as plugins/Translator/config.yml before the start, so the
     * plugin keeps it instead of saving its own.
     */
    ServerHarness(Path folder, String config) throws Exception {
        this.folder = folder;
        if (config != null) {
            writeConfig(config);
        }
        server = new StandInServer(folder.toFile(), new PrintStream(console, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
    }

    Path configFile() {
        return folder.resolve("plugins/Translator/config.yml");
    }

    void writeConfig(String config) throws IOException {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), config);
    }

    String output() {
        return console.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs console lines and returns what they printed.
     */
    String run(String... lines) {
        int start = output().length();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output().substring(start);
    }

    /**
     * Waits for text that a translation worker prints after the console line returned.
     */
    void await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        if (!output().contains(text)) {
            fail("Never printed: " + text + "\n--- console ---\n" + output());
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
