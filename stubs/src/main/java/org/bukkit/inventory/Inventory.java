// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    int getSize();
}
