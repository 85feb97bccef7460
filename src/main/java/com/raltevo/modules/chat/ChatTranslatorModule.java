/*
 * Translates chat both ways on a Paper server and keeps each player's settings in memory only.
 * onEnable builds the GUI and its click listener, and creates preferences for players already
 * online. After that, join creates preferences, quit drops them and onDisable clears them all. In
 * onAsyncChat, a sender's outgoing language replaces the broadcast text, and the handler waits for
 * that translation. Each other viewing player with an incoming language then gets an extra
 * translated line once its own asynchronous translation finishes.
 */
package com.raltevo.modules.chat;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.api.module.ModuleCategory;
import com.raltevo.core.api.module.ModuleInfo;
import com.raltevo.core.api.module.ModuleState;
import com.raltevo.core.api.module.TranslatorModule;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.model.PlayerPreferences;
import com.raltevo.modules.gui.GUIListener;
import com.raltevo.modules.gui.TranslatorGUI;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@ModuleInfo(
        id = "chat-translator",
        name = "Chat Translator",
        version = "1.1.0",
        description = "Bidirectional chat translation (View In / Send In) with interactive GUI menu.",
        category = ModuleCategory.CHAT,
        defaultEnabled = true
)
public class ChatTranslatorModule implements TranslatorModule {

    /**
     * The module only stores this value; callers change it through setState.
     */
    private ModuleState state = ModuleState.UNLOADED;
    /**
     * onAsyncChat reads and fills this map from the chat thread while the join and quit handlers
     * change it, hence a concurrent map.
     */
    private final Map<UUID, PlayerPreferences> userPreferences = new ConcurrentHashMap<>();
    private String defaultIncomingLanguage = "en";
    /**
     * The value "off" means a new player's messages go out untranslated until they pick a Send In
     * language.
     */
    private String defaultOutgoingLanguage = "off";

    private TranslatorGUI translatorGUI;
    private GUIListener guiListener;

    private LanguageManager lang() {
        return TranslatorPlugin.getInstance().getLanguageManager();
    }

    @Override
    public void onLoad() {
        // The config value, or "en" if it is absent, only affects preferences created from now on;
        // existing entries keep their incoming language.
        defaultIncomingLanguage = TranslatorPlugin.getInstance().getConfig().getString("core.default-target-language", "en");
        defaultOutgoingLanguage = "off";
    }

    @Override
    public void onEnable() {
        this.translatorGUI = new TranslatorGUI(this);
        this.guiListener = new GUIListener(this, translatorGUI);
        // The listener is kept in a field so onDisable can unregister exactly this instance.
        TranslatorPlugin.getInstance().getServer().getPluginManager().registerEvents(this.guiListener, TranslatorPlugin.getInstance());

        // Players already online when the module enables never fire a join event, so their entries
        // are made here.
        for (Player p : TranslatorPlugin.getInstance().getServer().getOnlinePlayers()) {
            getOrCreatePreferences(p.getUniqueId());
        }
    }

    @Override
    public void onDisable() {
        if (guiListener != null) {
            HandlerList.unregisterAll(guiListener);
            guiListener = null;
        }
        // All choices are lost here, and a later enable recreates entries with the defaults.
        userPreferences.clear();
    }

    @Override
    public void onReload() {
        // A reload refreshes only the incoming default; stored preferences and the outgoing
        // default stay as they are.
        defaultIncomingLanguage = TranslatorPlugin.getInstance().getConfig().getString("core.default-target-language", "en");
    }

    @Override
    public ModuleState getState() {
        return state;
    }

    @Override
    public void setState(ModuleState state) {
        this.state = state;
    }

    public PlayerPreferences getOrCreatePreferences(UUID uuid) {
        // computeIfAbsent returns the existing entry, so repeated calls never reset a player's
        // choices. For example, with the config target "de", a new player gets incoming "de",
        // outgoing "off" and auto-translate on.
        return userPreferences.computeIfAbsent(uuid, id -> new PlayerPreferences(
                uuid,
                defaultIncomingLanguage,
                defaultOutgoingLanguage,
                true
        ));
    }

    public void openGUI(Player player) {
        PlayerPreferences prefs = getOrCreatePreferences(player.getUniqueId());
        // The menu is built from the current preferences, so it shows what the player has chosen.
        player.openInventory(translatorGUI.createMainMenu(prefs));
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onAsyncChat(AsyncChatEvent event) {
        Player sender = event.getPlayer();
        PlayerPreferences senderPrefs = getOrCreatePreferences(sender.getUniqueId());

        // Turning auto-translate off stops both directions for this sender's messages, not just
        // the outgoing one.
        if (!senderPrefs.isAutoTranslate()) return;

        String originalText = PlainTextComponentSerializer.plainText().serialize(event.message());
        // Empty or whitespace-only messages, such as a message made only of formatting, are not
        // sent for translation.
        if (originalText == null || originalText.isBlank()) return;

        // Outgoing: replace the broadcast message with the sender's chosen language
        String outLang = senderPrefs.getOutgoingLanguage();
        if (outLang != null && !outLang.equalsIgnoreCase("off")) {
            // join() holds the chat handler until the translation completes, so the replaced
            // message is set before the event carries on.
            String translatedText = TranslatorPlugin.getInstance().getTranslationService()
                    .translateAsync(originalText, outLang).join();
            // A result equal to the input apart from case means nothing changed, so the message
            // stays as typed and the sender gets no copy of the original.
            if (translatedText != null && !translatedText.equalsIgnoreCase(originalText)) {
                event.message(Component.text(translatedText));
                // The sender still sees what they actually typed, since everyone else now sees the
                // translation.
                sender.sendMessage(lang().get("msg.original_sent", originalText));
                // Recipients' translations then start from the translated text rather than the
                // typed one.
                originalText = translatedText;
            }
        }

        // The lambda below needs an effectively final variable, and originalText may have been
        // reassigned above.
        final String finalTextToSend = originalText;

        // Incoming: send each recipient an extra line in their own language. Only the message's
        // viewers get one, as other plugins may have narrowed them.
        for (Audience viewer : event.viewers()) {
            // Non-player audiences such as the console are skipped, and so is the sender, who
            // already saw their own text.
            if (!(viewer instanceof Player recipient) || recipient.equals(sender)) continue;

            PlayerPreferences recipientPrefs = getOrCreatePreferences(recipient.getUniqueId());
            if (!recipientPrefs.isAutoTranslate()) continue;

            String inLang = recipientPrefs.getIncomingLanguage();
            if (inLang == null || inLang.equalsIgnoreCase("off")) continue;

            // Recipient translations are not awaited; each line arrives after the chat message,
            // whenever its future completes.
            TranslatorPlugin.getInstance().getTranslationService()
                    .translateAsync(finalTextToSend, inLang)
                    .thenAccept(translated -> {
                        if (translated != null && !translated.equalsIgnoreCase(finalTextToSend)) {
                            // The language code is shown upper-cased, so "es" appears as "ES".
                            recipient.sendMessage(lang().get("msg.chat_incoming", inLang.toUpperCase(), translated));
                        }
                    });
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Creating the entry at join means the first chat message does not have to create it.
        getOrCreatePreferences(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Removing on quit means a returning player starts again from the defaults.
        userPreferences.remove(event.getPlayer().getUniqueId());
    }
}
