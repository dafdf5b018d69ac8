/*
 * On join, makes sure the player has cached data. If the player joins inside the game world while
 * eliminated and lacks torsarix.bypass, it warns them and moves them to the lobby. The teleport is
 * scheduled with runTask, so it runs on a later server tick instead of inside the join handler. It
 * tries the configured lobby spawn first, then the lobby world's default spawn, and logs a warning
 * if neither is available.
 */
package com.torsarix.listeners;

import com.torsarix.TorsaRixPlugin;
import com.torsarix.data.PlayerDataManager;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final TorsaRixPlugin plugin;

    public PlayerJoinListener(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Sends eliminated players who join inside the game world to the lobby.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PlayerDataManager data = plugin.getDataManager();

        // Ensure a data entry exists on first join
        data.initIfAbsent(player.getUniqueId());

        // Worlds are compared by exact name against the configured game world.
        String gameWorld = plugin.getPluginConfig().getGameWorld();
        String playerWorld = player.getWorld().getName();

        // Only enforce elimination inside the game world
        if (!playerWorld.equals(gameWorld)) return;

        if (!data.isEliminated(player.getUniqueId())) return;

        // Bypass permission check — admins can join normally
        if (player.hasPermission("torsarix.bypass")) return;

        player.sendMessage("§c§lYou are eliminated and cannot enter the game world.");

        // Teleport on the next tick
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // The lobby is resolved when the task runs, not at join time, so configuration read at
            // that moment is used.
            Location lobby = plugin.getPluginConfig().getLobbySpawn();
            if (lobby != null) {
                player.teleport(lobby);
            } else {
                // Reached when getLobbySpawn returned null, which it does when the lobby world
                // lookup fails.
                String lobbyWorldName = plugin.getPluginConfig().getLobbyWorld();
                World lobbyWorld = plugin.getServer().getWorld(lobbyWorldName);
                if (lobbyWorld != null) {
                    player.teleport(lobbyWorld.getSpawnLocation());
                } else {
                    // The player stays where they joined, and nothing retries the teleport.
                    plugin.getLogger().warning("Lobby world '" + lobbyWorldName
                            + "' is not loaded! Cannot teleport eliminated player " + player.getName() + " on join.");
                }
            }
        });
    }
}
