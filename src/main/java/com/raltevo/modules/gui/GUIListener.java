/*
 * Turns clicks in the translator's three inventory menus into preference changes. It recognises a
 * menu by its localized title with colors stripped and cancels every click in it so no items move.
 * It then routes the clicked slot to a handler for that menu. The main menu opens the two language
 * pickers or toggles auto-translate. The pickers map slots to language codes through fixed tables,
 * and slot 26 goes back. Each change is written to the PlayerPreferences object held by the chat
 * module and is followed by reopening the main menu.
 */
package com.raltevo.modules.gui;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.ChatTranslatorModule;
import com.raltevo.modules.chat.model.PlayerPreferences;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final ChatTranslatorModule chatModule;
    private final TranslatorGUI gui;

    /**
     * These slots must match where TranslatorGUI places the incoming-language items; 17 and 18 are
     * skipped, leaving 10–16 and then 19–20.
     */
    private static final Map<Integer, String> SLOT_TO_LANG_INC = Map.of(
            10, "es", 11, "en", 12, "fr", 13, "de",
            14, "pt", 15, "it", 16, "ja", 19, "zh", 20, "off"
    );

    /**
     * Same codes as the incoming table but with "en" and "es" swapped at slots 10 and 11, so each
     * table must follow its own menu's layout.
     */
    private static final Map<Integer, String> SLOT_TO_LANG_OUT = Map.of(
            10, "en", 11, "es", 12, "fr", 13, "de",
            14, "pt", 15, "it", 16, "ja", 19, "zh", 20, "off"
    );

    public GUIListener(ChatTranslatorModule chatModule, TranslatorGUI gui) {
        this.chatModule = chatModule;
        this.gui = gui;
    }

    private LanguageManager lang() {
        return TranslatorPlugin.getInstance().getLanguageManager();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players can hold these menus, so other clickers are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Menus are recognised by their localized, color-stripped titles
        String title = ChatColor.stripColor(event.getView().getTitle());
        // If two localized titles were ever identical, the dispatch below would treat the click as
        // a main-menu click, since that branch is checked first.
        String mainTitle = ChatColor.stripColor(lang().get("gui.main.title"));
        String incTitle = ChatColor.stripColor(lang().get("gui.incoming.title"));
        String outTitle = ChatColor.stripColor(lang().get("gui.outgoing.title"));

        if (title == null || !(title.equals(mainTitle) || title.equals(incTitle) || title.equals(outTitle))) {
            return;
        }

        // Cancelling before the slot checks also blocks clicks in the player's own inventory, such
        // as shift-clicks that would push items into the menu.
        event.setCancelled(true);
        // A click outside the window has no clicked inventory.
        if (event.getClickedInventory() == null) return;
        // Ignore clicks in the player's own inventory
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) return;

        ItemStack clicked = event.getCurrentItem();
        // Empty slots and items without meta carry no action.
        if (clicked == null || !clicked.hasItemMeta()) return;

        // The raw slot was checked to lie in the top inventory, so this index is the menu slot the
        // handlers expect.
        int slot = event.getSlot();
        // This is the same object the chat handler reads, so a change applies to the player's next
        // message.
        PlayerPreferences prefs = chatModule.getOrCreatePreferences(player.getUniqueId());

        if (title.equals(mainTitle)) {
            handleMainMenuClick(player, slot, prefs);
        } else if (title.equals(incTitle)) {
            handleIncomingMenuClick(player, slot, prefs);
        } else if (title.equals(outTitle)) {
            handleOutgoingMenuClick(player, slot, prefs);
        }
    }

    private void handleMainMenuClick(Player player, int slot, PlayerPreferences prefs) {
        if (slot == 11) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.2f);
            player.openInventory(gui.createIncomingMenu(prefs));
        } else if (slot == 13) {
            // The toggle flips the flag in place; the message and menu below read the new value.
            prefs.setAutoTranslate(!prefs.isAutoTranslate());
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.5f);
            String state = prefs.isAutoTranslate() ? lang().get("state.enabled") : lang().get("state.disabled");
            player.sendMessage(lang().get("msg.prefix") + lang().get("msg.auto_state", state));
            // Reopening rebuilds the main menu so its toggle item shows the new state.
            player.openInventory(gui.createMainMenu(prefs));
        } else if (slot == 15) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.2f);
            player.openInventory(gui.createOutgoingMenu(prefs));
        }
    }

    private void handleIncomingMenuClick(Player player, int slot, PlayerPreferences prefs) {
        // Slot 26 goes back to the main menu without changing anything.
        if (slot == 26) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            player.openInventory(gui.createMainMenu(prefs));
            return;
        }
        if (SLOT_TO_LANG_INC.containsKey(slot)) {
            String langCode = SLOT_TO_LANG_INC.get(slot);
            // Choosing "off" here stops incoming translated lines for this player.
            prefs.setIncomingLanguage(langCode);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.5f);
            player.sendMessage(lang().get("msg.prefix") + lang().get("msg.view_set", TranslatorGUI.getLangName(langCode)));
            player.openInventory(gui.createMainMenu(prefs));
        }
    }

    private void handleOutgoingMenuClick(Player player, int slot, PlayerPreferences prefs) {
        if (slot == 26) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            player.openInventory(gui.createMainMenu(prefs));
            return;
        }
        if (SLOT_TO_LANG_OUT.containsKey(slot)) {
            String langCode = SLOT_TO_LANG_OUT.get(slot);
            // Choosing "off" here leaves this player's messages untranslated.
            prefs.setOutgoingLanguage(langCode);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.5f);
            player.sendMessage(lang().get("msg.prefix") + lang().get("msg.send_set", TranslatorGUI.getLangName(langCode)));
            // Returning to the main menu lets the player see the new Send In choice.
            player.openInventory(gui.createMainMenu(prefs));
        }
    }
}
