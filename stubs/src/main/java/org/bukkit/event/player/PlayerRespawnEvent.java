// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Fired while the player is still where it died; the player then moves to the respawn location. */
public class PlayerRespawnEvent extends PlayerEvent {

    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation) {
        super(player);
        this.respawnLocation = respawnLocation;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public void setRespawnLocation(Location respawnLocation) {
        this.respawnLocation = respawnLocation;
    }
}
