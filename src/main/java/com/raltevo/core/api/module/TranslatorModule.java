package com.raltevo.core.api.module;

import org.bukkit.event.Listener;

/**
 * Extends Listener so a module instance can be registered directly for Bukkit events.
 */
public interface TranslatorModule extends Listener {
    /**
     * Called when the module is loaded into memory.
     */
    void onLoad() throws Exception;

    /**
     * Called when the module is enabled.
     */
    void onEnable() throws Exception;

    /**
     * Called when the module is disabled.
     */
    void onDisable() throws Exception;

    /**
     * Called when a configuration reload is requested.
     */
    void onReload() throws Exception;

    /**
     * Gets the current state of the module.
     * @return current state
     */
    ModuleState getState();

    /**
     * Sets the state of the module.
     * @param state new state
     */
    void setState(ModuleState state);

    /**
     * Gets the module metadata.
     * @return module metadata
     */
    default ModuleInfo getInfo() {
        // Reads the annotation of the runtime class on every call; a class without @ModuleInfo
        // makes this throw IllegalStateException.
        ModuleInfo info = this.getClass().getAnnotation(ModuleInfo.class);
        if (info == null) {
            throw new IllegalStateException("Module " + this.getClass().getName() + " is missing @ModuleInfo annotation");
        }
        return info;
    }
}
