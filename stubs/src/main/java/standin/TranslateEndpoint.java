// Stand-in for the translation web service (stubs/): answers GET /translate_a/single?tl=<code>&q=<text>
// on 127.0.0.1 in the JSON shape the plugin parses, translating word by word from a small glossary
// of its own. Unknown words stay as they are; an unknown target language answers 400.
package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the translation path on the loopback address: each request bumps a counter, takes tl and
 * q from the query, cuts q into sentences and returns one outer array holding a [translation,
 * original] pair for each sentence. Each run of letters is swapped for its glossary entry in the
 * tl column. Other parameters, such as a source language, are ignored. Words match without regard
 * to case, and the first glossary row holding a word wins, so grammar, case and word choice differ
 * from a real translation.
 */
public class TranslateEndpoint implements AutoCloseable {
    private static final List<String> LANGUAGES = List.of("en", "es", "fr", "de", "pt", "it", "ja", "zh");
    // One row a word, one column a language, in the order of LANGUAGES.
    private static final String[][] GLOSSARY = {
        {"hello", "hola", "bonjour", "hallo", "olá", "ciao", "こんにちは", "你好"},
        {"world", "mundo", "monde", "Welt", "mundo", "mondo", "世界", "世界"},
        {"shop", "tienda", "boutique", "Laden", "loja", "negozio", "店", "商店"},
        {"open", "abierto", "ouvert", "offen", "aberto", "aperto", "営業中", "营业"},
        {"closed", "cerrado", "fermé", "geschlossen", "fechado", "chiuso", "閉店", "关闭"},
        {"friend", "amigo", "ami", "Freund", "amigo", "amico", "友達", "朋友"},
        {"good", "bueno", "bon", "gut", "bom", "buono", "良い", "好"},
        {"day", "día", "jour", "Tag", "dia", "giorno", "日", "天"},
        {"night", "noche", "nuit", "Nacht", "noite", "notte", "夜", "夜晚"},
        {"thanks", "gracias", "merci", "danke", "obrigado", "grazie", "ありがとう", "谢谢"},
        {"water", "agua", "eau", "Wasser", "água", "acqua", "水", "水"},
        {"yes", "sí", "oui", "ja", "sim", "sì", "はい", "是"},
    };
    // A word of any language, lowercased, to its row.
    private static final Map<String, String[]> ROWS = new HashMap<>();
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    // A sentence with the punctuation and spaces after it, so the segments join back into the text.
    private static final Pattern SENTENCE = Pattern.compile(".+?(?:[.!?]+\\s*|$)", Pattern.DOTALL);

    static {
        for (String[] row : GLOSSARY) {
            for (String word : row) {
                ROWS.putIfAbsent(word.toLowerCase(Locale.ROOT), row);
            }
        }
    }

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private TranslateEndpoint(HttpServer server) {
        this.server = server;
    }

    /**
     * Listens on 127.0.0.1 at the port given; 0 picks a free one.
     */
    public static TranslateEndpoint start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TranslateEndpoint endpoint = new TranslateEndpoint(http);
        http.createContext("/translate_a/single", endpoint::answer);
        http.start();
        return endpoint;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single";
    }

    /**
     * How many requests have reached the endpoint.
     */
    public int requests() {
        return requests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        int column = LANGUAGES.indexOf(query.getOrDefault("tl", ""));
        int status = 400;
        String body = "unknown target language";
        if (column >= 0) {
            JsonArray segments = new JsonArray();
            Matcher sentence = SENTENCE.matcher(query.getOrDefault("q", ""));
            while (sentence.find()) {
                JsonArray segment = new JsonArray();
                segment.add(translate(sentence.group(), column));
                segment.add(sentence.group());
                segments.add(segment);
            }
            JsonArray response = new JsonArray();
            response.add(segments);
            status = 200;
            body = response.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String translate(String text, int column) {
        return WORD.matcher(text).replaceAll(word -> {
            String[] row = ROWS.get(word.group().toLowerCase(Locale.ROOT));
            return Matcher.quoteReplacement(row == null ? word.group() : row[column]);
        });
    }
}
