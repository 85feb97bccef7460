/*
 * Checks the server's side of the plugin: the default config and module messages at start and
 * stop, the module list across a restart, reload answers in the configured language, and what the
 * console is told. Each test builds its own ServerHarness in a temporary folder. The restart test
 * reuses that folder, so the second start reads the config the first one saved.
 */
package com.raltevo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltevo.core.TranslatorPlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.RejectedExecutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server-side jobs: start and stop, module list, reload and the console's answers.
 */
class ServerJobsTest {
    @TempDir
    Path folder;

    @Test
    void startWritesConfigAndEnablesModulesAndStopShutsThemDown() throws Exception {
        ServerHarness server = new ServerHarness(folder, null);
        // With no config given, the plugin saves its own default, which sets the plugin language
        // to en.
        assertTrue(Files.readString(server.configFile()).contains("plugin-language: en"));
        String log = server.output();
        assertTrue(log.contains("Module registered: Chat Translator"));
        assertTrue(log.contains("Module registered: Sign Translator"));
        assertTrue(log.contains("Module enabled: Chat Translator"));
        assertTrue(log.contains("Module enabled: Sign Translator"));

        server.close();
        log = server.output();
        assertTrue(log.contains("Module disabled: Chat Translator"));
        assertTrue(log.contains("Module disabled: Sign Translator"));
        // After stop, asking the translation service for work throws RejectedExecutionException
        // instead of starting a translation.
        assertThrows(RejectedExecutionException.class,
                () -> TranslatorPlugin.getInstance().getTranslationService().translateAsync("after stop", "es"));
    }

    @Test
    void listShowsModulesAndAModuleSwitchedOffStaysInactiveAfterRestart() throws Exception {
        ServerHarness server = new ServerHarness(folder, null);
        String list = server.run("translator list");
        assertTrue(list.contains("[ACTIVE] Chat Translator (chat-translator)"));
        assertTrue(list.contains("[ACTIVE] Sign Translator (sign-translator)"));
        server.close();

        String config = Files.readString(server.configFile());
        // The edit relies on the saved default putting the sign module's enabled flag on the line
        // under its key, indented four spaces. The restart then shows that module inactive while
        // the chat module stays active.
        Files.writeString(server.configFile(),
                config.replace("sign-translator:\n    enabled: true", "sign-translator:\n    enabled: false"));
        try (ServerHarness restarted = new ServerHarness(folder, null)) {
            list = restarted.run("translator list");
            assertTrue(list.contains("[ACTIVE] Chat Translator"));
            assertTrue(list.contains("[INACTIVE] Sign Translator"));
        }
    }

    @Test
    void reloadAnswersInTheConfiguredPluginLanguage() throws Exception {
        try (ServerHarness server = new ServerHarness(folder, null)) {
            String answer = server.run("translator reload");
            // A reload enables the modules again, so its output includes the enable message.
            assertTrue(answer.contains("Module enabled: Chat Translator"));
            assertTrue(answer.contains("Translator configuration and modules reloaded."));

            server.writeConfig("core:\n  plugin-language: es\n");
            // Writing plugin-language es and reloading switches both the reply and the help text
            // to Spanish.
            assertTrue(server.run("translator reload").contains("Configuración y módulos de Translator recargados."));
            assertTrue(server.run("translator foo").contains("Lista todos los módulos"));
        }
    }

    @Test
    void consoleGetsHelpAndIsToldWhatIsForPlayersOnly() throws Exception {
        try (ServerHarness server = new ServerHarness(folder, null)) {
            String help = server.run("translator foo");
            assertTrue(help.contains("=== Translator Commands"));
            assertTrue(help.contains("/translator list - List all modules"));
            assertTrue(help.contains("/translator reload - Reload configuration"));
            // The console gets the admin lines in its help, but every form of the menu command is
            // refused with the in-game notice.
            for (String menu : new String[] {"translator", "translator gui", "tr menu"}) {
                assertTrue(server.run(menu).contains("Interactive GUI menu can only be opened in-game."), menu);
            }
            String toggle = server.run("translator on");
            assertTrue(toggle.contains("This command is reserved for players."));
            // A toggle from the console is refused before anything about automatic translation is
            // printed.
            assertFalse(toggle.contains("Automatic Translation"));
        }
    }
}
