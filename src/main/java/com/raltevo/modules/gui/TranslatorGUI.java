/*
 * Builds the three 27-slot chest menus for a player's chat-translation settings from their
 * PlayerPreferences: a main screen with incoming, auto-translate and outgoing buttons, and two
 * language pickers. Each builder first fills every slot with gray glass and then overwrites chosen
 * slots with buttons. Button text comes from the plugin's LanguageManager, and language names come
 * from a static table chosen by the plugin's own language code. Language entries are player heads
 * given a texture profile, except "off", which is a barrier.
 */
package com.raltevo.modules.gui;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.ChatTranslatorModule;
import com.raltevo.modules.chat.model.PlayerPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class TranslatorGUI {

    private final ChatTranslatorModule chatModule;

    // Mapa de traducciones para nombres de idiomas
    private static final Map<String, Map<String, String>> LANG_NAMES = Map.of(
            "en", Map.of(
                    "es", "🇪🇸 Spanish",
                    "en", "🇺🇸 English",
                    "fr", "🇫🇷 French",
                    "de", "🇩🇪 German",
                    "pt", "🇧🇷 Portuguese",
                    "it", "🇮🇹 Italian",
                    "ja", "🇯🇵 Japanese",
                    "zh", "🇨🇳 Chinese",
                    "off", "🚫 Disabled (Original)"
            ),
            "es", Map.of(
                    "es", "🇪🇸 Español",
                    "en", "🇺🇸 English",
                    "fr", "🇫🇷 Français",
                    "de", "🇩🇪 Deutsch",
                    "pt", "🇧🇷 Português",
                    "it", "🇮🇹 Italiano",
                    "ja", "🇯🇵 日本語 (Japonés)",
                    "zh", "🇨🇳 中文 (Chino)",
                    "off", "🚫 Sin Traducción (Original)"
            )
    );

    // Texturas de banderas por código de idioma
    private static final Map<String, String> FLAG_TEXTURES = Map.of(
            "es", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2RjMjhkYjdmMjNjNTUyMTEyMTQ2NmNjOThmZTFjMmM4ZTdiNjY1NjJjNGMyMjRmODU0NTA4OTFiOTM0YjlkNSJ9fX0=",
            "en", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGNhYzk3NzRmNDVkYjViMTI2ZGE4MTYxNjQ3ZmZhYTIxNGEyMzQzMGZlNzlhM2EzZTRjZDA3MGY1NGFjM2Y2MSJ9fX0=",
            "fr", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTEyNjlhMDY3ZWUzN2U2MzYzNWNhMWU3MjNiNjc2ZjEzOWZhMmI0YmZhNjg5ZTE4MTY4ZGYyMjJmNDZjNWEifX19",
            "de", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWU3ODk5YjQ4MDY4NTg2OTdlMjgzZjA4NGQ5MTczZmU0ODc4ODY0NTM3NzQ2MjZiMjRiZDhjZmVjYzc3YjNmIn19fQ==",
            "pt", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTFkMjQ4OTZlZTBlZWE2MWVlOTQ1NWQwNWM3MDkyOGJiYjQxOWE1NmViZmI5NmU4MjJiYjRkZjkyYTlmNGM0ZCJ9fX0=",
            "it", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODViYjJjZWE4YWQxODQzOTlhZTcyOWFhZDNiNDliYWFkZjlmYTBiNjVjNjY2YWY0N2NlZTRhYTM3MjVjYzEwYiJ9fX0=",
            "ja", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWM3OTc0ODJhMTRiNmVmOThhZjFjZjQ4MzZiM2ViZWU4YzI1ZTI5Nzg4YWVhNTViNWUxMzU0ZDZhNGZmOGMwNSJ9fX0=",
            "zh", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWI3NTcwMzkxODlkMmQ3MDlmM2IzNGUxZWQ1ZWQwNWI0MjRmM2UxNjgxNDVlMjhhMWNjYWZiNThjY2JkZmY4NSJ9fX0="
    );

    public TranslatorGUI(ChatTranslatorModule chatModule) {
        this.chatModule = chatModule;
    }

    /**
     * Fetches the manager through the plugin singleton on every call instead of caching it, so the
     * plugin instance must be set before any menu is built.
     */
    public LanguageManager lang() {
        return TranslatorPlugin.getInstance().getLanguageManager();
    }

    // --- MENÚ 1: CONFIGURACIÓN PRINCIPAL ---
    public Inventory createMainMenu(PlayerPreferences prefs) {
        // 27 slots are three rows of nine, so slots 11, 13 and 15 are columns 2, 4 and 6 of the
        // middle row.
        Inventory inv = Bukkit.createInventory(null, 27, lang().get("gui.main.title"));
        
        // Must run before the buttons are placed, because it overwrites every slot.
        fillGlass(inv);

        // 1. INCOMING (Entrada)
        String inName = getLangName(prefs.getIncomingLanguage());
        // The current language is shown by display name, not code; for example "fr" with plugin
        // language "en" gives "🇫🇷 French". The empty strings add blank spacer lines to the lore.
        inv.setItem(11, createItem(Material.BOOK, lang().get("gui.btn.view_in.name"),
                List.of(
                        lang().get("gui.btn.view_in.lore1"),
                        lang().get("gui.btn.view_in.lore2"),
                        "",
                        lang().get("gui.btn.view_in.current", inName),
                        "",
                        lang().get("gui.btn.view_in.click")
                )));

        // 2. AUTO-TRADUCCIÓN (Toggle)
        boolean auto = prefs.isAutoTranslate();
        // Lime dye means auto-translate is on and gray means off. The action text is the opposite
        // of the status, naming what a click would switch to.
        Material matAuto = auto ? Material.LIME_DYE : Material.GRAY_DYE;
        String statusText = auto ? lang().get("state.enabled") : lang().get("state.disabled");
        String actionText = auto ? lang().get("action.disable") : lang().get("action.enable");

        inv.setItem(13, createItem(matAuto, lang().get("gui.btn.auto.name"),
                List.of(
                        lang().get("gui.btn.auto.lore1"),
                        "",
                        lang().get("gui.btn.auto.state", statusText),
                        "",
                        lang().get("gui.btn.auto.click", actionText)
                )));

        // 3. OUTGOING (Salida)
        String outName = getLangName(prefs.getOutgoingLanguage());
        // The outgoing button reads its text from the send_in keys and shows the outgoing
        // language.
        inv.setItem(15, createItem(Material.WRITABLE_BOOK, lang().get("gui.btn.send_in.name"),
                List.of(
                        lang().get("gui.btn.send_in.lore1"),
                        lang().get("gui.btn.send_in.lore2"),
                        "",
                        lang().get("gui.btn.send_in.current", outName),
                        "",
                        lang().get("gui.btn.send_in.click")
                )));

        return inv;
    }

    // --- MENÚ 2: IDIOMA DE ENTRADA ---
    public Inventory createIncomingMenu(PlayerPreferences prefs) {
        Inventory inv = Bukkit.createInventory(null, 27, lang().get("gui.incoming.title"));
        fillGlass(inv);

        // Nota: 'incoming' en preferencias se refiere a qué idioma QUIERO LEER.
        addLangItem(inv, 10, "es", prefs.getIncomingLanguage());
        addLangItem(inv, 11, "en", prefs.getIncomingLanguage());
        addLangItem(inv, 12, "fr", prefs.getIncomingLanguage());
        addLangItem(inv, 13, "de", prefs.getIncomingLanguage());
        addLangItem(inv, 14, "pt", prefs.getIncomingLanguage());
        addLangItem(inv, 15, "it", prefs.getIncomingLanguage());
        addLangItem(inv, 16, "ja", prefs.getIncomingLanguage());
        // Slots 10 to 16 are columns 1 to 7 of the middle row, so the eighth and ninth entries
        // wrap to slots 19 and 20 on the bottom row.
        addLangItem(inv, 19, "zh", prefs.getIncomingLanguage());
        addLangItem(inv, 20, "off", prefs.getIncomingLanguage());

        // Back arrow in slot 26, the last slot (bottom-right), with empty lore.
        inv.setItem(26, createItem(Material.ARROW, lang().get("gui.btn.back"), List.of()));
        return inv;
    }

    // --- MENÚ 3: IDIOMA DE SALIDA ---
    public Inventory createOutgoingMenu(PlayerPreferences prefs) {
        Inventory inv = Bukkit.createInventory(null, 27, lang().get("gui.outgoing.title"));
        fillGlass(inv);

        // 'outgoing' se refiere al idioma en que ESCRIBO.
        addLangItem(inv, 10, "en", prefs.getOutgoingLanguage());
        // This picker puts "en" in slot 10 and "es" in slot 11, the reverse of the incoming
        // picker, so the same slot stands for a different code in each menu.
        addLangItem(inv, 11, "es", prefs.getOutgoingLanguage());
        addLangItem(inv, 12, "fr", prefs.getOutgoingLanguage());
        addLangItem(inv, 13, "de", prefs.getOutgoingLanguage());
        addLangItem(inv, 14, "pt", prefs.getOutgoingLanguage());
        addLangItem(inv, 15, "it", prefs.getOutgoingLanguage());
        addLangItem(inv, 16, "ja", prefs.getOutgoingLanguage());
        addLangItem(inv, 19, "zh", prefs.getOutgoingLanguage());
        addLangItem(inv, 20, "off", prefs.getOutgoingLanguage());

        inv.setItem(26, createItem(Material.ARROW, lang().get("gui.btn.back"), List.of()));
        return inv;
    }

    // --- HELPERS ---

    private void addLangItem(Inventory inv, int slot, String code, String activeCode) {
        // Case is ignored, so a stored "EN" still marks "en". A null active code matches nothing,
        // and then no entry shows as selected.
        boolean selected = code.equalsIgnoreCase(activeCode);
        String name = getLangName(code);

        List<String> lore = new ArrayList<>();
        if (selected) {
            lore.add(lang().get("gui.lang.selected"));
        } else {
            // Unselected entries get a click prompt that names the language. The selected entry
            // gets a fixed "selected" line instead.
            lore.add(lang().get("gui.lang.click", name));
        }

        ItemStack item;

        // This test is case-sensitive, unlike the selection check above; only lowercase "off" gets
        // the barrier.
        if (code.equals("off")) {
            // The selected entry is prefixed green and the others gold, before the name that may
            // begin with a flag emoji.
            item = createItem(Material.BARRIER, (selected ? ChatColor.GREEN : ChatColor.GOLD) + name, lore);
        } else {
            // A code with no texture entry yields null, and createFlagItem then returns a bare
            // head with no name, lore or texture.
            String texture = FLAG_TEXTURES.get(code);
            item = createFlagItem(texture, (selected ? ChatColor.GREEN : ChatColor.GOLD) + name, lore);
        }

        inv.setItem(slot, item);
    }

    private void fillGlass(Inventory inv) {
        // One ItemStack is put into every slot. Its one-space name makes the tooltip show blank
        // instead of the material name.
        ItemStack glass = createItem(Material.GRAY_STAINED_GLASS_PANE, " ", List.of());
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, glass);
    }

    /**
     * If the item has no meta, the name and lore are dropped and a plain item is returned.
     */
    public static ItemStack createItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    @SuppressWarnings("deprecation")
    public static ItemStack createFlagItem(String textureBase64, String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();

        // Both must be non-null; otherwise the head is returned without name, lore or texture.
        if (meta != null && textureBase64 != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            try {
                // nameUUIDFromBytes gives a name-based UUID, so the same texture string always
                // yields the same profile id across calls.
                PlayerProfile profile = Bukkit.createProfile(UUID.nameUUIDFromBytes(textureBase64.getBytes()), "Flag");
                // The value is stored as the "textures" property of the profile, which
                // setPlayerProfile then attaches to the skull.
                profile.setProperty(new ProfileProperty("textures", textureBase64));
                meta.setPlayerProfile(profile);
            } catch (Exception e) {
                // Fallback silencioso
            }
            // Runs even after a caught profile failure, so the head still keeps its name and lore
            // without the texture.
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * The code must be non-null, because toUpperCase runs before the lookup whether or not a name
     * is found. For example, plugin language "de" is not in the table, so the English names are
     * used, and code "ko" is not listed there, so the result is "KO".
     */
    public static String getLangName(String code) {
        // Nombre según el idioma del plugin; si no existe, se usa inglés y luego el código en mayúsculas
        String currentLang = TranslatorPlugin.getInstance().getLanguageManager().getLangCode();
        
        return LANG_NAMES.getOrDefault(currentLang, LANG_NAMES.get("en"))
                .getOrDefault(code, code.toUpperCase());
    }
}
