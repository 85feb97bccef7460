/*
 * Runs chat, signs and the translation service against a local TranslateEndpoint and checks both
 * the printed results and how many requests reached it. startEndpoint opens the endpoint before
 * each test, and start writes a config whose translate-url points at it. stop closes the server
 * before the endpoint.
 */
package com.raltevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.api.service.TranslationService;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.TranslateEndpoint;

/**
 * Chat and signs translated through the endpoint stand-in, and the translation service's rules.
 */
class TranslationJobsTest {
    @TempDir
    Path folder;
    private TranslateEndpoint endpoint;
    private ServerHarness server;

    @BeforeEach
    void startEndpoint() throws Exception {
        endpoint = TranslateEndpoint.start(0);
    }

    private ServerHarness start(String moreCore) throws Exception {
        // moreCore is appended under core, so each of its lines must carry the two-space indent.
        server = new ServerHarness(folder, "core:\n  translate-url: " + endpoint.url() + "\n" + moreCore);
        return server;
    }

    @AfterEach
    void stop() {
        if (server != null) server.close();
        endpoint.close();
    }

    @Test
    void outgoingChatIsReplacedByItsTranslation() throws Exception {
        start("");
        server.run("join bob", "join alice", "bob /tr", "bob click 15");
        assertTrue(server.run("bob click 11").contains("You will now SEND messages in: 🇪🇸 Spanish"));
        String chat = server.run("bob say hello world");
        assertTrue(chat.contains("[bob] [Original Sent]: hello world"));
        assertTrue(chat.contains("[alice] <bob> hola mundo"));
        // The sender sees the original once, marked as sent, while every viewer, the sender
        // included, sees the translation in its place.
        assertTrue(chat.contains("[bob] <bob> hola mundo"));
        // alice views in English, so she also gets the Spanish back in English.
        server.await("[alice] 🌐 [Translation ➔ EN]: hello world");
    }

    @Test
    void incomingChatGivesAnExtraLineOnlyToPlayersWhoViewInAnotherLanguage() throws Exception {
        start("");
        server.run("join alice", "join bob", "join carol", "join dave", "join erin");
        server.run("alice /tr", "alice click 11", "alice click 12");
        server.run("dave /tr", "dave click 11", "dave click 20", "erin /tr off");
        // alice views in French, dave picks the Disabled barrier, and erin switches automatic
        // translation off before picking French, so only alice should get an extra line.
        server.run("erin /tr", "erin click 11", "erin click 12");

        assertTrue(server.run("carol say hello friend").contains("[alice] <carol> hello friend"));
        server.await("[alice] 🌐 [Translation ➔ FR]: bonjour ami");
        // alice's French and bob's English are the only requests; bob's equals the message.
        for (int i = 0; i < 100 && endpoint.requests() < 2; i++) Thread.sleep(20);
        // The loop waits for the two expected requests, and the pause gives any extra request time
        // to arrive before the exact count is checked.
        Thread.sleep(200);
        assertEquals(2, endpoint.requests());
        // Counts translation lines across all output; limit -1 keeps trailing empty pieces, so one
        // marker, even at the very end, gives two pieces and a count of 1.
        assertEquals(1, server.output().split("🌐 \\[Translation", -1).length - 1, server.output());

        // Another plugin leaves the next message to its sender alone, so no one is asked to see it
        // translated either.
        TranslatorPlugin plugin = TranslatorPlugin.getInstance();
        plugin.getServer().getPluginManager().registerEvents(new SenderOnlyChat(), plugin);
        assertFalse(server.run("carol say good day").contains("[alice]"));
        Thread.sleep(200);
        // No request was made for the narrowed message, so translations go only to the viewers the
        // event still lists.
        assertEquals(2, endpoint.requests());
    }

    /**
     * Another plugin's listener that narrows a chat message's viewers to its sender.
     */
    public static class SenderOnlyChat implements Listener {
        /**
         * LOW runs before handlers at NORMAL and later priorities, and retainAll narrows the
         * event's own viewer set to the sender.
         */
        @EventHandler(priority = EventPriority.LOW)
        public void onChat(AsyncChatEvent event) {
            event.viewers().retainAll(Set.of(event.getPlayer()));
        }
    }

    @Test
    void signTranslatesIntoTheDefaultTargetLanguage() throws Exception {
        // A pool of one worker still translates: the HTTP client must not wait on that worker.
        start("  default-target-language: es\n  async-thread-pool-size: 1\n");
        server.run("join alice");
        assertTrue(server.run("alice sign Hello||World|").contains("[alice] [Sign Translator] Translating..."));
        // The sign goes to the default target language, es here; its result is printed after run
        // returns, so it is awaited.
        server.await("[alice] [Sign]: hola mundo");
    }

    @Test
    void serviceCachesAndSkipsBlankOrOffAndKeepsTheTextOnA400() throws Exception {
        start("");
        TranslationService service = TranslatorPlugin.getInstance().getTranslationService();
        assertEquals("gut Tag", service.translateAsync("good day", "de").join());
        // The second call, with the language in upper case, is answered from the cache, so the
        // request count stays at 1.
        assertEquals("gut Tag", service.translateAsync("good day", "DE").join());
        assertEquals(1, endpoint.requests());

        assertEquals("   ", service.translateAsync("   ", "es").join());
        assertEquals("good day", service.translateAsync("good day", "off").join());
        assertEquals(1, endpoint.requests());

        assertEquals("good day", service.translateAsync("good day", "xx").join());
        // For xx the endpoint is asked and answers 400, and the original text comes back.
        assertEquals(2, endpoint.requests());
    }

    @Test
    void serviceKeepsTheTextWhenTheEndpointIsDownAndFollowsAReloadedUrl() throws Exception {
        start("");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        server.writeConfig("core:\n  translate-url: http://127.0.0.1:" + closedPort + "/translate_a/single\n");
        server.run("translator reload");
        TranslationService service = TranslatorPlugin.getInstance().getTranslationService();
        // The failed request yields the raw text and a warning, and the endpoint is never reached.
        assertEquals("good night", service.translateAsync("good night", "fr").join());
        assertTrue(server.output().contains("[WARNING] [Translator] Failed to translate via API (using raw text)"));
        assertEquals(0, endpoint.requests());

        server.writeConfig("core:\n  translate-url: " + endpoint.url() + "\n");
        server.run("translator reload");
        // The service fetched before the reloads follows the new URL, and the earlier raw fallback
        // was not cached, since a fresh request returns bon nuit.
        assertEquals("bon nuit", service.translateAsync("good night", "fr").join());
        assertEquals(1, endpoint.requests());
    }
}
