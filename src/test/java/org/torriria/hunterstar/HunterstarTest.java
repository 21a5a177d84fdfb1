/*
 * Runs scripted sessions through Knot.play and checks the text they return, which the helpers read
 * as status lines tagged [t=N]. One test turns on data generation through a system property and
 * expects a single hunterstar pack. The other plays one Homelander script twice, changing only the
 * laser command and the damage type of Steve's last hit. It then checks counted messages, sky
 * colour, distances, health and effects at set ticks.
 */
package org.torriria.hunterstar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.knot.Knot;
import org.junit.jupiter.api.Test;

class HunterstarTest {
    /**
     * Returns the first output line that starts with [t=tick]; if that tick printed no line,
     * orElseThrow throws NoSuchElementException and the test fails.
     */
    private static String line(String out, int tick) {
        return out.lines().filter(line -> line.startsWith("[t=" + tick + "]")).findFirst().orElseThrow();
    }

    private static double dist(String out, int tick) {
        // The greedy .* backtracks to the last Homelander that still has a dist= after it, and the
        // lazy part takes the first value there: "Homelander hp=300.0 ... dist=87.5 |" gives 87.5;
        // with no match the whole line reaches parseDouble, which throws.
        return Double.parseDouble(line(out, tick).replaceAll(".*Homelander.*? dist=(\\S+).*", "$1"));
    }

    private static int red(String out, int tick) {
        // Reads the two hex digits after the first sky=#, which are the red byte of the printed
        // colour: sky=#78A7FF gives 0x78, that is 120.
        return Integer.parseInt(line(out, tick).split("sky=#")[1].substring(0, 2), 16);
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        System.setProperty("fabric-api.datagen", "true");
        try {
            assertEquals("Data generation: [Pack[modId=hunterstar]]", Knot.play().trim());
        } finally {
            System.clearProperty("fabric-api.datagen");
        }
    }

    @Test
    void homelanderJobsFromTheConsole() throws Exception {
        for (String kill : List.of("generic", "explosion")) {
            String lasers = Knot.play("homelander spawn", kill.equals("generic") ? "homelander laser"
                    : "homelander attack laser_sweep", "wait 60");
            // The dist=0.0 entry is Steve measured to himself, so this asks that he burn with 1.0
            // to 13.0 health at tick 60.
            assertTrue(line(lasers, 20).matches(".*packets=\\{homelander_laser=.*skins=\\{Homelander=hunterstar:entity/homelander, Steve=minecraft:.*")
                    && line(lasers, 60).matches(".*Steve hp=([1-9]|1[0-3])\\.0 \\S+ \\S+ \\S+ dist=0.0 burning.*"));
            // lines=[1-9] accepts any count whose first digit is nonzero, so only the laser_sweep
            // run must have drawn lines at tick 60.
            assertTrue(kill.equals("generic") || line(lasers, 60).matches(".*lines=[1-9].*"));
            String out = Knot.play(("/homelander spawn, op Steve, /homelander spawn, homelander warningtime 3, wait 40, "
                    + "homelander warningtime 1, wait 60, homelander warningtime 0, homelander warningtime 2, "
                    + "homelander attack mob_burst, homelander attack mob-sweep, summon zombie 10 72 -10, "
                    + "summon zombie -10 72 10, homelander attack mob_burst, wait 20, summon zombie 10 72 -10, "
                    + "summon zombie -10 72 10, homelander attack mob_sweep, wait 80, homelander grab-attack, wait 60, "
                    + "homelander ground-grab, wait 60, homelander remove, homelander laser, homelander grab-attack, "
                    + "homelander ground-grab, homelander attack mob-burst, homelander attack laser-sweep, "
                    + "homelander attack mob-sweep, homelander spawn, /homelander execute low-hp-pity, /homelander laser, "
                    + "wait 160, homelander remove, homelander spawn, damage Homelander 5 in_fire, damage Homelander 5 fall, "
                    + "damage Homelander 5 explosion, damage Homelander 5 generic, damage Steve 1 in_fire, "
                    + "damage Steve 1 fall, damage Steve 6 " + kill + ", break 0 64 400, wait 60, break 0 64 0, wait 60, drink, wait 8")
                    .split(", "));
            // With limit -1, split keeps trailing empty pieces, so a phrase found n times, even at
            // the very end, yields n+1 pieces and a count of n.
            assertEquals(List.of(3, 2, 1, 9, 5, 2, 3, 4), Stream.of("against Steve", "Updated 1", "Updated 0",
                    " on 0 Homelander", " on 1 Homelander", "Removed 1", "invulnerable", "Applied")
                    .map(text -> out.split(text, -1).length - 1).toList());
            // 0x78 is the red byte of the #78A7FF checked at tick 100, so tick 20 must be redder
            // than that colour and tick 40 redder still.
            assertTrue(line(out, 20).contains("sky=20") && line(out, 60).matches(".*barrier=1, .*trail=.*sky=1}.*")
                    && red(out, 40) > red(out, 20) && red(out, 20) > 0x78 && line(out, 100).contains("sky=#78A7FF"));
            assertTrue(dist(out, 20) > 85 && dist(out, 100) < 20 && !(line(out, 120) + line(out, 200)).contains("Zombie"));
            // The first pattern needs a y of 90 to 99 after the x; the second rejects exactly
            // (0.5, 64.0, 0.5) yet still requires y 64.0.
            assertTrue(line(out, 260).matches(".*Steve hp=20.0 pos=\\(\\S+ 9\\d.*") && dist(out, 260) > 5
                    && line(out, 320).matches(".*Steve hp=8.0 pos=\\((?!0.5, 64.0, 0.5\\))\\S+ 64.0,.*"));
            assertTrue(line(out, 480).contains("Steve hp=8.0") && !line(out, 540).contains("hp=300.0"));
            assertTrue(line(out, 540).contains("hp=295.0") && dist(out, 600) < 40);
            assertEquals(kill.equals("generic"), dist(out, 540) > 60);
            assertTrue(line(out, 640).contains("effects=[strength, resistance, speed] potions=2"));
        }
    }
}
