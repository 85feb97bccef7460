// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final Inventory clickedInventory;
    private final int rawSlot;
    private final int slot;
    private final ItemStack currentItem;
    private boolean cancelled;

    /**
     * Bukkit derives clicker, clicked inventory and slot from the view and raw slot; here they are
     * taken as given, unchecked.
     */
    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, Inventory clickedInventory,
                               int rawSlot, int slot, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.clickedInventory = clickedInventory;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public InventoryView getView() { return view; }
    public Inventory getClickedInventory() { return clickedInventory; }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return slot; }
    /**
     * Fixed here; Bukkit reads it from the view.
     */
    public ItemStack getCurrentItem() { return currentItem; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
