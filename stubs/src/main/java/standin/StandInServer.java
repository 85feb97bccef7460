// Stand-in server (stubs/): loads one plugin jar the way Paper would and lets the console act as
// players. It is not Minecraft: there is no world, network or client, only what the plugin calls.
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final File folder;
    private final PrintStream out;
    private final HandlerList handlers = new HandlerList();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    // Command names and aliases, each pointing at its command.
    private final Map<String, PluginCommand> commandsByLabel = new HashMap<>();
    private final CommandSender console;
    private JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // The console holds every permission.
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(ChatColor.stripColor(message));
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        if (args.length != 1) {
            out.println("Usage: java -jar <stand-in jar> <plugin jar>  (run in the server folder)");
            System.exit(2);
        }
        // The plugin's config in this folder points core.translate-url at this endpoint.
        try {
            out.println("Translation stand-in at " + TranslateEndpoint.start(8765).url());
        } catch (IOException e) {
            out.println("Translation stand-in not started on port 8765: " + e.getMessage());
        }
        StandInServer server = new StandInServer(new File("."), out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.dispatch(line);
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Reads plugin.yml from the loader, creates the main class, then calls onLoad and onEnable.
     */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("The plugin holds no plugin.yml");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        String version = String.valueOf(description.get("version"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((commandName, properties) -> {
            PluginCommand command = new PluginCommand();
            // Unlike Paper, no plugin-prefixed label such as name:command is registered, so only
            // bare names and aliases are found.
            commandsByLabel.put(commandName.toLowerCase(), command);
            Object aliases = properties == null ? null : properties.get("aliases");
            List<Object> aliasList = aliases instanceof List<?> list ? (List<Object>) list : aliases == null ? List.of() : List.of(aliases);
            aliasList.forEach(alias -> commandsByLabel.put(alias.toString().toLowerCase(), command));
        });

        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                synchronized (out) {
                    out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                    if (record.getThrown() != null) record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });

        out.println("Loading " + name + " v" + version);
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), logger, () -> version, commandsByLabel);
        // An exception from onLoad is not caught here and ends start-up, where Paper logs it and
        // goes on.
        plugin.onLoad();
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            // As Paper does, a plugin that fails to enable is disabled again.
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, t);
            // Unlike Paper, listeners registered before the failure stay registered.
            plugin.onDisable();
        }
        out.println("Done. Type a console line, or stop.");
    }

    public void stop() {
        plugin.onDisable();
        out.println("Server stopped.");
    }

    /**
     * One console line: a command as the console, a server action, or an action of an online player.
     */
    public void dispatch(String line) {
        String[] parts = line.trim().split("\\s+", 3);
        String rest = parts.length > 2 ? parts[2] : "";
        try {
            switch (parts[0]) {
                case "" -> { }
                case "join", "quit", "op" -> {
                    if (parts.length < 2) {
                        out.println("Usage: " + parts[0] + " <name>");
                    } else {
                        serverAction(parts[0], parts[1]);
                    }
                }
                default -> {
                    StandInPlayer player = players.get(parts[0]);
                    if (player != null && parts.length > 1) {
                        playerAction(player, parts[1], rest);
                    } else {
                        runCommand(console, parts[0], line.trim().substring(parts[0].length()));
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Error on '" + line + "': " + e);
            e.printStackTrace(out);
        }
    }

    private void serverAction(String action, String name) {
        StandInPlayer player = players.get(name);
        if (action.equals("op")) {
            operators.add(name);
            out.println("Made " + name + " a server operator");
        } else if (action.equals("join") && player == null) {
            player = new StandInPlayer(name, operators, out);
            players.put(name, player);
            out.println(name + " joined the game");
            // The join line is fixed and printed before the event; in Paper the event sets it.
            handlers.call(new PlayerJoinEvent(player));
        } else if (action.equals("quit") && player != null) {
            handlers.call(new PlayerQuitEvent(player));
            players.remove(name);
            out.println(name + " left the game");
        } else {
            out.println(name + (player == null ? " is not online" : " is already online"));
        }
    }

    private void playerAction(StandInPlayer player, String action, String rest) {
        if (action.startsWith("/")) {
            runCommand(player, action.substring(1), rest);
            return;
        }
        switch (action) {
            case "tab" -> {
                String[] words = words(rest);
                PluginCommand command = words.length == 0 ? null : commandsByLabel.get(words[0].toLowerCase());
                if (command == null) {
                    out.println("Usage: <name> tab <command> [words]");
                    return;
                }
                // The completions asked for are those of one more word, still empty.
                String[] args = Arrays.copyOfRange(words, 1, words.length + 1);
                args[args.length - 1] = "";
                out.println("[" + player.name + "] tab: " + String.join(", ", command.tabComplete(player, words[0], args)));
            }
            case "click" -> click(player, Integer.parseInt(rest.trim()));
            case "sign" -> {
                String[] lines = Arrays.copyOf(rest.split("\\|", -1), 4);
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i] == null) lines[i] = "";
                }
                // Every sign action is a right click on a made-up sign whose back side is blank;
                // no world block stands behind it.
                Sign sign = side -> () -> side == Side.FRONT ? lines : new String[] {"", "", "", ""};
                handlers.call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, () -> sign));
            }
            case "say" -> {
                // Fired on the console thread rather than off the main thread, as Paper does for
                // player chat.
                AsyncChatEvent event = new AsyncChatEvent(player, new LinkedHashSet<>(getOnlinePlayers()), Component.text(rest));
                handlers.call(event);
                if (!event.isCancelled()) {
                    // Paper renders each viewer's line through the event's renderer; here every
                    // viewer gets this fixed line.
                    String message = "<" + player.name + "> " + PlainTextComponentSerializer.plainText().serialize(event.message());
                    event.viewers().forEach(viewer -> ((CommandSender) viewer).sendMessage(message));
                }
            }
            default -> out.println("Unknown player action: " + action + " (try /<command>, tab, click, sign, say)");
        }
    }

    private void click(StandInPlayer player, int rawSlot) {
        if (player.openView == null) {
            out.println(player.name + " has no inventory open");
            return;
        }
        StandInInventory top = (StandInInventory) player.openView.getTopInventory();
        int topSize = top.getSize();
        // Raw slots past the top inventory land in the player's own; beyond both, outside the window.
        Inventory clicked = null;
        int slot = rawSlot;
        ItemStack item = null;
        if (rawSlot >= 0 && rawSlot < topSize) {
            clicked = top;
            item = top.getItem(rawSlot);
        } else if (rawSlot >= topSize && rawSlot < topSize + player.ownInventory.getSize()) {
            clicked = player.ownInventory;
            // Paper converts these otherwise: with a 27-slot top, raw 27 gives slot 9 there and 0
            // here, and the last nine raw slots, the hotbar, give 0 to 8 there.
            slot = rawSlot - topSize;
            item = player.ownInventory.getItem(slot);
        }
        InventoryClickEvent event = new InventoryClickEvent(player, player.openView, clicked, rawSlot, slot, item);
        handlers.call(event);
        // Nothing moves whether or not the click is cancelled; the line only reports what the
        // handlers decided.
        out.println(player.name + " clicked raw slot " + rawSlot + (event.isCancelled() ? " (cancelled)" : " (not cancelled)"));
    }

    private void runCommand(CommandSender sender, String label, String argLine) {
        PluginCommand command = commandsByLabel.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        command.execute(sender, label, words(argLine));
    }

    private static String[] words(String text) {
        return text.isBlank() ? new String[0] : text.trim().split("\\s+");
    }


    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now; Paper returns a live, unmodifiable view.
        return List.copyOf(players.values());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored: Paper would refuse one that is not enabled and tie the listeners
        // to it.
        handlers.register(listener);
    }
}
