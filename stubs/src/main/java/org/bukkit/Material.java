// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit;

public enum Material {
    BOOK, WRITABLE_BOOK, LIME_DYE, GRAY_DYE, ARROW, BARRIER, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE
}
