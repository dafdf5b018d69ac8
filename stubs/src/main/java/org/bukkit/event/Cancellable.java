// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
