/*
 * Supplies the plugin's user-facing text in English or Spanish from two dictionaries built in
 * code. The language comes from the config key core.plugin-language. Each lookup tries the
 * selected dictionary, then English, then the key itself, and turns '&' color codes into Minecraft
 * colors. The constructor fills both maps once; reload only re-reads the chosen language, so
 * config changes take effect without rebuilding the dictionaries.
 */
package com.raltevo.core.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

/**
 * Gestor del Plugin en Inglés y Español.
 */
public class LanguageManager {
    private final Plugin plugin;
    /**
     * After reload this holds only "en" or "es", so get needs just one equals check to choose a
     * map.
     */
    private String langCode = "en";

    private final Map<String, String> enMap = new HashMap<>();
    private final Map<String, String> esMap = new HashMap<>();

    public LanguageManager(Plugin plugin) {
        this.plugin = plugin;
        // The maps are filled before reload runs, and reload never touches them, so both calls are
        // needed and this order is safe.
        loadDictionaries();
        reload();
    }

    public void reload() {
        // The default covers a missing key. toLowerCase lets "ES" select Spanish, and any other
        // value, such as "fr" or "EN", ends up as "en" through the check below.
        this.langCode = plugin.getConfig().getString("core.plugin-language", "en").toLowerCase();
        if (!langCode.equals("es")) {
            langCode = "en";
        }
    }

    public String getLangCode() {
        return langCode;
    }

    public String get(String key) {
        // Example: with langCode "es" and key "cmd.reloaded", esMap answers directly. A key
        // present only in enMap comes from the English fallback. A key in neither map, such as
        // "foo.bar", is returned as the literal text "foo.bar".
        Map<String, String> selectedMap = langCode.equals("es") ? esMap : enMap;
        String text = selectedMap.get(key);
        if (text == null) {
            text = enMap.getOrDefault(key, key);
        }
        // Runs on every lookup, including the fallback key text, so "&aENABLED" comes back with a
        // color code instead of the "&a".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public String get(String key, Object... args) {
        // Colors are translated before formatting, so '&' codes inside the arguments stay literal.
        // Passing fewer arguments than the %s slots in the text throws a
        // MissingFormatArgumentException; extra arguments are ignored.
        return String.format(get(key), args);
    }

    /**
     * Every key put into enMap here also has an entry in esMap. The English fallback in get
     * therefore only matters for a key that is added to just one map later.
     */
    private void loadDictionaries() {
        // Dictionary initialized in English and Spanish mappings:
        // GUI Keys
        enMap.put("gui.main.title", "&8🌐 Translation Settings");
        enMap.put("gui.incoming.title", "&8📥 Select: View In...");
        enMap.put("gui.outgoing.title", "&8📤 Select: Send In...");
        
        enMap.put("gui.btn.view_in.name", "&e&l📥 VIEW IN (Incoming)");
        enMap.put("gui.btn.view_in.lore1", "&7Configure target language for");
        enMap.put("gui.btn.view_in.lore2", "&7reading chat from other players.");
        // The %s here is filled through get(key, args); the plain get(key) would return the
        // placeholder unchanged.
        enMap.put("gui.btn.view_in.current", "&eCurrent: &a%s");
        enMap.put("gui.btn.view_in.click", "&a▶ Click to change");
        
        enMap.put("gui.btn.auto.name", "&b&l⚡ Automatic Translation");
        enMap.put("gui.btn.auto.lore1", "&7Global service status for you.");
        enMap.put("gui.btn.auto.state", "&eState: %s");
        enMap.put("gui.btn.auto.click", "&e▶ Click to %s");
        enMap.put("state.enabled", "&aENABLED");
        enMap.put("state.disabled", "&cDISABLED");
        enMap.put("action.enable", "enable");
        enMap.put("action.disable", "disable");
        
        enMap.put("gui.btn.send_in.name", "&d&l📤 SEND IN (Outgoing)");
        enMap.put("gui.btn.send_in.lore1", "&7Configure target language your");
        enMap.put("gui.btn.send_in.lore2", "&7outgoing messages translate to.");
        enMap.put("gui.btn.send_in.current", "&eCurrent: &a%s");
        enMap.put("gui.btn.send_in.click", "&a▶ Click to change");
        
        enMap.put("gui.btn.back", "&c⬅ Back to Main Menu");
        
        enMap.put("gui.lang.selected", "&a✔ CURRENTLY SELECTED");
        enMap.put("gui.lang.click", "&e▶ Click to select %s");

        // Mensajes
        enMap.put("msg.prefix", "&6[Translator] ");
        enMap.put("msg.auto_state", "&fAutomatic Translation: %s");
        enMap.put("msg.view_set", "&fYou will now VIEW messages in: &a%s");
        enMap.put("msg.send_set", "&fYou will now SEND messages in: &a%s");
        enMap.put("msg.original_sent", "&8[Original Sent]: &7%s");
        // Takes two arguments in this order, which is the same order the Spanish entry uses, so
        // one call works in either language.
        enMap.put("msg.chat_incoming", "&6🌐 [Translation ➔ %s]: &f%s");
        enMap.put("msg.sign_translating", "&6[Sign Translator] &fTranslating...");
        enMap.put("msg.sign_result", "&a[Sign]: &f%s");
        
        // Comandos (Ayudas y avisos)
        enMap.put("cmd.help_header", "&6=== Translator Commands (MC 1.21.x) ===");
        enMap.put("cmd.help_gui", "&e/tr &f- Open Interactive GUI Menu");
        enMap.put("cmd.help_toggle", "&e/tr on / off / toggle &f- Enable or disable translation");
        enMap.put("cmd.help_list", "&e/translator list &f- List all modules");
        enMap.put("cmd.help_reload", "&e/translator reload &f- Reload configuration");
        enMap.put("cmd.no_console_gui", "&cInteractive GUI menu can only be opened in-game.");
        enMap.put("cmd.reloaded", "&a✅ Translator configuration and modules reloaded.");

        // Español (ES)
        esMap.put("gui.main.title", "&8🌐 Configuración de Traducción");
        // The Spanish entries use the same keys and the same number and order of %s placeholders
        // as the English ones, so callers format both the same way.
        esMap.put("gui.incoming.title", "&8📥 Seleccionar: Ver en...");
        esMap.put("gui.outgoing.title", "&8📤 Seleccionar: Mandar en...");
        
        esMap.put("gui.btn.view_in.name", "&e&l📥 VER EN (Recibidos)");
        esMap.put("gui.btn.view_in.lore1", "&7Configura el idioma en el que quieres");
        esMap.put("gui.btn.view_in.lore2", "&7leer los mensajes de otros jugadores.");
        esMap.put("gui.btn.view_in.current", "&eActual: &a%s");
        esMap.put("gui.btn.view_in.click", "&a▶ Haz clic para cambiar");
        
        esMap.put("gui.btn.auto.name", "&b&l⚡ Traducción Automática");
        esMap.put("gui.btn.auto.lore1", "&7Estado global del servicio para ti.");
        esMap.put("gui.btn.auto.state", "&eEstado: %s");
        esMap.put("gui.btn.auto.click", "&e▶ Haz clic para %s");
        esMap.put("state.enabled", "&aACTIVADA");
        esMap.put("state.disabled", "&cDESACTIVADA");
        esMap.put("action.enable", "activar");
        esMap.put("action.disable", "desactivar");
        
        esMap.put("gui.btn.send_in.name", "&d&l📤 MANDAR EN (Enviados)");
        esMap.put("gui.btn.send_in.lore1", "&7Configura a qué idioma quieres que");
        esMap.put("gui.btn.send_in.lore2", "&7se traduzcan tus mensajes al escribir.");
        esMap.put("gui.btn.send_in.current", "&eActual: &a%s");
        esMap.put("gui.btn.send_in.click", "&a▶ Haz clic para cambiar");
        
        esMap.put("gui.btn.back", "&c⬅ Volver al Menú Principal");
        
        esMap.put("gui.lang.selected", "&a✔ SELECCIONADO ACTUALMENTE");
        esMap.put("gui.lang.click", "&e▶ Haz clic para elegir %s");

        // Mensajes
        esMap.put("msg.prefix", "&6[Translator] ");
        esMap.put("msg.auto_state", "&fTraducción automática: %s");
        esMap.put("msg.view_set", "&fAhora VERÁS los mensajes en: &a%s");
        esMap.put("msg.send_set", "&fAhora MANDARÁS tus mensajes en: &a%s");
        esMap.put("msg.original_sent", "&8[Original enviado]: &7%s");
        esMap.put("msg.chat_incoming", "&6🌐 [Traducción ➔ %s]: &f%s");
        esMap.put("msg.sign_translating", "&6[Traductor de Letrero] &fTraduciendo...");
        esMap.put("msg.sign_result", "&a[Letrero]: &f%s");
        
        // Comandos
        esMap.put("cmd.help_header", "&6=== Comandos de Translator (MC 1.21.x) ===");
        esMap.put("cmd.help_gui", "&e/tr &f- Abre el Menú Interactivo GUI");
        esMap.put("cmd.help_toggle", "&e/tr on / off / toggle &f- Activa o desactiva la traducción");
        esMap.put("cmd.help_list", "&e/translator list &f- Lista todos los módulos");
        esMap.put("cmd.help_reload", "&e/translator reload &f- Recarga la configuración");
        esMap.put("cmd.no_console_gui", "&cEl menú interactivo GUI solo se puede abrir dentro del juego.");
        // A key added to only one map shows English in Spanish mode, or the raw key in English
        // mode if it exists only in esMap.
        esMap.put("cmd.reloaded", "&a✅ Configuración y módulos de Translator recargados.");
    }
}
