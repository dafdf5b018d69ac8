// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Tasks queued with runTask run on the next tick. */
public class BukkitScheduler {

    private final List<Runnable> queue = new ArrayList<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        queue.add(task);
    }

    /** Runs the tasks queued before this tick; those they queue wait for the next one. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(queue);
        queue.clear();
        due.forEach(Runnable::run);
    }
}
