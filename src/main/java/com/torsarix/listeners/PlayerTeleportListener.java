package com.torsarix.listeners;

import com.torsarix.TorsaRixPlugin;
import com.torsarix.data.PlayerDataManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleportListener implements Listener {

    private final TorsaRixPlugin plugin;

    public PlayerTeleportListener(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Blocks eliminated players from teleporting INTO the game world.
     * Teleports out of the game world or within it are allowed.
     * Also allows players WITH the torsarix.bypass permission.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        // Bypass is checked first, before any data lookup.
        if (player.hasPermission("torsarix.bypass")) return;

        PlayerDataManager data = plugin.getDataManager();
        if (!data.isEliminated(player.getUniqueId())) return;

        // Is the destination the game world?
        Location to = event.getTo();
        if (to == null) return;
        String gameWorld = plugin.getPluginConfig().getGameWorld();
        // Destinations outside the game world are never blocked.
        if (!to.getWorld().getName().equals(gameWorld)) return;

        // Allow it if they are already in the game world.
        String fromWorld = event.getFrom().getWorld().getName();
        // Moves within the game world are allowed, so an eliminated player already inside can
        // still teleport around.
        if (fromWorld.equals(gameWorld)) return;

        // Cancelling leaves the player at their origin location.
        event.setCancelled(true);
        player.sendMessage("§c§lYou are eliminated and cannot enter the game world.");
    }
}
