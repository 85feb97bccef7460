// Stand-in server (stubs/): the inventory that Bukkit.createInventory hands out.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final String title;
    private final ItemStack[] items;

    /**
     * Size is unchecked; Bukkit.createInventory requires a multiple of 9.
     */
    public StandInInventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public int getSize() {
        return items.length;
    }
}
