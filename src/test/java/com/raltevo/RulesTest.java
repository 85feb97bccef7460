/*
 * Checks the rules that the player and server jobs rest on by calling the plugin's managers
 * directly. It covers how ModuleManager registers, enables, disables and reloads modules as their
 * lifecycle calls succeed or fail, how LanguageManager falls back, and which clicks the menu
 * listener acts on. ProbeModule throws in a chosen phase, and each test gets a fresh server whose
 * plugin supplies the managers.
 */
package com.raltevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.api.module.ModuleCategory;
import com.raltevo.core.api.module.ModuleInfo;
import com.raltevo.core.api.module.ModuleState;
import com.raltevo.core.api.module.TranslatorModule;
import com.raltevo.core.manager.ModuleManager;
import com.raltevo.core.util.LanguageManager;
import com.raltevo.modules.chat.ChatTranslatorModule;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the jobs rest on: ModuleManager's branches, LanguageManager's fallbacks and the menu
 * listener's title and slot checks.
 */
class RulesTest {
    @TempDir
    Path folder;
    private ServerHarness server;
    private ModuleManager modules;

    /**
     * A module that fails in the phase it is told to.
     */
    @ModuleInfo(id = "probe", name = "Probe", version = "0", description = "Fails on request.",
            category = ModuleCategory.SYSTEM, defaultEnabled = false)
    static class ProbeModule implements TranslatorModule {
        private ModuleState state = ModuleState.UNLOADED;
        /**
         * Names the lifecycle phase whose call throws; a value matching none of the four phase
         * names lets every call succeed.
         */
        String failIn = "";
        /**
         * Counts only the onEnable calls that got past step, since the increment follows it.
         */
        int enables;

        private void step(String phase) throws Exception {
            if (phase.equals(failIn)) throw new Exception("probe fails in " + phase);
        }

        @Override public void onLoad() throws Exception { step("onLoad"); }
        @Override public void onEnable() throws Exception { step("onEnable"); enables++; }
        @Override public void onDisable() throws Exception { step("onDisable"); }
        @Override public void onReload() throws Exception { step("onReload"); }
        @Override public ModuleState getState() { return state; }
        @Override public void setState(ModuleState state) { this.state = state; }
    }

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(folder, null);
        modules = TranslatorPlugin.getInstance().getModuleManager();
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void registerIgnoresDuplicatesAndModulesWhoseLoadFails() {
        modules.registerModule(new ChatTranslatorModule());
        assertTrue(server.output().contains("Module already registered with id: chat-translator"));
        // The two built-in modules are still the only ones, so the duplicate chat module was not
        // added.
        assertEquals(2, modules.getModules().size());

        ProbeModule probe = new ProbeModule();
        probe.failIn = "onLoad";
        modules.registerModule(probe);
        assertTrue(server.output().contains("Error executing 'onLoad' on module 'Probe'"));
        assertTrue(modules.getModule("probe").isEmpty());
        // Left unregistered after a failed load, so the same id registers again.
        probe.failIn = "";
        modules.registerModule(probe);
        assertEquals(ModuleState.LOADED, probe.getState());

        // An anonymous subclass carries no ModuleInfo, because the annotation is not marked
        // Inherited, and registering it is expected to throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> modules.registerModule(new ProbeModule() {}));
    }

    @Test
    void enableDisableAndReloadFollowTheModuleState() {
        // An unknown id is refused and logged instead of thrown.
        assertFalse(modules.enableModule("missing"));
        assertTrue(server.output().contains("Attempted to enable non-existent module: missing"));
        assertFalse(modules.reloadModule("missing"));

        ProbeModule probe = new ProbeModule();
        modules.registerModule(probe);
        // A module that is only loaded cannot be disabled, and a failed onEnable keeps it at
        // LOADED.
        assertFalse(modules.disableModule("probe"));
        probe.failIn = "onEnable";
        assertFalse(modules.enableModule("probe"));
        assertEquals(ModuleState.LOADED, probe.getState());

        probe.failIn = "";
        assertTrue(modules.enableModule("probe"));
        // Enabling a module that is already enabled reports success without calling onEnable
        // again, so enables stays at 1.
        assertTrue(modules.enableModule("probe"));
        assertEquals(1, probe.enables);

        // A failed onDisable still leaves the module disabled, as its listeners are gone.
        probe.failIn = "onDisable";
        assertFalse(modules.disableModule("probe"));
        assertEquals(ModuleState.DISABLED, probe.getState());
        probe.failIn = "";
        assertTrue(modules.enableModule("probe"));

        // A reload re-enables the module only when onReload succeeds.
        assertTrue(modules.reloadModule("probe"));
        assertEquals(ModuleState.ENABLED, probe.getState());
        probe.failIn = "onReload";
        assertFalse(modules.reloadModule("probe"));
        // A failed onReload leaves the module DISABLED, so disabling it afterwards is refused.
        assertEquals(ModuleState.DISABLED, probe.getState());
        assertFalse(modules.disableModule("probe"));
    }

    @Test
    void languageManagerFallsBackToEnglishAndToTheKey() throws Exception {
        LanguageManager lang = TranslatorPlugin.getInstance().getLanguageManager();
        // An unknown key comes back unchanged.
        assertEquals("gui.foo", lang.get("gui.foo"));
        server.writeConfig("core:\n  plugin-language: ES\n");
        // Console lines carry no slash, and writeConfig replaces the whole config; the reload then
        // yields es from ES.
        server.run("translator reload");
        assertEquals("es", lang.getLangCode());
        server.writeConfig("core:\n  plugin-language: fr\n");
        assertTrue(server.run("translator reload").contains("Translator configuration and modules reloaded."));
        // A code the manager does not take, fr here, falls back to en, while the reload still
        // reports success.
        assertEquals("en", lang.getLangCode());
    }

    @Test
    void menuListenerHandlesOnlyItsMenusAndTheirTopSlots() {
        server.run("join alice");
        // alice is the only player online, so the first one is her.
        Player alice = TranslatorPlugin.getInstance().getServer().getOnlinePlayers().iterator().next();
        alice.openInventory(Bukkit.createInventory(null, 27, "Chest"));
        // A chest under another title is not handled by this listener, so its click stays
        // uncancelled.
        assertEquals("alice clicked raw slot 13 (not cancelled)\n", server.run("alice click 13"));

        server.run("alice /tr");
        // Raw slot -999 is outside the window and 27 lies past slot 26, the highest slot the menus
        // use; both clicks are cancelled without effect.
        assertEquals("alice clicked raw slot -999 (cancelled)\n", server.run("alice click -999"));
        assertEquals("alice clicked raw slot 27 (cancelled)\n", server.run("alice click 27"));
        assertTrue(server.run("alice click 13").contains("Automatic Translation: DISABLED"));
    }
}
