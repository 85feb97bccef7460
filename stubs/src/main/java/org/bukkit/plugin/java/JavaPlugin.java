// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private PluginMeta pluginMeta;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /**
     * Called by the stand-in server before onLoad, with what it read from plugin.yml; commands are
     * keyed by name and alias, as getCommand resolves both in Paper.
     */
    public final void init(Server server, File dataFolder, Logger logger, PluginMeta pluginMeta,
                           Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = logger;
        this.pluginMeta = pluginMeta;
        this.commands = commands;
    }

    public void onLoad() {}

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public final PluginMeta getPluginMeta() {
        return pluginMeta;
    }

    public PluginCommand getCommand(String name) {
        // Paper also tries the name prefixed with the plugin name and a colon; here only bare
        // names and aliases match.
        return commands.get(name.toLowerCase());
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        Map<?, ?> root = null;
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                root = new Yaml().load(reader);
            } catch (IOException e) {
                // Bukkit logs a file it cannot load and goes on; here a read error is thrown.
                throw new UncheckedIOException(e);
            }
        }
        // Unlike Bukkit, the embedded config.yml is not applied as defaults, so keys missing from
        // the file give the caller's fallback.
        config = new FileConfiguration(root) {};
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            }
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
