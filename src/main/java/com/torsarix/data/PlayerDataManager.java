/*
 * Keeps each player's heart count and eliminated flag in two in-memory maps keyed by UUID, and
 * mirrors them to playerdata.yml in the plugin data folder. load() fills the maps from the players
 * section. Every setter that changes state calls save(), which rebuilds the whole YAML from the
 * maps and overwrites the file. Players with no entry read as the configured starting hearts and
 * not eliminated. initIfAbsent places those defaults in the maps without saving.
 */
package com.torsarix.data;

import com.torsarix.TorsaRixPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final TorsaRixPlugin plugin;
    private final File dataFile;
    /**
     * Replaced by a fresh object on each save, so it only ever holds what the last load or save
     * produced.
     */
    private YamlConfiguration yaml;

    // In-memory cache: UUID → hearts
    private final Map<UUID, Integer> heartMap = new HashMap<>();
    // In-memory cache: UUID → eliminated flag
    private final Map<UUID, Boolean> eliminatedMap = new HashMap<>();

    public PlayerDataManager(TorsaRixPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    public void load() {
        if (!dataFile.exists()) {
            plugin.getDataFolder().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create playerdata.yml: " + e.getMessage());
            }
        }
        yaml = YamlConfiguration.loadConfiguration(dataFile);

        ConfigurationSection section = yaml.getConfigurationSection("players");
        if (section == null) return;

        for (String uuidStr : section.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                // An entry without a hearts key gets the current starting-hearts value rather than
                // 0; a missing eliminated key reads as false.
                int hearts = section.getInt(uuidStr + ".hearts", plugin.getPluginConfig().getStartingHearts());
                boolean elim = section.getBoolean(uuidStr + ".eliminated", false);
                heartMap.put(uuid, hearts);
                eliminatedMap.put(uuid, elim);
            } catch (IllegalArgumentException ignored) {
                plugin.getLogger().warning("Invalid UUID in playerdata.yml: " + uuidStr);
            }
        }

        plugin.getLogger().info("Loaded data for " + heartMap.size() + " player(s).");
    }

    public void save() {
        // Starting from an empty configuration makes the file match the cache exactly; only UUIDs
        // in heartMap are written, each with its cached flag or false.
        yaml = new YamlConfiguration();
        for (Map.Entry<UUID, Integer> entry : heartMap.entrySet()) {
            String base = "players." + entry.getKey();
            yaml.set(base + ".hearts",     entry.getValue());
            yaml.set(base + ".eliminated", eliminatedMap.getOrDefault(entry.getKey(), false));
        }
        try {
            yaml.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save playerdata.yml: " + e.getMessage());
        }
    }

    // ── Hearts ────────────────────────────────────────────────────────────────

    public int getHearts(UUID uuid) {
        // Nothing is inserted here, so an unknown player reports whatever starting-hearts value
        // the config holds at the time of the call.
        return heartMap.getOrDefault(uuid, plugin.getPluginConfig().getStartingHearts());
    }

    public void setHearts(UUID uuid, int hearts) {
        // Negative values are clamped to 0, and the full file is rewritten on every call.
        heartMap.put(uuid, Math.max(0, hearts));
        save();
    }

    public void addHearts(UUID uuid, int amount) {
        // amount may be negative; for example, 3 hearts plus -5 gives -2, which setHearts stores
        // as 0.
        setHearts(uuid, getHearts(uuid) + amount);
    }

    /** Removes hearts and returns the new value. */
    public int removeHearts(UUID uuid, int amount) {
        // Clamping before the call makes the returned value equal the stored one; for example, 2
        // hearts minus 3 returns 0.
        int newVal = Math.max(0, getHearts(uuid) - amount);
        setHearts(uuid, newVal);
        return newVal;
    }

    // ── Eliminated ────────────────────────────────────────────────────────────

    public boolean isEliminated(UUID uuid) {
        return eliminatedMap.getOrDefault(uuid, false);
    }

    public void setEliminated(UUID uuid, boolean eliminated) {
        eliminatedMap.put(uuid, eliminated);
        save();
    }

    // ── Reset ─────────────────────────────────────────────────────────────────

    /** Resets a single player's data to the starting values. */
    public void reset(UUID uuid) {
        heartMap.put(uuid, plugin.getPluginConfig().getStartingHearts());
        eliminatedMap.put(uuid, false);
        save();
    }

    // ── Init on first join ────────────────────────────────────────────────────

    public void initIfAbsent(UUID uuid) {
        // Existing values are kept; nothing is saved here, so the new entry reaches the file with
        // the next save.
        heartMap.putIfAbsent(uuid, plugin.getPluginConfig().getStartingHearts());
        eliminatedMap.putIfAbsent(uuid, false);
    }
}
