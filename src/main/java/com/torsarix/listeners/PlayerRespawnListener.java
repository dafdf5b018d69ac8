/*
 * Keeps eliminated players out of the game world on respawn by changing the event's respawn
 * location instead of teleporting afterwards. It acts when the player is in the game world when
 * the event fires, or would respawn there, and only if the data manager marks them eliminated. The
 * target is chosen in order: the configured lobby spawn, then the lobby world's spawn, then a
 * warning that leaves the location unchanged. No bypass permission is checked here.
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
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerRespawnListener implements Listener {

    private final TorsaRixPlugin plugin;

    public PlayerRespawnListener(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        String gameWorld = plugin.getPluginConfig().getGameWorld();

        // This checks the world the player is in when the event fires and the world of the respawn
        // location, so a respawn into the game world from another world is redirected too.
        if (!player.getWorld().getName().equals(gameWorld)
                && !event.getRespawnLocation().getWorld().getName().equals(gameWorld)) return;

        PlayerDataManager data = plugin.getDataManager();
        // isEliminated inserts nothing; players with no cached entry count as not eliminated and
        // respawn normally.
        if (!data.isEliminated(player.getUniqueId())) return;

        Location lobby = plugin.getPluginConfig().getLobbySpawn();
        if (lobby != null) {
            // Replacing the location makes the player appear directly at the lobby spawn, with no
            // teleport from the game world.
            event.setRespawnLocation(lobby);
        } else {
            String lobbyWorldName = plugin.getPluginConfig().getLobbyWorld();
            World lobbyWorld = plugin.getServer().getWorld(lobbyWorldName);
            if (lobbyWorld != null) {
                // Falls back to the lobby world's default spawn when getLobbySpawn returned null.
                event.setRespawnLocation(lobbyWorld.getSpawnLocation());
            } else {
                // The respawn location is left as the server chose it, so an eliminated player may
                // still respawn in the game world.
                plugin.getLogger().warning("Lobby world '" + lobbyWorldName
                        + "' is not loaded! Player " + player.getName() + " cannot be teleported on respawn.");
            }
        }
    }
}
