// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return world.getName() + " at " + x + ", " + y + ", " + z + " (yaw " + yaw + ", pitch " + pitch + ")";
    }
}
