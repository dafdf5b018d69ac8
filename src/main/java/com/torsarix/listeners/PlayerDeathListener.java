/*
 * Applies a one-heart penalty for each death in the configured game world. A death there removes a
 * heart through the data manager and fires the death hooks with the new count. It then marks the
 * player eliminated and fires the elimination hooks when the count reaches 0, or fires the
 * heart-loss hooks otherwise. Players already eliminated are skipped, so the hooks never fire
 * twice for one elimination.
 */
package com.torsarix.listeners;

import com.torsarix.TorsaRixPlugin;
import com.torsarix.data.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

    private final TorsaRixPlugin plugin;

    public PlayerDeathListener(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        // Only track deaths in the configured game world
        String gameWorld = plugin.getPluginConfig().getGameWorld();
        if (!player.getWorld().getName().equals(gameWorld)) return;

        PlayerDataManager data = plugin.getDataManager();
        // Places cached defaults before the eliminated check and heart removal, so a first death
        // starts from the configured starting hearts.
        data.initIfAbsent(player.getUniqueId());

        // Already eliminated — don't penalise further
        if (data.isEliminated(player.getUniqueId())) return;

        // This call saves the file. For example, 1 heart becomes 0 and takes the elimination
        // branch.
        int newHearts = data.removeHearts(player.getUniqueId(), 1);

        // Death hooks run on every penalised death, before either the elimination or the
        // heart-loss hooks.
        plugin.getHookManager().fireDeath(player, newHearts);

        // The count is clamped at 0, so this branch is entered exactly when the last heart is
        // gone.
        if (newHearts <= 0) {
            data.setEliminated(player.getUniqueId(), true);
            plugin.getHookManager().fireElimination(player);
            player.sendMessage("§c§lYou have been eliminated! §7You will be sent to the lobby.");
        } else {
            plugin.getHookManager().fireHeartLoss(player, newHearts);
            player.sendMessage("§c❤ §7You lost a heart! §eHearts remaining: §c" + newHearts);
        }
    }
}
