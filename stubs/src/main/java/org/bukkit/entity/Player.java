// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

/** A player the server has seen, online or not, with the permission nodes granted to it. */
public class Player implements OfflinePlayer, CommandSender {

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean online;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same UUID for the same name at every start, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        server.print("(to " + name + ") " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setLocation(Location location) {
        this.location = location;
        server.print(name + " is in " + location);
    }

    /** Fires a PlayerTeleportEvent and moves the player unless a listener cancels it. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, location, to);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        setLocation(event.getTo());
        return true;
    }
}
