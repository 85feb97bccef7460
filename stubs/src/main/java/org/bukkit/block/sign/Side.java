// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit.block.sign;

public enum Side {
    FRONT, BACK
}
