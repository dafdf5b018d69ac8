// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit;

/** A loaded world: a name and a spawn location. */
public class World {

    private final String name;
    private final Location spawn;

    public World(String name) {
        this.name = name;
        this.spawn = new Location(this, 0, 64, 0, 0, 0);
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn;
    }
}
