/*
 * Runs the plugin's startup and shutdown. On enable it writes the default config if none exists
 * and builds the config, player data and command hook managers, each given the plugin. It then
 * loads player data, registers the four event listeners and wires the hearts command. Listeners
 * and the command receive the plugin and reach the shared managers through its getters, so the
 * fields must be assigned before anything is registered. On disable the player data is saved.
 */
package com.torsarix;

import com.torsarix.commands.HeartsCommand;
import com.torsarix.config.PluginConfig;
import com.torsarix.data.PlayerDataManager;
import com.torsarix.hooks.CommandHookManager;
import com.torsarix.listeners.PlayerDeathListener;
import com.torsarix.listeners.PlayerJoinListener;
import com.torsarix.listeners.PlayerRespawnListener;
import com.torsarix.listeners.PlayerTeleportListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * TorsaRix — Core plugin entry point.
 *
 * Loads the config and player data, registers the death, respawn, join and
 * teleport listeners and the /hearts command, and saves player data on shutdown.
 */
public final class TorsaRixPlugin extends JavaPlugin {

    private PluginConfig pluginConfig;
    private PlayerDataManager dataManager;
    private CommandHookManager hookManager;

    @Override
    public void onEnable() {
        // The bundled config.yml is copied to the data folder only when no file is there yet, so
        // PluginConfig below always has a file to read.
        saveDefaultConfig();
        pluginConfig = new PluginConfig(this);
        dataManager = new PlayerDataManager(this);
        hookManager = new CommandHookManager(this);

        // Data is loaded before any listener or command is registered, so no handler of this
        // plugin can run against an unloaded store.
        dataManager.load();

        registerListeners();
        registerCommands();

        getLogger().info("TorsaRix enabled — game world: "
                + pluginConfig.getGameWorld() + ", lobby world: " + pluginConfig.getLobbyWorld());
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that failed before the data manager was created, where
        // there is nothing to save.
        if (dataManager != null) dataManager.save();
        getLogger().info("TorsaRix disabled — player data saved.");
    }

    // -----------------------------------------------------------------------
    // Registration helpers
    // -----------------------------------------------------------------------

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerDeathListener(this), this);
        pm.registerEvents(new PlayerRespawnListener(this), this);
        pm.registerEvents(new PlayerJoinListener(this), this);
        pm.registerEvents(new PlayerTeleportListener(this), this);
    }

    private void registerCommands() {
        // One instance serves as both executor and tab completer, so both share the same
        // permission rule and sub-command list.
        HeartsCommand executor = new HeartsCommand(this);
        // getCommand yields null when "hearts" is not declared in plugin.yml, and in that case the
        // executor is silently not attached.
        PluginCommand cmd = getCommand("hearts");
        if (cmd != null) {
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        }
    }

    // -----------------------------------------------------------------------
    // Accessors
    // -----------------------------------------------------------------------

    public PluginConfig getPluginConfig()      { return pluginConfig; }
    public PlayerDataManager getDataManager()  { return dataManager; }
    public CommandHookManager getHookManager() { return hookManager; }
}
