/*
 * Reads and writes the plugin's main configuration through the plugin's getConfig(), supplying a
 * default whenever a key is absent. Each getter reads the current in-memory configuration on every
 * call, so values loaded by reload() apply to later reads without rebuilding this object. The two
 * world setters change one key and save the file at once. getLobbySpawn combines the lobby world
 * name with an optional lobby-spawn section to build a Location, and the three hook getters supply
 * command lists to the hook manager.
 */
package com.torsarix.config;

import com.torsarix.TorsaRixPlugin;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class PluginConfig {

    private final TorsaRixPlugin plugin;

    public PluginConfig(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        plugin.reloadConfig();
    }

    // ── General ──────────────────────────────────────────────────────────────

    public int getStartingHearts() {
        // Defaults to 5 when the key is missing; the data manager uses this both as the initial
        // heart count and as the value reported for players it has no entry for.
        return plugin.getConfig().getInt("starting-hearts", 5);
    }

    public String getGameWorld() {
        return plugin.getConfig().getString("game-world", "world");
    }

    public void setGameWorld(String worldName) {
        plugin.getConfig().set("game-world", worldName);
        plugin.saveConfig();
    }

    public String getLobbyWorld() {
        return plugin.getConfig().getString("lobby-world", "world_lobby");
    }

    public void setLobbyWorld(String worldName) {
        plugin.getConfig().set("lobby-world", worldName);
        plugin.saveConfig();
    }

    /** Returns the configured lobby spawn, or null if the lobby world is not loaded. */
    public Location getLobbySpawn() {
        World world = plugin.getServer().getWorld(getLobbyWorld());
        if (world == null) return null;

        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("lobby-spawn");
        if (sec == null) return world.getSpawnLocation(); // fallback to world default spawn

        // Each missing key inside the section falls back on its own; for example, a section
        // holding only y: 70 gives (0.5, 70.0, 0.5) with yaw 0 and pitch 0.
        double x     = sec.getDouble("x",     0.5);
        double y     = sec.getDouble("y",     64.0);
        double z     = sec.getDouble("z",     0.5);
        // YAML numbers are read as doubles, but Location takes float yaw and pitch, hence the
        // casts.
        float  yaw   = (float) sec.getDouble("yaw",   0.0);
        float  pitch = (float) sec.getDouble("pitch", 0.0);
        return new Location(world, x, y, z, yaw, pitch);
    }

    // ── Command hooks ─────────────────────────────────────────────────────────

    public List<String> getOnHeartLossCommands() {
        // getStringList gives an empty list when the key is absent, so the hook manager then
        // dispatches nothing.
        return plugin.getConfig().getStringList("onHeartLoss");
    }

    public List<String> getOnDeathCommands() {
        return plugin.getConfig().getStringList("onDeath");
    }

    public List<String> getOnEliminationCommands() {
        return plugin.getConfig().getStringList("onElimination");
    }
}
