/*
 * Handles the translator command and its tab completion. With no argument, or with gui or menu, a
 * player gets the chat translator's menu, but only while that module is enabled. The words on,
 * enable, off, disable and toggle set the player's auto-translate preference through the same
 * module. list and reload require translator.admin, and anything else prints help. Most replies
 * come from the plugin's language manager, but some error replies are fixed English text. Every
 * branch returns true, so the server never prints the command's usage line.
 */
package com.raltevo.core.command;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.api.module.ModuleState;
import com.raltevo.core.api.module.TranslatorModule;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.ChatTranslatorModule;
import com.raltevo.modules.chat.model.PlayerPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TranslatorCommand implements CommandExecutor, TabCompleter {
    private final TranslatorPlugin plugin;

    public TranslatorCommand(TranslatorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads the plugin's field on each call rather than keeping its own copy.
     */
    private LanguageManager lang() {
        return plugin.getLanguageManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This check runs before any lowercasing, but equalsIgnoreCase matches gui and menu in any
        // case. An empty argument list also opens the menu.
        if (args.length == 0 || args[0].equalsIgnoreCase("gui") || args[0].equalsIgnoreCase("menu")) {
            // Open GUI menu directly
            if (sender instanceof Player player) {
                // The instanceof pattern also rejects a module registered under this id that is
                // not a ChatTranslatorModule. Only an enabled module has built its menu.
                Optional<TranslatorModule> moduleOpt = plugin.getModuleManager().getModule("chat-translator")
                        .filter(module -> module.getState() == ModuleState.ENABLED);
                if (moduleOpt.isPresent() && moduleOpt.get() instanceof ChatTranslatorModule chatModule) {
                    chatModule.openGUI(player);
                } else {
                    player.sendMessage(ChatColor.RED + "Chat translator module is currently disabled.");
                }
            } else {
                sender.sendMessage(lang().get("cmd.no_console_gui"));
            }
            return true;
        }

        // Lowercasing with the JVM's default locale makes the switch case-insensitive, so TOGGLE
        // matches the toggle case.
        String subCommand = args[0].toLowerCase();
        switch (subCommand) {
            case "on":
            case "enable":
            case "off":
            case "disable":
            case "toggle":
                // Toggle player's auto translation status
                if (sender instanceof Player player) {
                    // Unlike the menu path, this lookup has no ENABLED filter, so a player can
                    // change preferences while the chat module is not enabled.
                    Optional<TranslatorModule> moduleOpt = plugin.getModuleManager().getModule("chat-translator");
                    if (moduleOpt.isPresent() && moduleOpt.get() instanceof ChatTranslatorModule chatModule) {
                        PlayerPreferences prefs = chatModule.getOrCreatePreferences(player.getUniqueId());
                        boolean targetState;
                        if (subCommand.equals("on") || subCommand.equals("enable")) {
                            targetState = true;
                        } else if (subCommand.equals("off") || subCommand.equals("disable")) {
                            targetState = false;
                        } else {
                            // toggle flips the stored flag: a player with auto-translate on ends
                            // with it off, and the reverse.
                            targetState = !prefs.isAutoTranslate();
                        }

                        prefs.setAutoTranslate(targetState);
                        String stateStr = targetState
                                ? lang().get("state.enabled")
                                : lang().get("state.disabled");
                        // stateStr is itself a localized string, passed as an extra argument to
                        // the msg.auto_state lookup.
                        player.sendMessage(lang().get("msg.prefix") + lang().get("msg.auto_state", stateStr));
                    } else {
                        player.sendMessage(ChatColor.RED + "Translation module is not available.");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "This command is reserved for players.");
                }
                return true;

            case "list":
                if (!sender.hasPermission("translator.admin")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to view modules.");
                    return true;
                }
                sender.sendMessage(ChatColor.GOLD + "=== Translator Modules ===");
                for (TranslatorModule module : plugin.getModuleManager().getModules()) {
                    // Every state other than ENABLED, including LOADED and ERROR, is listed as
                    // inactive.
                    String statusLabel = module.getState() == ModuleState.ENABLED ? ChatColor.GREEN + "[ACTIVE]" : ChatColor.RED + "[INACTIVE]";
                    // The default getInfo throws IllegalStateException for a module class without
                    // @ModuleInfo, which ends the listing partway through.
                    sender.sendMessage(String.format(" - %s%s %s (%s)", statusLabel, ChatColor.WHITE, module.getInfo().name(), module.getInfo().id()));
                }
                return true;

            case "reload":
                if (!sender.hasPermission("translator.admin")) {
                    sender.sendMessage(ChatColor.RED + "Insufficient permissions.");
                    return true;
                }
                // The config and language manager reload first, then each module by its id in the
                // order getModules returns them. Here too, a module lacking @ModuleInfo throws
                // from getInfo and stops the loop.
                plugin.reloadConfig();
                plugin.getModuleManager().getModules().forEach(module -> plugin.getModuleManager().reloadModule(module.getInfo().id()));
                sender.sendMessage(lang().get("cmd.reloaded"));
                return true;

            default:
                sendHelp(sender);
                return true;
        }
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(lang().get("cmd.help_header"));
        sender.sendMessage(lang().get("cmd.help_gui"));
        sender.sendMessage(lang().get("cmd.help_toggle"));
        // The admin lines are shown only to senders who pass the same permission check that list
        // and reload apply.
        if (sender.hasPermission("translator.admin")) {
            sender.sendMessage(lang().get("cmd.help_list"));
            sender.sendMessage(lang().get("cmd.help_reload"));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggestions are offered only for the first argument and are returned whole, without
        // matching what has been typed. The words enable, disable and menu are accepted but never
        // suggested.
        if (args.length == 1) {
            completions.addAll(List.of("gui", "on", "off", "toggle"));
            if (sender.hasPermission("translator.admin")) {
                completions.addAll(List.of("list", "reload"));
            }
        }
        return completions;
    }
}
