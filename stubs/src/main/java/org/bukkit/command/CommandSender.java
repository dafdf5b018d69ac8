// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    default void sendMessage(String[] messages) {
        for (String message : messages) sendMessage(message);
    }

    boolean hasPermission(String node);
}
