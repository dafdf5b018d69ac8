/*
 * Handles the admin /hearts command and its tab completion. onCommand checks the permission and
 * dispatches on the first argument, matched case-insensitively, to one method per sub-command.
 * Each method checks the argument count and resolves an online player. Where an amount is needed,
 * it parses that amount as a non-negative integer. It then calls PlayerDataManager or PluginConfig
 * and reports back to the sender, and for heart changes also to the target. Every path returns
 * true, so Bukkit never prints the plugin.yml usage text; errors are sent as messages instead. Tab
 * completion offers the same sub-commands, online player names, loaded world names and a few
 * sample amounts.
 */
package com.torsarix.commands;

import com.torsarix.TorsaRixPlugin;
import com.torsarix.data.PlayerDataManager;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles:
 *
 *   /hearts set  <player> <amount>          — Set a player's heart count
 *   /hearts add  <player> <amount>          — Add hearts to a player
 *   /hearts remove <player> <amount>        — Remove hearts from a player
 *   /hearts get  <player>                   — Check a player's hearts
 *   /hearts reset <player>                  — Reset a player to starting hearts
 *   /hearts setgameworld <world>            — Change the game world
 *   /hearts setlobbyworld <world>           — Change the lobby world
 *   /hearts reload                          — Reload config.yml
 *
 * Permission node: torsarix.admin
 */
public class HeartsCommand implements CommandExecutor, TabCompleter {

    /**
     * The data manager and config are fetched through this reference on every call rather than
     * cached.
     */
    private final TorsaRixPlugin plugin;

    public HeartsCommand(TorsaRixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        // The permission is checked before anything else, so even the help text is hidden from
        // non-admins.
        if (!sender.hasPermission("torsarix.admin")) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing lets "SET" or "Set" match; "help" and any unknown word both fall through to
        // the help text.
        return switch (args[0].toLowerCase()) {
            case "set"          -> cmdSet(sender, args);
            case "add"          -> cmdAdd(sender, args);
            case "remove"       -> cmdRemove(sender, args);
            case "get"          -> cmdGet(sender, args);
            case "reset"        -> cmdReset(sender, args);
            case "setgameworld" -> cmdSetGameWorld(sender, args);
            case "setlobbyworld"-> cmdSetLobbyWorld(sender, args);
            case "reload"       -> cmdReload(sender);
            case "help"         -> { sendHelp(sender); yield true; }
            default             -> { sendHelp(sender); yield true; }
        };
    }

    // -----------------------------------------------------------------------
    // Sub-commands
    // -----------------------------------------------------------------------

    private boolean cmdSet(CommandSender sender, String[] args) {
        // args[0] is the sub-command, so "/hearts set Steve 5" gives args = [set, Steve, 5] and
        // needs at least three entries.
        if (args.length < 3) return usage(sender, "/hearts set <player> <amount>");
        Player target = resolvePlayer(sender, args[1]);
        if (target == null) return true;

        // parseInt has already told the sender what was wrong when it returns -1, so this check
        // only ends the command; 0 is accepted, so "set Steve 0" goes through.
        int amount = parseInt(sender, args[2]);
        if (amount < 0) return true;

        plugin.getDataManager().setHearts(target.getUniqueId(), amount);
        sender.sendMessage("§aSet §e" + target.getName() + "'s §ahearts to §e" + amount + "§a.");
        target.sendMessage("§aYour hearts have been set to §e" + amount + "§a.");
        return true;
    }

    private boolean cmdAdd(CommandSender sender, String[] args) {
        if (args.length < 3) return usage(sender, "/hearts add <player> <amount>");
        Player target = resolvePlayer(sender, args[1]);
        if (target == null) return true;

        int amount = parseInt(sender, args[2]);
        if (amount < 0) return true;

        PlayerDataManager data = plugin.getDataManager();
        // The total is read back from the manager after adding rather than computed here, so the
        // message shows whatever the manager actually stored.
        data.addHearts(target.getUniqueId(), amount);
        int newTotal = data.getHearts(target.getUniqueId());
        sender.sendMessage("§aAdded §e" + amount + " §ahearts to §e" + target.getName()
                + "§a. Total: §e" + newTotal);
        target.sendMessage("§aYou gained §e" + amount + " §aheart(s)! Total: §e" + newTotal);
        return true;
    }

    private boolean cmdRemove(CommandSender sender, String[] args) {
        if (args.length < 3) return usage(sender, "/hearts remove <player> <amount>");
        Player target = resolvePlayer(sender, args[1]);
        if (target == null) return true;

        int amount = parseInt(sender, args[2]);
        if (amount < 0) return true;

        PlayerDataManager data = plugin.getDataManager();
        // removeHearts returns the resulting total, which is shown as is to both sender and
        // target.
        int newTotal = data.removeHearts(target.getUniqueId(), amount);
        sender.sendMessage("§cRemoved §e" + amount + " §chearts from §e" + target.getName()
                + "§c. Remaining: §e" + newTotal);
        target.sendMessage("§cYou lost §e" + amount + " §cheart(s)! Remaining: §e" + newTotal);
        return true;
    }

    private boolean cmdGet(CommandSender sender, String[] args) {
        if (args.length < 2) return usage(sender, "/hearts get <player>");
        Player target = resolvePlayer(sender, args[1]);
        if (target == null) return true;

        PlayerDataManager data = plugin.getDataManager();
        int hearts = data.getHearts(target.getUniqueId());
        // The elimination flag is queried separately and only adds the ELIMINATED tag to the same
        // line.
        boolean elim = data.isEliminated(target.getUniqueId());
        sender.sendMessage("§e" + target.getName() + "§7: §c" + hearts + " heart(s)"
                + (elim ? " §4[ELIMINATED]" : ""));
        return true;
    }

    private boolean cmdReset(CommandSender sender, String[] args) {
        if (args.length < 2) return usage(sender, "/hearts reset <player>");
        Player target = resolvePlayer(sender, args[1]);
        if (target == null) return true;

        plugin.getDataManager().reset(target.getUniqueId());
        // The figure in the messages comes from the config's starting value, not from reading the
        // player's stored hearts back after the reset.
        int starting = plugin.getPluginConfig().getStartingHearts();
        sender.sendMessage("§aReset §e" + target.getName() + "§a. Hearts restored to §e" + starting
                + "§a, elimination cleared.");
        target.sendMessage("§aYour hero status has been reset. Hearts: §e" + starting);
        return true;
    }

    private boolean cmdSetGameWorld(CommandSender sender, String[] args) {
        if (args.length < 2) return usage(sender, "/hearts setgameworld <world>");
        String worldName = args[1];
        // getWorld returns null for a name that is not a loaded world, so a typo is rejected
        // before it is written into the config.
        if (plugin.getServer().getWorld(worldName) == null) {
            sender.sendMessage("§cWorld '§e" + worldName + "§c' is not loaded on this server.");
            return true;
        }
        plugin.getPluginConfig().setGameWorld(worldName);
        sender.sendMessage("§aGame world set to §e" + worldName + "§a.");
        return true;
    }

    private boolean cmdSetLobbyWorld(CommandSender sender, String[] args) {
        if (args.length < 2) return usage(sender, "/hearts setlobbyworld <world>");
        String worldName = args[1];
        // Same loaded-world check as for the game world, applied before the lobby world is
        // changed.
        if (plugin.getServer().getWorld(worldName) == null) {
            sender.sendMessage("§cWorld '§e" + worldName + "§c' is not loaded on this server.");
            return true;
        }
        plugin.getPluginConfig().setLobbyWorld(worldName);
        sender.sendMessage("§aLobby world set to §e" + worldName + "§a.");
        return true;
    }

    private boolean cmdReload(CommandSender sender) {
        // Only the config is reloaded; player heart data is left as it is in memory.
        plugin.getPluginConfig().reload();
        sender.sendMessage("§aTorsaRix config reloaded.");
        return true;
    }

    // -----------------------------------------------------------------------
    // Tab completion
    // -----------------------------------------------------------------------

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender,
                                                @NotNull Command command,
                                                @NotNull String label,
                                                @NotNull String[] args) {
        // Without the permission no suggestions are given, matching the refusal in onCommand.
        if (!sender.hasPermission("torsarix.admin")) return List.of();

        // The first word is prefix-filtered, e.g. "se" yields set, setgameworld and setlobbyworld.
        if (args.length == 1) {
            return filter(List.of("set", "add", "remove", "get", "reset",
                    "setgameworld", "setlobbyworld", "reload", "help"), args[0]);
        }

        String sub = args[0].toLowerCase();

        if (args.length == 2) {
            if (List.of("set", "add", "remove", "get", "reset").contains(sub)) {
                // Only online player names are offered, since resolvePlayer accepts no one else;
                // the partial second word is matched case-insensitively.
                return Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getName)
                        .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
            if (sub.equals("setgameworld") || sub.equals("setlobbyworld")) {
                return Bukkit.getWorlds().stream()
                        .map(w -> w.getName())
                        .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        // Sample amounts are offered only for the three sub-commands that take an amount as the
        // third argument.
        if (args.length == 3 && List.of("set", "add", "remove").contains(sub)) {
            return filter(List.of("1", "2", "3", "5", "10"), args[2]);
        }

        return List.of();
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(new String[]{
                "§6§l── TorsaRix Commands ──",
                "§e/hearts set <player> <n>      §7— Set hearts",
                "§e/hearts add <player> <n>      §7— Add hearts",
                "§e/hearts remove <player> <n>   §7— Remove hearts",
                "§e/hearts get <player>          §7— Check hearts",
                "§e/hearts reset <player>        §7— Restore & un-eliminate",
                "§e/hearts setgameworld <world>  §7— Set game world",
                "§e/hearts setlobbyworld <world> §7— Set lobby world",
                "§e/hearts reload                §7— Reload config.yml"
        });
    }

    @Nullable
    private Player resolvePlayer(CommandSender sender, String name) {
        // A null result is reported to the sender here, so each caller only needs to return when
        // it gets null.
        Player target = Bukkit.getPlayer(name);
        if (target == null) {
            sender.sendMessage("§cPlayer '§e" + name + "§c' is not online.");
        }
        return target;
    }

    /**
     * Returns -1 as a sentinel after messaging the sender. "abc" and "3000000000", which exceeds
     * int range, both throw NumberFormatException, and "-2" parses but is negative; all three give
     * -1.
     */
    private int parseInt(CommandSender sender, String raw) {
        try {
            int v = Integer.parseInt(raw);
            if (v < 0) {
                sender.sendMessage("§cAmount must be 0 or greater.");
                return -1;
            }
            return v;
        } catch (NumberFormatException e) {
            sender.sendMessage("§c'§e" + raw + "§c' is not a valid number.");
            return -1;
        }
    }

    /**
     * Always returns true so callers can write "return usage(...)" and Bukkit does not add its own
     * usage text.
     */
    private boolean usage(CommandSender sender, String usage) {
        sender.sendMessage("§cUsage: §e" + usage);
        return true;
    }

    /**
     * Case-insensitive prefix match; an empty prefix keeps every option.
     */
    private List<String> filter(List<String> options, String prefix) {
        return options.stream()
                .filter(s -> s.toLowerCase().startsWith(prefix.toLowerCase()))
                .collect(Collectors.toList());
    }
}
