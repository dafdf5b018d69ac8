/*
 * Tests the hearts plugin end to end: each test builds a fresh server in a temporary folder with
 * the worlds world, world_lobby and arena, enables the plugin from the test class loader, and puts
 * Alex online in world. Console lines then drive commands and player actions. Assertions check the
 * printed output, the YAML files in plugins/TorsaRix/ and the world a player ends up in. All
 * output lands in one buffer, which run clears first.
 */
package com.torsarix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job through the stand-in server, which enables the plugin from plugin.yml and runs console lines. */
class TorsaRixPluginTest {

    /**
     * JUnit gives each test a new empty folder, so no config.yml or playerdata.yml carries over
     * from another test.
     */
    @TempDir
    File root;
    /**
     * Collects everything printed, including plugin log lines and player messages, which appear as
     * "(to Alex) ...".
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer console;

    @BeforeEach
    void start() throws Exception {
        // The first name is the main world; world and world_lobby are the configured defaults, and
        // arena is an extra loaded world.
        Server server = new Server(root, new PrintStream(out, true, UTF_8), "world", "world_lobby", "arena");
        server.loadPlugin(getClass().getClassLoader());
        console = new StandInServer(server);
        // Alex is online in the game world from the start, so tests can act on Alex without
        // joining first.
        console.run("join Alex world");
    }

    /** Runs console lines and returns what the server printed for them. */
    private String run(String... lines) {
        // Clearing first drops the enable log and earlier output, so each check sees only what
        // these lines printed.
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(UTF_8);
    }

    private Path file(String name) {
        // The data folder is plugins/ plus the name from plugin.yml.
        return root.toPath().resolve("plugins/TorsaRix/" + name);
    }

    private void config(String yaml) throws IOException {
        // The config is read once and kept, so the file change only counts after the reload below.
        Files.writeString(file("config.yml"), yaml);
        run("hearts reload");
    }

    private String worldOf(String player) {
        // Bukkit.getPlayer gives null for a player who is offline, so this only works for an
        // online player.
        return Bukkit.getPlayer(player).getWorld().getName();
    }

    @Test
    void enableWritesTheDefaultConfigAndDisableSavesPlayerData() throws IOException {
        // The enable log is still in the buffer because no run has cleared it yet.
        assertTrue(out.toString(UTF_8).contains("game world: world, lobby world: world_lobby"));
        assertTrue(Files.readString(file("config.yml")).contains("starting-hearts: 5"));
        // Player data is written when the server stops, so the file is checked only after stop.
        run("stop");
        assertTrue(Files.readString(file("playerdata.yml")).contains("hearts: 5"));
    }

    @Test
    void setChangesHearts() {
        assertTrue(run("hearts set Alex 3", "hearts get Alex").contains("Alex: 3 heart(s)"));
    }

    @Test
    void addAddsHearts() {
        // 3 set plus 2 added gives a total of 5.
        assertTrue(run("hearts set Alex 3", "hearts add Alex 2").contains("Total: 5"));
    }

    @Test
    void removeTakesHeartsAndStopsAtZero() {
        assertTrue(run("hearts remove Alex 2").contains("Remaining: 3"));
        // 3 minus 9 stops at 0 instead of going to -6.
        assertTrue(run("hearts remove Alex 9").contains("Remaining: 0"));
    }

    @Test
    void getShowsHearts() {
        // A lower-case name still finds Alex, and the reply uses the stored spelling.
        String shown = run("hearts get alex");
        assertTrue(shown.contains("Alex: 5 heart(s)"));
        assertFalse(shown.contains("ELIMINATED"));
    }

    @Test
    void resetRestoresStartingHeartsAndClearsElimination() {
        run("hearts set Alex 1", "die Alex", "hearts reset Alex");
        // endsWith pins the last line, proving no [ELIMINATED] tag follows after 1 - 1 = 0
        // eliminated Alex.
        assertTrue(run("hearts get Alex").endsWith("Alex: 5 heart(s)\n"));
    }

    @Test
    void setGameWorldSavesOnlyALoadedWorld() throws IOException {
        run("hearts setgameworld arena");
        assertTrue(run("hearts setgameworld nether").contains("'nether' is not loaded"));
        // The refused nether call leaves arena from the first call in config.yml.
        assertTrue(Files.readString(file("config.yml")).contains("game-world: arena"));
    }

    @Test
    void setLobbyWorldSavesOnlyALoadedWorld() throws IOException {
        run("hearts setlobbyworld arena");
        assertTrue(run("hearts setlobbyworld nether").contains("'nether' is not loaded"));
        assertTrue(Files.readString(file("config.yml")).contains("lobby-world: arena"));
    }

    @Test
    void reloadRereadsTheConfig() throws IOException {
        config("starting-hearts: 9\n");
        // Bob joins after the reload, so a new player starts with 9.
        assertTrue(run("join Bob world", "hearts get Bob").contains("Bob: 9 heart(s)"));
    }

    @Test
    void helpAndRefusals() {
        // No sub-command, help and an unknown sub-command all print the help list.
        for (String line : new String[] {"hearts", "hearts help", "hearts what"}) {
            assertTrue(run(line).contains("TorsaRix Commands"));
        }
        // Without torsarix.admin the command is refused, and the reply goes to Alex, not the
        // console.
        assertTrue(run("as Alex hearts get Alex").contains("(to Alex) You do not have permission"));
        assertTrue(run("perm Alex torsarix.admin", "as Alex hearts get Alex").contains("(to Alex) Alex: 5"));
        assertTrue(run("hearts set Alex").contains("Usage: /hearts set <player> <amount>"));
        assertTrue(run("hearts set Bob 3").contains("'Bob' is not online"));
        assertTrue(run("hearts set Alex three").contains("not a valid number"));
        assertTrue(run("hearts add Alex -2").contains("must be 0 or greater"));
        // None of the refused commands changed Alex's hearts.
        assertTrue(run("hearts get Alex").contains("Alex: 5 heart(s)"));
    }

    @Test
    void tabCompletesSubCommandsPlayersWorldsAndAmounts() {
        assertEquals("[set, setgameworld, setlobbyworld]\n", run("tab hearts s"));
        assertEquals("[Alex]\n", run("tab hearts get a"));
        assertEquals("[world, world_lobby]\n", run("tab hearts setlobbyworld w"));
        // A trailing space starts an empty amount argument, which offers these fixed suggestions.
        assertEquals("[1, 2, 3, 5, 10]\n", run("tab hearts add Alex "));
    }

    @Test
    void deathInTheGameWorldCostsAHeartAndZeroEliminates() {
        // 5 minus one death gives 4.
        assertTrue(run("die Alex").contains("Hearts remaining: 4"));
        assertTrue(run("hearts set Alex 1", "die Alex").contains("You have been eliminated!"));
        assertTrue(run("hearts get Alex").contains("Alex: 0 heart(s) [ELIMINATED]"));
    }

    @Test
    void deathsOutsideTheGameWorldOrOfEliminatedPlayersCostNothing() {
        run("tp Alex world_lobby", "die Alex", "tp Alex world");
        assertTrue(run("hearts get Alex").contains("Alex: 5 heart(s)"));
        // Eliminated at 0, then 2 added; the last death costs nothing and the elimination stays.
        run("hearts set Alex 1", "die Alex", "hearts add Alex 2", "die Alex");
        assertTrue(run("hearts get Alex").contains("Alex: 2 heart(s) [ELIMINATED]"));
    }

    @Test
    void hooksRunConsoleCommandsWithPlaceholders() throws IOException {
        config("onDeath: ['died %player% %hearts% %world%']\n"
                + "onHeartLoss: ['lost %player% %hearts%']\nonElimination: ['out %player% %hearts%']\n");
        String lost = run("die Alex");
        // Each hook runs as a console command, so its filled-in text shows as an unknown command;
        // %hearts% is the count after the loss.
        assertTrue(lost.contains("Unknown command: died Alex 4 world"));
        assertTrue(lost.contains("Unknown command: lost Alex 4"));
        String eliminated = run("hearts set Alex 1", "die Alex");
        assertTrue(eliminated.contains("Unknown command: died Alex 0 world"));
        assertTrue(eliminated.contains("Unknown command: out Alex 0"));
        // On elimination only onDeath and onElimination run, not onHeartLoss.
        assertFalse(eliminated.contains("lost"));
    }

    @Test
    void eliminatedPlayerRespawnsAtTheLobbySpawn() {
        // A living player respawns at the world spawn.
        assertTrue(run("respawn Alex").contains("Alex is in world at 0.0, 64.0, 0.0"));
        run("hearts set Alex 1", "die Alex");
        // The 0.5 coordinates come from a lobby spawn in the default config; the next test
        // replaces the config and gets 0.0 instead.
        assertTrue(run("respawn Alex").contains("Alex is in world_lobby at 0.5, 64.0, 0.5"));
        run("die Alex");
        // Dying again while eliminated still respawns at the lobby.
        assertTrue(run("respawn Alex").contains("Alex is in world_lobby at 0.5, 64.0, 0.5"));
    }

    @Test
    void withoutALobbySpawnTheLobbyWorldSpawnIsUsed() throws IOException {
        config("lobby-world: world_lobby\n");
        run("hearts set Alex 1", "die Alex");
        assertTrue(run("respawn Alex").contains("Alex is in world_lobby at 0.0, 64.0, 0.0"));
    }

    @Test
    void eliminatedPlayerJoiningTheGameWorldIsSentToTheLobbyUnlessBypassed() {
        run("hearts set Alex 1", "die Alex", "quit Alex");
        assertTrue(run("join Alex world").contains("cannot enter the game world"));
        assertEquals("world_lobby", worldOf("Alex"));
        // With torsarix.bypass the same join stays in the game world.
        run("quit Alex", "perm Alex torsarix.bypass", "join Alex world");
        assertEquals("world", worldOf("Alex"));
    }

    @Test
    void eliminatedPlayerCannotTeleportIntoTheGameWorldUnlessBypassed() {
        // Alex is still in world after dying, so a teleport within the game world goes through;
        // only entering from another world is blocked.
        assertTrue(run("hearts set Alex 1", "die Alex", "tp Alex world").contains("Alex is in world at"));
        assertTrue(run("tp Alex world_lobby", "tp Alex world").contains("cannot enter the game world"));
        assertEquals("world_lobby", worldOf("Alex"));
        run("perm Alex torsarix.bypass", "tp Alex world");
        assertEquals("world", worldOf("Alex"));
    }

    @Test
    void heartsAndEliminationSurviveARestart() throws Exception {
        run("join Bob world", "hearts set Bob 3", "hearts set Alex 1", "die Alex", "stop");
        // A new server on the same folder reads the saved data back; Bob must rejoin to be found
        // online.
        start();
        String shown = run("join Bob world", "hearts get Alex", "hearts get Bob");
        assertTrue(shown.contains("Alex: 0 heart(s) [ELIMINATED]"));
        assertTrue(shown.contains("Bob: 3 heart(s)"));
    }
}
