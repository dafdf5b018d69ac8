// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
