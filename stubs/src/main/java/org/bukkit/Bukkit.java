// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInInventory;

public final class Bukkit {
    private Bukkit() {}

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    public static PlayerProfile createProfile(UUID uuid, String name) {
        // The profile only keeps its properties: a client would draw the head's skin from them.
        List<ProfileProperty> properties = new ArrayList<>();
        return properties::add;
    }

    public static String getMinecraftVersion() {
        return "1.21.4";
    }
}
