// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.command;

public interface CommandExecutor {

    /** Returns false when the usage from plugin.yml should be sent back. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
