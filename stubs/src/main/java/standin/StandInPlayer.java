// Stand-in server (stubs/): a player typed in on the console; what it receives is printed.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {
    final String name;
    private final UUID uuid;
    private final Set<String> operators;
    private final PrintStream out;
    // The player's own 36 slots, below the open menu in a view.
    final StandInInventory ownInventory = new StandInInventory(36, "Inventory");
    InventoryView openView;

    StandInPlayer(String name, Set<String> operators, PrintStream out) {
        this.name = name;
        // As in offline mode, the same name always gets the same UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.operators = operators;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission name is ignored: operators hold every permission and others none, whereas
        // in Bukkit a non-operator still holds permissions whose default is true.
        return operators.contains(name);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Plays nothing; only the sound name is printed.
        out.println("[" + name + "] sound " + sound);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInInventory top = (StandInInventory) inventory;
        synchronized (out) {
            sendMessage("opened: " + top.getTitle());
            for (int slot = 0; slot < top.getSize(); slot++) {
                ItemStack item = top.getItem(slot);
                if (item == null || !item.hasItemMeta()) continue;
                StandInMeta meta = (StandInMeta) item.getItemMeta();
                if (meta.getDisplayName() == null || meta.getDisplayName().isBlank()) continue;
                List<String> parts = new ArrayList<>(List.of(slot + " " + item.getType(), meta.getDisplayName()));
                meta.getLore().stream().filter(line -> !line.isBlank()).forEach(parts::add);
                sendMessage("  " + String.join(" | ", parts));
            }
        }
        openView = new InventoryView() {
            @Override
            public String getTitle() {
                return top.getTitle();
            }

            @Override
            public Inventory getTopInventory() {
                return top;
            }
        };
        return openView;
    }
}
