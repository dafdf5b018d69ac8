// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

/** Static access to the running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }
}
