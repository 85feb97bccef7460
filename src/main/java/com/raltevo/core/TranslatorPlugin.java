/*
 * Starts the plugin and shuts it down. onLoad stores the static instance. onEnable writes the
 * default config, then builds the language manager, translation service and module manager, each
 * given this plugin. After that it wires the translator command, registers the built-in modules
 * and enables the default ones. The command and the modules reach these components through the
 * getters, so onEnable builds them before the command executor exists and before any module is
 * registered. onDisable tears down in the opposite order: modules first, then the translation
 * service's worker pool.
 */
package com.raltevo.core;

import com.raltevo.core.api.service.TranslationService;
import com.raltevo.core.command.TranslatorCommand;
import com.raltevo.core.manager.ModuleManager;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.ChatTranslatorModule;
import com.raltevo.modules.sign.SignTranslatorModule;

import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class TranslatorPlugin extends JavaPlugin {
    /**
     * Assigned in onLoad, so it is set before onEnable runs; getInstance returns null if called
     * earlier.
     */
    private static TranslatorPlugin instance;
    private ModuleManager moduleManager;
    private TranslationService translationService;
    private LanguageManager languageManager;

    @Override
    public void onLoad() {
        instance = this;
        getLogger().info("🌐 Initializing Translator engine for Minecraft 1.21.x (1.21.0 - 1.21.11+)...");
    }

    @Override
    public void onEnable() {
        // Initialize configuration
        saveDefaultConfig();

        // Log the detected server version
        String mcVersion = Bukkit.getMinecraftVersion();
        getLogger().info("⚡ Detected Minecraft server version: " + mcVersion + " (Full 1.21.x Cross-Version Compatibility)");

        // Initialize core components
        this.languageManager = new LanguageManager(this);
        // TranslationService reads core.async-thread-pool-size in its constructor, so the config
        // must be in place first; a size of zero or less throws there and aborts the rest of
        // onEnable.
        this.translationService = new TranslationService(this);
        this.moduleManager = new ModuleManager(this);

        // Register commands
        TranslatorCommand commandExecutor = new TranslatorCommand(this);
        // requireNonNull turns a translator command missing from plugin.yml into an immediate
        // NullPointerException during enable, instead of a later silent failure.
        Objects.requireNonNull(getCommand("translator")).setExecutor(commandExecutor);
        Objects.requireNonNull(getCommand("translator")).setTabCompleter(commandExecutor);

        // Load and register built-in modules
        registerBuiltInModules();

        // Enable the modules that are on by default
        moduleManager.enableAllDefault();

        getLogger().info("✅ Translator v" + getPluginMeta().getVersion()
                + " initialized successfully for Minecraft 1.21.x (1.21.0 - 1.21.11+).");
    }

    @Override
    public void onDisable() {
        getLogger().info("🛑 Shutting down Translator and disabling modules...");
        // The null checks let shutdown proceed even when onEnable stopped before these fields were
        // assigned.
        if (moduleManager != null) {
            moduleManager.disableAll();
        }
        if (translationService != null) {
            translationService.shutdown();
        }
        getLogger().info("👋 Translator stopped.");
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // The check covers a reload requested before onEnable has built the language manager.
        if (languageManager != null) {
            languageManager.reload();
        }
    }

    private void registerBuiltInModules() {
        // One try wraps both registrations, so if the chat module fails the sign module is skipped
        // too. The error is logged and onEnable still goes on to enableAllDefault.
        try {
            // Register modules
            moduleManager.registerModule(new ChatTranslatorModule());
            moduleManager.registerModule(new SignTranslatorModule());
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Failed to register built-in translation modules", e);
        }
    }

    public static TranslatorPlugin getInstance() {
        return instance;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public TranslationService getTranslationService() {
        return translationService;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
