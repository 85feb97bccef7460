// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package io.papermc.paper.plugin.configuration;

public interface PluginMeta {
    String getVersion();
}
