// Stand-in server written for this project (see README.md): it loads the plugin jars in plugins/
// and plays the world's part from console lines, since no game server can be had here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Loads each jar in plugins/ through its own class loader, then reads standard input line by line
 * and turns each line into a join, quit, death, respawn, teleport, permission grant, command or
 * tab completion on the shared Server, printing the usage text or the error message when a line is
 * too short or names an unknown player or world.
 */
public class StandInServer {

    private static final String LINES = "Console lines: join <player> <world>, quit <player>, die <player>,"
            + " respawn <player>, tp <player> <world>, perm <player> <node>, as <player> <command>,"
            + " tab <command>, stop, or any command";

    private final Server server;
    private boolean stopped;

    public StandInServer(Server server) {
        this.server = server;
    }

    /** Arguments: the worlds to load, the main world first. Run in the folder whose plugins/ holds the jars. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: java -jar stubs-1.0.jar <main world> [<world> ...]");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), out, args);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URL url = jar.toURI().toURL();
            try {
                server.loadPlugin(new URLClassLoader(new URL[] {url}, StandInServer.class.getClassLoader()));
            } catch (Exception e) {
                server.print("Could not load " + jar + ": " + e);
            }
        }
        server.print("Ready with the worlds " + String.join(", ", args) + ". " + LINES + ".");
        StandInServer console = new StandInServer(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (!console.stopped) console.run("stop");
    }

    /** Runs one console line, then the tasks queued for the next tick. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(server.getOfflinePlayer(words[1]), world(words[2]));
                case "quit" -> {
                    player(words[1]).setOnline(false);
                    server.print(words[1] + " left");
                }
                case "die" -> server.getPluginManager().callEvent(new PlayerDeathEvent(player(words[1])));
                case "respawn" -> respawn(player(words[1]));
                case "tp" -> player(words[1]).teleport(world(words[2]).getSpawnLocation());
                case "perm" -> server.getOfflinePlayer(words[1]).addPermission(words[2]);
                case "as" -> server.dispatchCommand(player(words[1]), words[2]);
                case "tab" -> server.print(server.tabComplete(server.getConsoleSender(), line.stripLeading().substring(4)).toString());
                case "stop" -> {
                    server.disablePlugins();
                    stopped = true;
                }
                default -> server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (IndexOutOfBoundsException e) {
            server.print(LINES);
        } catch (IllegalArgumentException e) {
            server.print(e.getMessage());
        }
        // Scheduled tasks run here, once after each console line, whereas a real Bukkit server
        // ticks about twenty times a second on its own; tasks queued while handling this line run
        // right after it, and those they queue wait for the next line.
        server.getScheduler().tick();
    }

    private void join(Player player, World world) {
        if (player.isOnline()) throw new IllegalArgumentException(player.getName() + " is already online");
        player.setOnline(true);
        server.print(player.getName() + " joined");
        player.setLocation(world.getSpawnLocation());
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    /** The player respawns at the main world's spawn, or where the event's listeners send it. */
    private void respawn(Player player) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, server.getWorlds().get(0).getSpawnLocation());
        server.getPluginManager().callEvent(event);
        player.setLocation(event.getRespawnLocation());
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("No world named " + name + " is loaded");
        return world;
    }
}
