package com.raltevo.core.manager;

import com.raltevo.core.api.module.ModuleInfo;
import com.raltevo.core.api.module.ModuleState;
import com.raltevo.core.api.module.TranslatorModule;
import com.raltevo.core.util.SafeExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/**
 * Gestor de Módulos.
 * Gestiona la carga, habilitación, deshabilitación y recarga de módulos modulares.
 */
public class ModuleManager {
    private final Plugin plugin;
    /**
     * LinkedHashMap keeps registration order, so enableAllDefault and disableAll visit modules in
     * the order they were registered.
     */
    private final Map<String, TranslatorModule> modules = new LinkedHashMap<>();

    public ModuleManager(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Registra un nuevo módulo y llama a su método onLoad().
     */
    public void registerModule(TranslatorModule module) {
        ModuleInfo info = module.getInfo();
        // A duplicate id is logged and ignored, and onLoad is not called on the second instance.
        if (modules.containsKey(info.id())) {
            plugin.getLogger().warning("Module already registered with id: " + info.id());
            return;
        }

        // The module is put into the map only after onLoad succeeds. If onLoad throws, it stays
        // unregistered and the same id can be registered again.
        SafeExecutor.runSafely(plugin, module, "onLoad", () -> {
            module.onLoad();
            module.setState(ModuleState.LOADED);
            modules.put(info.id(), module);
            plugin.getLogger().info("📦 Module registered: " + info.name() + " (v" + info.version() + ")");
        });
    }

    /**
     * Habilita un módulo por su identificador, registra sus escuchadores de eventos y llama onEnable().
     */
    public boolean enableModule(String moduleId) {
        TranslatorModule module = modules.get(moduleId);
        if (module == null) {
            plugin.getLogger().warning("Attempted to enable non-existent module: " + moduleId);
            return false;
        }

        // An already enabled module returns true without a second onEnable or a second listener
        // registration.
        if (module.getState() == ModuleState.ENABLED) {
            return true;
        }

        return SafeExecutor.runSafely(plugin, module, "onEnable", () -> {
            module.onEnable();
            // Listeners are registered only after onEnable returns. If onEnable throws, none are
            // registered and the state is left unchanged.
            plugin.getServer().getPluginManager().registerEvents(module, plugin);
            module.setState(ModuleState.ENABLED);
            plugin.getLogger().info("🟢 Module enabled: " + module.getInfo().name());
        });
    }

    /**
     * Deshabilita un módulo por su identificador, elimina sus escuchadores de eventos y llama onDisable().
     */
    public boolean disableModule(String moduleId) {
        TranslatorModule module = modules.get(moduleId);
        // Unknown ids and modules that are LOADED or DISABLED return false without logging.
        if (module == null || module.getState() != ModuleState.ENABLED) {
            return false;
        }

        return SafeExecutor.runSafely(plugin, module, "onDisable", () -> {
            // Listeners are removed before onDisable runs, and the state follows them. If onDisable
            // throws, false is returned, but the module is DISABLED, so enableModule can restore it.
            HandlerList.unregisterAll(module);
            module.setState(ModuleState.DISABLED);
            module.onDisable();
            plugin.getLogger().info("🔴 Module disabled: " + module.getInfo().name());
        });
    }

    /**
     * Recarga un módulo de forma segura (primero lo deshabilita si está habilitado, llama a onReload()
     * y si estaba activo, lo vuelve a activar).
     */
    public boolean reloadModule(String moduleId) {
        TranslatorModule module = modules.get(moduleId);
        if (module == null) {
            return false;
        }

        boolean wasEnabled = module.getState() == ModuleState.ENABLED;
        if (wasEnabled) {
            // onReload runs whether or not this disable succeeded.
            disableModule(moduleId);
        }

        boolean reloaded = SafeExecutor.runSafely(plugin, module, "onReload", module::onReload);

        // The module is re-enabled only if it was enabled before and onReload succeeded. A failed
        // reload leaves it disabled.
        if (wasEnabled && reloaded) {
            enableModule(moduleId);
        }

        return reloaded;
    }

    /**
     * Activa automáticamente todos los módulos según la configuración.
     */
    public void enableAllDefault() {
        for (TranslatorModule module : modules.values()) {
            // For id "chat" the key is "modules.chat.enabled". When the key is absent, the
            // module's defaultEnabled decides.
            String configKey = "modules." + module.getInfo().id() + ".enabled";
            boolean enabledInConfig = plugin.getConfig().getBoolean(configKey, module.getInfo().defaultEnabled());
            
            if (enabledInConfig) {
                enableModule(module.getInfo().id());
            }
        }
    }

    /**
     * Desactiva todos los módulos cargados.
     */
    public void disableAll() {
        // The keys are copied into a list, so the loop does not iterate the live key set.
        for (String moduleId : new ArrayList<>(modules.keySet())) {
            disableModule(moduleId);
        }
    }

    public Collection<TranslatorModule> getModules() {
        return Collections.unmodifiableCollection(modules.values());
    }

    public Optional<TranslatorModule> getModule(String moduleId) {
        return Optional.ofNullable(modules.get(moduleId));
    }
}
