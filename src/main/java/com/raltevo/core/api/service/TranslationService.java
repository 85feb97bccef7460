package com.raltevo.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Translates text over HTTP on a fixed worker pool and caches non-blank results by target language
 * and source text.
 */
public class TranslationService {
    private static final String DEFAULT_TRANSLATE_URL = "https://translate.googleapis.com/translate_a/single";
    private final Plugin plugin;
    private final ExecutorService executor;
    private final HttpClient httpClient;
    private final Map<String, String> translationCache = new ConcurrentHashMap<>();

    public TranslationService(Plugin plugin) {
        this.plugin = plugin;
        // Setup fixed thread pool for asynchronous translation tasks
        int threadCount = plugin.getConfig().getInt("core.async-thread-pool-size", 4);
        // A size of zero or less makes newFixedThreadPool throw IllegalArgumentException. All
        // workers are named Translator-Worker and are daemons, so they never keep the JVM alive.
        this.executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "Translator-Worker");
            t.setDaemon(true);
            return t;
        });

        // Initialize HttpClient with timeouts. It keeps its own default executor: a blocking send
        // on a Translator-Worker waits for response tasks that a full shared pool would never run.
        this.httpClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(4))
                .build();
    }

    /**
     * Translates text asynchronously to the target language.
     * Uses the public Google Translate web endpoint, or the one that core.translate-url names.
     *
     * @param text           The text to translate.
     * @param targetLanguage The ISO language code (e.g., "en", "tr", "de").
     * @return A future containing the translated text, or the original text upon failure.
     */
    public CompletableFuture<String> translateAsync(String text, String targetLanguage) {
        // Null or blank text, a null language, or "off" in any case returns the input unchanged
        // with no request, so null text completes with null.
        if (text == null || text.isBlank() || targetLanguage == null || targetLanguage.equalsIgnoreCase("off")) {
            return CompletableFuture.completedFuture(text);
        }

        // Check the cache first
        String cacheKey = targetLanguage.toLowerCase() + ":" + text;
        // The key is the lowercased language plus the exact text, e.g. "en:Hello". "EN" and "en"
        // share an entry, but "hello" and "Hello" do not.
        if (translationCache.containsKey(cacheKey)) {
            return CompletableFuture.completedFuture(translationCache.get(cacheKey));
        }

        // Each request blocks one worker until the response arrives or the 4-second request
        // timeout expires.
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Build the request URL
                String encodedText = URLEncoder.encode(text, StandardCharsets.UTF_8);
                // sl=auto lets the service detect the source language, and tl carries the
                // lowercased target code.
                // The endpoint is read from the config on every request, so a reload takes effect.
                String url = String.format(
                        "%s?client=gtx&sl=auto&tl=%s&dt=t&q=%s",
                        plugin.getConfig().getString("core.translate-url", DEFAULT_TRANSLATE_URL),
                        targetLanguage.toLowerCase(), encodedText
                );

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                        .header("Accept", "*/*")
                        .timeout(Duration.ofSeconds(4))
                        .GET()
                        .build();

                HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

                // Any other status, or a body that yields no text, falls through to returning the
                // original text.
                if (response.statusCode() == 200 && response.body() != null) {
                    // Extract translated string from GTX response format
                    // Format is typical: [[["Translated text","Original text","lang",...]]]
                    StringBuilder translated = new StringBuilder();
                    JsonElement element = JsonParser.parseString(response.body());
                    if (element.isJsonArray()) {
                        JsonArray mainArray = element.getAsJsonArray();
                        if (mainArray.size() > 0) {
                            JsonElement firstChild = mainArray.get(0);
                            if (firstChild.isJsonArray()) {
                                JsonArray segmentsArray = firstChild.getAsJsonArray();
                                // The first element of every segment array is appended in order,
                                // so a multi-segment response is joined back into one string.
                                for (JsonElement segmentElement : segmentsArray) {
                                    if (segmentElement.isJsonArray()) {
                                        JsonArray segmentArray = segmentElement.getAsJsonArray();
                                        if (segmentArray.size() > 0 && !segmentArray.get(0).isJsonNull()) {
                                            translated.append(segmentArray.get(0).getAsString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String result = translated.toString();
                    // Blank results are neither cached nor returned, so the next call for the same
                    // key sends the request again.
                    if (!result.isBlank()) {
                        translationCache.put(cacheKey, result);
                        return result;
                    }
                }
            } catch (Exception e) {
                // Only the message is logged. Exceptions here still complete the future with the
                // untranslated input rather than exceptionally.
                plugin.getLogger().log(Level.WARNING, "Failed to translate via API (using raw text). Reason: " + e.getMessage());
            }
            return text;
        }, executor);
    }

    public void shutdown() {
        // Queued translations still finish, but later translateAsync calls throw
        // RejectedExecutionException from supplyAsync.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
