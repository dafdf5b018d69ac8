// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The running server: its worlds, players, plugins and commands, printing what happens to one stream. */
public class Server {

    private final File root;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Has every permission and prints what it is sent. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    /** A server in the folder root (plugins live in root/plugins/); the first world is the main one. */
    public Server(File root, PrintStream out, String... worldNames) {
        this.root = root;
        this.out = out;
        for (String name : worldNames) worlds.put(name, new World(name));
        Bukkit.setServer(this);
    }

    /** Prints a line to the console, without colour codes. */
    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    /** Reads plugin.yml through the loader, makes its commands, and enables its main class. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("no plugin.yml");
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((label, properties) -> {
                Object usage = properties instanceof Map<?, ?> map ? map.get("usage") : null;
                commands.put(label.toString().toLowerCase(), new PluginCommand(usage == null ? "/" + label : usage.toString()));
            });
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a plugin command; the stand-in has no other commands, so any other line is unknown. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!command.getExecutor().onCommand(sender, command, words[0], args)) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    /** Completions for a partly typed command line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        if (words.length == 1) {
            return commands.keySet().stream().filter(label -> label.startsWith(words[0].toLowerCase())).toList();
        }
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) return List.of();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        return command.getTabCompleter().onTabComplete(sender, command, words[0], args);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** The player of that name, online or not, made on first use. */
    public Player getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
    }

    /** The online player of that name, ignoring case, or null. */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }
}
