/*
 * Turns configured command templates into console commands for one player. Each fire method
 * fetches its list from PluginConfig at call time, so lists loaded by a config reload apply to the
 * next event. It passes the list with a heart count to runCommands, which fills in the
 * placeholders and dispatches each result as the console sender. Elimination always reports 0
 * hearts.
 */
package com.torsarix.hooks;

import com.torsarix.TorsaRixPlugin;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Fires the onHeartLoss / onDeath / onElimination command lists from
 * config.yml whenever the corresponding event occurs.
 *
 * Placeholders supported in command strings:
 *   %player%  → player's name
 *   %hearts%  → hearts remaining
 *   %world%   → world name
 */
public class CommandHookManager {

    private final TorsaRixPlugin plugin;

    public CommandHookManager(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public void fireHeartLoss(Player player, int heartsRemaining) {
        List<String> cmds = plugin.getPluginConfig().getOnHeartLossCommands();
        runCommands(cmds, player, heartsRemaining);
    }

    public void fireDeath(Player player, int heartsRemaining) {
        List<String> cmds = plugin.getPluginConfig().getOnDeathCommands();
        runCommands(cmds, player, heartsRemaining);
    }

    public void fireElimination(Player player) {
        List<String> cmds = plugin.getPluginConfig().getOnEliminationCommands();
        runCommands(cmds, player, 0);
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private void runCommands(List<String> templates, Player player, int hearts) {
        // A null or empty list means there is nothing to dispatch, and the world lookup is
        // skipped.
        if (templates == null || templates.isEmpty()) return;

        // The world name is read once per batch, so every command in the list sees the same value.
        String worldName = player.getWorld().getName();

        for (String template : templates) {
            String cmd = applyPlaceholders(template, player.getName(), hearts, worldName);
            // A command that throws is logged, and the loop goes on with the remaining templates.
            try {
                plugin.getServer().dispatchCommand(
                        plugin.getServer().getConsoleSender(), cmd);
            } catch (Exception e) {
                plugin.getLogger().warning("Hook command failed [" + cmd + "]: " + e.getMessage());
            }
        }
    }

    private String applyPlaceholders(String template, String playerName, int hearts, String world) {
        // Literal replacement of every occurrence; for example, "give %player% apple %hearts%" for
        // PlayerOne with 3 hearts becomes "give PlayerOne apple 3".
        return template
                .replace("%player%",  playerName)
                .replace("%hearts%",  String.valueOf(hearts))
                .replace("%world%",   world);
    }
}
