/*
 * Checks World, Link and Mygui directly, without clicks: each test builds its own World on the
 * shared game, and Ui.map clears that World until country 14 is the nuked one. Tests set owners
 * and troops through own and the land array, then call a rule method and check the counts, the log
 * lines or the drawn pixels. attack and cpu_attack are called on the event thread through Ui.edt.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, the map drawing (job 21) and Mygui (job 22). */
class RulesTest {
    /**
     * attack's lines are read from this game's data_log.
     */
    final Risk r = Ui.game();
    final World w = new World(r);
    final Country[] land = w.mycountry;

    RulesTest() {
        Ui.map(w);
    }

    void own(int player, int... countries) {
        for (int c : countries) land[c].owner = player;
    }

    @Test
    void attackComparesHighestDiceTiesToTheDefenderAtMostTwiceAndNoMoreThanItsArmies() {
        // Each case pairs the armies chosen for attacking with the defender's armies.
        int[][] cases = {{3, 5}, {1, 5}, {3, 1}}; // armies chosen, defender's armies
        Ui.edt(() -> {
            for (int round = 0; round < 200; round++) {
                for (int[] c : cases) {
                    land[0].owner = 1;
                    land[0].troops = 10;
                    land[1].owner = 2;
                    land[1].troops = c[1];
                    w.attack(0, 1, c[0]);
                    int k = 0;
                    while (!r.data_log.get(k).contains("Dice A:")) k++;
                    // Splitting on runs of non-digits gives the attacker's three dice in 0 to 2
                    // and the defender's two in 3 and 4.
                    String[] dice = r.data_log.get(k).replaceAll(".*Dice A:", "").split("[^0-9]+");
                    // For {3, 5} there are 2 fights, for {1, 5} and {3, 1} only 1.
                    int fights = Math.min(2, Math.min(c[0], c[1])), won = 0;
                    assertEquals(fights, k);
                    // String compareTo orders single digits as numbers do, so each side's dice
                    // must be sorted from high to low.
                    assertTrue(dice[0].compareTo(dice[1]) >= 0 && dice[1].compareTo(dice[2]) >= 0 && dice[3].compareTo(dice[4]) >= 0);
                    // Only a strictly higher die wins, so ties count for the defender.
                    for (int i = 0; i < fights; i++) if (dice[i].compareTo(dice[3 + i]) > 0) won++;
                    assertEquals(c[1] - won, land[1].troops);
                    // The attacker loses one army for each fight it does not win: 10 - (fights -
                    // won).
                    assertEquals(10 - fights + won, land[0].troops);
                }
            }
        });
    }

    @Test
    void computerAttacksEachLinkedEnemyUntilItIsEmptiedOrStronger() {
        own(1, 0, 3);
        own(2, 1, 4);
        land[0].troops = 2;
        // Country 0 is player 1's with 2 armies.
        land[1].troops = 5; // stronger: no attack
        land[3].troops = 30;
        land[4].troops = 3; // takes more than one round
        Ui.edt(() -> w.cpu_attack(1));
        assertEquals(5, land[1].troops);
        assertEquals(1, land[4].owner);
    }

    @Test
    void scoreAllocationAndEnergyAtTheirThresholds() {
        // A player with no countries gets an allocation of 0.
        assertEquals(0, w.allocation(0));
        // Five single countries: score 5, allocation 3.
        own(0, 0, 1, 3, 4, 6);
        assertEquals(5, w.score(0));
        assertEquals(3, w.allocation(0));
        own(0, 2); // continent 0 is whole: 6 countries, score 8
        assertEquals(8, w.score(0));
        assertEquals(4, w.allocation(0));
        assertEquals(4, w.energy(0));
        // Emptying country 6 breaks the continent, giving score 7 and energy 3.
        own(-1, 6);
        assertEquals(3, w.energy(0)); // score 7
        own(0, 6, 7);
        assertEquals(5, w.allocation(0)); // score 9
    }

    @Test
    void continentWithTheNukedCountryNeedsOnlyTheOthers() {
        // With 14 nuked, holding 12 and 13 counts as one whole continent.
        own(0, 12, 13);
        assertEquals(1, w.ccount(0));
        assertEquals(4, w.score(0));
    }

    @Test
    void removedLinksLeaveTheOthersContiguous() {
        Link l = new Link();
        l.add(0, 1);
        l.add(1, 2);
        l.add(2, 3);
        // The test expects remove(1) to drop both links of country 1, leaving 2-3 and then 4-5 in
        // the first slots, so slot 2 of fromCountry reads -1.
        l.remove(1);
        assertFalse(l.islinked(0, 1));
        assertTrue(l.islinked(3, 2));
        l.add(4, 5);
        assertTrue(l.islinked(5, 4));
        assertEquals(-1, l.fromCountry[2]);
    }

    /**
     * Points the mouse at country c, offset 16 from its x and y as Ui.click does, then asks
     * moretroop to add 3 armies for player 0 and returns its result.
     */
    int more(int c) {
        w.mouse(land[c].x + 16, land[c].y + 16);
        return w.moretroop(0, 3);
    }

    @Test
    void moreArmiesGoOnAnOwnCountryOrClaimOnlyAnEmptyLinkedOne() {
        own(0, 0);
        own(1, 3);
        land[0].troops = land[3].troops = 1;
        // Linking 0 to 14 means a refused 14 is refused for being nuked, not for being unlinked.
        w.mylink.add(0, 14);
        assertEquals(1, more(0));
        assertEquals(4, land[0].troops);
        assertEquals(0, more(3)); // an enemy's
        assertEquals(0, more(6)); // empty, not linked
        assertEquals(0, more(14)); // nuked
        assertEquals(-1, land[14].owner);
        // Claiming empty country 1 gives it all 3 armies.
        assertEquals(1, more(1));
        assertEquals(0, land[1].owner);
        assertEquals(3, land[1].troops);
    }

    @Test
    void mapDrawsLinksHighlightOwnersAndTheWasteland() {
        own(3, 3);
        // Hovering over country 0 selects it, which colours its links cyan.
        w.mouse(land[0].x + 16, land[0].y + 16);
        BufferedImage map = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        w.draw(map.getGraphics());
        assertEquals(Color.cyan.getRGB(), map.getRGB(146, 151)); // link 0-1, 0 selected
        assertEquals(Color.yellow.getRGB(), map.getRGB(666, 136)); // link 7-9
        assertEquals(Color.red.getRGB(), map.getRGB(land[3].x + 16, land[3].y + 16)); // player 3's sprite
        int wasteland = 0;
        // Counts yellow pixels in a box just below country 14's sprite.
        for (int x = land[14].x - 20; x < land[14].x + 52; x++) {
            for (int y = land[14].y + 32; y < land[14].y + 46; y++) if (map.getRGB(x, y) == Color.yellow.getRGB()) wasteland++;
        }
        assertTrue(wasteland > 0);
    }

    @Test
    void myguiFrameDrawsABoxWithATitleBar() {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // The box is 100 by 50 at (20, 30), with the title "T".
        new Mygui().frame(img.getGraphics(), 20, 30, 100, 50, "T");
        // Inside the box is white; the left edge at x = 20 is blue.
        assertEquals(Color.white.getRGB(), img.getRGB(60, 60));
        assertEquals(Color.blue.getRGB(), img.getRGB(20, 60));
        assertEquals(Color.blue.getRGB(), img.getRGB(140, 20)); // the 130 px title bar
    }
}
