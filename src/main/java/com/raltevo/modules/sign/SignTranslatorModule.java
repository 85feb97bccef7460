/*
 * Translates sign text for a player who right-clicks a sign. The front side's non-blank lines are
 * joined with spaces, and the player gets a notice that translation has started. The text then
 * goes to the plugin's translation service, aimed at the configured default target language, and
 * the translated result is messaged back once the asynchronous call completes. The lifecycle hooks
 * are empty, and the state is only stored and returned.
 */
package com.raltevo.modules.sign;

import com.raltevo.core.TranslatorPlugin;
import com.raltevo.core.api.module.ModuleCategory;
import com.raltevo.core.api.module.ModuleInfo;
import com.raltevo.core.api.module.ModuleState;
import com.raltevo.core.api.module.TranslatorModule;
import com.raltevo.core.util.LanguageManager;

import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@ModuleInfo(
        id = "sign-translator",
        name = "Sign Translator",
        version = "1.0.1",
        description = "Dynamically translates in-world sign text upon right-clicking.",
        category = ModuleCategory.WORLD,
        defaultEnabled = true
)
public class SignTranslatorModule implements TranslatorModule {

    /**
     * Starts UNLOADED and changes only through setState.
     */
    private ModuleState state = ModuleState.UNLOADED;

    private LanguageManager lang() {
        return TranslatorPlugin.getInstance().getLanguageManager();
    }

    @Override
    public void onLoad() {}

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public void onReload() {}

    @Override
    public ModuleState getState() {
        return state;
    }

    @Override
    public void setState(ModuleState state) {
        this.state = state;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;

        // The pattern binds sign only when the block's state is a Sign, so other blocks are
        // ignored.
        if (!(event.getClickedBlock().getState() instanceof Sign sign)) return;

        Player player = event.getPlayer();
        StringBuilder combined = new StringBuilder();
        // Lines "Hi", "", "there", "" become "Hi there " here, then "Hi there" after trimming.
        for (String line : sign.getSide(Side.FRONT).getLines()) {
            if (!line.isBlank()) {
                combined.append(line).append(" ");
            }
        }

        String rawText = combined.toString().trim();
        // A sign whose front lines are all blank sends no notice and makes no request.
        if (rawText.isEmpty()) return;

        // Falls back to "en" when the config key is missing.
        String targetLang = TranslatorPlugin.getInstance().getConfig().getString("core.default-target-language", "en");
        player.sendMessage(lang().get("msg.sign_translating"));

        // The result message runs when the future completes, on whichever thread completes it.
        TranslatorPlugin.getInstance().getTranslationService().translateAsync(rawText, targetLang)
                .thenAccept(translated -> player.sendMessage(lang().get("msg.sign_result", translated)));
    }
}
