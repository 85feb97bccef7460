package com.raltevo.core.util;

import com.raltevo.core.api.module.TranslatorModule;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Utilidad para ejecutar acciones de forma segura capturando e informando errores de los plugins módulo.
 * Evita que el plugin core o el servidor se caigan si un módulo lanza una excepción.
 */
public final class SafeExecutor {
    private SafeExecutor() {}

    @FunctionalInterface
    public interface ModuleAction {
        /**
         * execute may throw checked exceptions, so callers can pass lambdas or method references
         * such as module::onReload directly.
         */
        void execute() throws Exception;
    }

    /**
     * Ejecuta una acción de forma segura para un módulo y captura el error si ocurre.
     *
     * @param plugin    El plugin core para propósitos de log.
     * @param module    El módulo que está lanzando esta acción. Puede ser null para acciones core.
     * @param actionName El nombre de la acción que se ejecuta (ej: "onEnable", "onDisable").
     * @param action    La acción a ejecutar.
     * @return true si se ejecutó correctamente, false si se capturó una excepción.
     */
    public static boolean runSafely(Plugin plugin, TranslatorModule module, String actionName, ModuleAction action) {
        try {
            action.execute();
            return true;
        } catch (Throwable e) {
            // A null module, used for core actions, is logged under the name "Unknown".
            String moduleName = module != null ? module.getInfo().name() : "Unknown";
            plugin.getLogger().log(Level.SEVERE, 
                String.format("❌ Error executing '%s' on module '%s': %s", actionName, moduleName, e.getMessage()), e);
            return false;
        }
    }
}
