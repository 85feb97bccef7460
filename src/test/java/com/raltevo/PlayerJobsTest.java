/*
 * Drives one player's use of the translator through console lines and checks what the server
 * prints back, from the settings menu and its clicks to operator-only subcommands, rejoin defaults
 * and signs. start builds a server in the test's own temporary folder and joins alice. run returns
 * only what the given lines printed, so each assertion sees the output of one step.
 */
package com.raltevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.TranslateEndpoint;

/**
 * The jobs of players: the menu and its clicks, toggles, admin checks, completion, join and quit, signs.
 */
class PlayerJobsTest {
    @TempDir
    Path folder;
    private ServerHarness server;

    /**
     * A null config lets the plugin save its own default, and any other value is written first as
     * YAML; alice joins so player commands have someone to run as.
     */
    private ServerHarness start(String config) throws Exception {
        server = new ServerHarness(folder, config);
        server.run("join alice");
        return server;
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void menuOpensWithTheCurrentLanguages() throws Exception {
        start(null);
        // The bare command, the gui subcommand and the menu subcommand under the short alias all
        // open the same main menu. The leading numbers are menu slots: 11 and 15 are the two
        // language pickers and 13 is the switch.
        for (String command : new String[] {"alice /tr", "alice /translator gui", "alice /tr menu"}) {
            String menu = server.run(command);
            assertTrue(menu.contains("[alice] opened: 🌐 Translation Settings"), command);
            assertTrue(menu.contains("11 BOOK | 📥 VIEW IN (Incoming)"));
            assertTrue(menu.contains("Current: 🇺🇸 English"));
            assertTrue(menu.contains("13 LIME_DYE | ⚡ Automatic Translation"));
            assertTrue(menu.contains("15 WRITABLE_BOOK | 📤 SEND IN (Outgoing)"));
            assertTrue(menu.contains("Current: 🚫 Disabled (Original)"));
        }
    }

    @Test
    void togglesSetAutomaticTranslation() throws Exception {
        start(null);
        // The switch starts enabled, so off, on and toggle alternate the reported state, and
        // enable and disable are accepted in the same way as on and off.
        assertTrue(server.run("alice /tr off").contains("[alice] [Translator] Automatic Translation: DISABLED"));
        assertTrue(server.run("alice /tr on").contains("Automatic Translation: ENABLED"));
        assertTrue(server.run("alice /tr toggle").contains("Automatic Translation: DISABLED"));
        assertTrue(server.run("alice /tr enable").contains("Automatic Translation: ENABLED"));
        assertTrue(server.run("alice /tr disable").contains("Automatic Translation: DISABLED"));
    }

    @Test
    void adminSubcommandsNeedOperator() throws Exception {
        start(null);
        // Without operator status both admin subcommands are refused, each with its own message,
        // and an unknown subcommand prints help that leaves them out.
        assertTrue(server.run("alice /translator list").contains("You do not have permission to view modules."));
        assertTrue(server.run("alice /translator reload").contains("Insufficient permissions."));
        String help = server.run("alice /translator foo");
        assertTrue(help.contains("/tr on / off / toggle"));
        assertFalse(help.contains("/translator list"));
        assertFalse(help.contains("/translator reload"));

        // After op the same lines succeed, and the help printed for an unknown word under the /tr
        // alias lists both admin subcommands.
        server.run("op alice");
        assertTrue(server.run("alice /translator list").contains("[ACTIVE] Chat Translator"));
        assertTrue(server.run("alice /translator reload").contains("Translator configuration and modules reloaded."));
        help = server.run("alice /tr foo");
        assertTrue(help.contains("/translator list"));
        assertTrue(help.contains("/translator reload"));
    }

    @Test
    void tabCompletionOffersAdminWordsToOperators() throws Exception {
        start(null);
        assertEquals("[alice] tab: gui, on, off, toggle\n", server.run("alice tab translator"));
        assertEquals("[alice] tab: \n", server.run("alice tab translator gui"));
        server.run("op alice");
        // Operators get the admin words after the player words, in that order, and the tr alias
        // completes the same way.
        assertEquals("[alice] tab: gui, on, off, toggle, list, reload\n", server.run("alice tab tr"));
    }

    @Test
    void mainMenuClicksOpenSubmenusAndToggle() throws Exception {
        start(null);
        server.run("alice /tr");
        String incoming = server.run("alice click 11");
        assertTrue(incoming.contains("opened: 📥 Select: View In..."));
        for (String item : new String[] {"10 PLAYER_HEAD | 🇪🇸 Spanish", "11 PLAYER_HEAD | 🇺🇸 English | ✔ CURRENTLY SELECTED",
                "12 PLAYER_HEAD | 🇫🇷 French", "13 PLAYER_HEAD | 🇩🇪 German", "14 PLAYER_HEAD | 🇧🇷 Portuguese",
                "15 PLAYER_HEAD | 🇮🇹 Italian", "16 PLAYER_HEAD | 🇯🇵 Japanese", "19 PLAYER_HEAD | 🇨🇳 Chinese",
                "20 BARRIER | 🚫 Disabled (Original)", "26 ARROW | ⬅ Back to Main Menu"}) {
            assertTrue(incoming.contains(item), item);
        }
        assertTrue(incoming.contains("clicked raw slot 11 (cancelled)"));
        assertTrue(server.run("alice click 26").contains("opened: 🌐 Translation Settings"));

        // Slot 13 flips the switch and redraws the menu with the gray dye that marks it off.
        String toggled = server.run("alice click 13");
        assertTrue(toggled.contains("Automatic Translation: DISABLED"));
        assertTrue(toggled.contains("13 GRAY_DYE"));
        assertTrue(server.run("alice click 15").contains("opened: 📤 Select: Send In..."));
        assertTrue(server.run("alice click 26").contains("opened: 🌐 Translation Settings"));

        // A glass pane, and a slot of the player's own inventory, change nothing.
        assertEquals("alice clicked raw slot 0 (cancelled)\n", server.run("alice click 0"));
        // The output is the click line alone, so neither click prints a message or opens a menu,
        // though both are cancelled.
        assertEquals("alice clicked raw slot 40 (cancelled)\n", server.run("alice click 40"));
    }

    @Test
    void choosingALanguageTellsThePlayerAndShowsInTheMenu() throws Exception {
        start(null);
        server.run("alice /tr", "alice click 11");
        String chosen = server.run("alice click 12");
        assertTrue(chosen.contains("[alice] [Translator] You will now VIEW messages in: 🇫🇷 French"));
        // After a choice the main menu is drawn again with the new language, which is why slots 15
        // and 11 below act as main-menu buttons.
        assertTrue(chosen.contains("Current: 🇫🇷 French"));

        server.run("alice click 15");
        // In the send submenu slot 10 holds English, while in the view submenu it holds Spanish,
        // so the two pickers do not share one layout.
        assertTrue(server.run("alice click 10").contains("You will now SEND messages in: 🇺🇸 English"));
        server.run("alice click 11");
        assertTrue(server.run("alice click 10").contains("You will now VIEW messages in: 🇪🇸 Spanish"));
    }

    @Test
    void joiningPlayersStartFromTheConfiguredDefaults() throws Exception {
        start("core:\n  default-target-language: de\n");
        assertTrue(server.run("alice /tr").contains("Current: 🇩🇪 German"));
        server.run("alice click 11", "alice click 12", "alice /tr off");

        // After quit and join the menu again shows the configured German and the enabled switch,
        // so a player's choices do not outlive the session.
        server.run("quit alice", "join alice");
        String menu = server.run("alice /tr");
        assertTrue(menu.contains("Current: 🇩🇪 German"));
        assertTrue(menu.contains("13 LIME_DYE"));
    }

    @Test
    void spanishPluginLanguageTranslatesMenusAndMessages() throws Exception {
        start("core:\n  plugin-language: es\n");
        String menu = server.run("alice /tr");
        assertTrue(menu.contains("opened: 🌐 Configuración de Traducción"));
        assertTrue(menu.contains("📥 VER EN (Recibidos)"));
        assertTrue(menu.contains("Actual: 🚫 Sin Traducción (Original)"));
        assertTrue(server.run("alice click 11").contains("opened: 📥 Seleccionar: Ver en..."));
        assertTrue(server.run("alice click 12").contains("Ahora VERÁS los mensajes en: 🇫🇷 Français"));
        assertTrue(server.run("alice /tr off").contains("Traducción automática: DESACTIVADA"));
    }

    @Test
    void menuAnswersWhenTheChatModuleIsSwitchedOff() throws Exception {
        start("modules:\n  chat-translator:\n    enabled: false\n");
        String answer = server.run("alice /tr");
        assertTrue(answer.contains("[alice] Chat translator module is currently disabled."), answer);
        assertFalse(answer.contains("Error"));
    }

    @Test
    void signShowsItsFrontLinesJoined() throws Exception {
        try (TranslateEndpoint endpoint = TranslateEndpoint.start(0)) {
            start("core:\n  translate-url: " + endpoint.url() + "\n");
            // Words the endpoint does not know come back as they are.
            assertTrue(server.run("alice sign Iron||Gold Bars|").contains("[alice] [Sign Translator] Translating..."));
            // The bars separate the sign's four front lines, and the empty ones are dropped while
            // the rest are joined with one space, giving Iron Gold Bars. The result arrives after
            // run returns, so it is awaited.
            server.await("[alice] [Sign]: Iron Gold Bars");
            // A sign whose lines are all empty or spaces prints nothing at all, not even the
            // Translating notice.
            assertEquals("", server.run("alice sign |  ||"));
        }
    }
}
