// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP
}
