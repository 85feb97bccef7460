/*
 * Fixed groups for translator modules, each holding a readable description that getDescription
 * returns.
 */
package com.raltevo.core.api.module;

public enum ModuleCategory {
    CHAT("Chat and Message Translation"),
    WORLD("Signs and In-World Block Translation"),
    GUI("UI and Book Translation"),
    SYSTEM("Core System Modules");

    private final String description;

    ModuleCategory(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
