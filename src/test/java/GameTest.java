/*
 * Plays a game through one shared game window: each test resets the board with Ui.setup, clicks
 * countries on the map label or the Done button, answers the option dialogs, then polls the Risk
 * fields until the computers' turns, run by the update ticks on the event thread, have finished.
 * Every test gets the same window from Ui.game and changes its state, so each test builds the
 * state it reads. The armies helper checks placements by summing troops per owner.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

/** A game played through the map, the Done button and the update thread (jobs 5 and 12 to 20). */
class GameTest {
    /**
     * The same Risk for every test, since Ui.game keeps the first one it starts.
     */
    final Risk r = Ui.game();
    /**
     * Read when JUnit builds the test object, which it does once per test method.
     */
    final Country[] land = r.myworld.mycountry;

    /**
     * Sums troops over the countries whose owner equals player; with -1 it totals the empty
     * countries, which Ui.setup gives 0 troops.
     */
    int armies(int player) {
        int n = 0;
        for (Country c : land) if (c.owner == player) n += c.troops;
        return n;
    }

    @Test
    void welcomeClickAsksTheNameOnceAndStartsAGame() {
        r.gamestate = Risk.State.WELCOME;
        // With nameset cleared, the click must ask for a name; an empty answer leaves the preset
        // "Human" as player 0's name.
        r.nameset = false;
        r.player_name = "Human";
        Ui.click(r, 0);
        Ui.answer("Player Name", "", "ok");
        Ui.waitFor(() -> r.gamestate == Risk.State.GAME);
        assertEquals("Human", r.myplayer[0].name);
        // The name is now set, so a second welcome click must start the game without showing the
        // name dialog.
        r.gamestate = Risk.State.WELCOME;
        Ui.click(r, 0);
        assertNull(Ui.dialog("Player Name"));
        assertEquals(Risk.State.GAME, r.gamestate);
    }

    @Test
    void markingPlacesOneArmyOnAnEmptyCountryAndPassesTheTurn() {
        // No owners are passed, so the setup loop changes no country.
        Ui.setup(r, 0, 0, 0);
        Ui.click(r, 14); // the nuked country
        assertEquals(0, r.turn);
        assertEquals(-1, land[14].owner);
        Ui.click(r, 0);
        // The turn comes back to player 0 only after each computer has claimed one country.
        Ui.waitFor(() -> r.turn == 0 && r.myworld.count(1) == 1 && r.myworld.count(2) == 1);
        assertEquals(0, land[0].owner);
        assertEquals(1, land[0].troops);
        // Turn 1 is a computer's, so the click below must change nothing.
        Ui.setup(r, 0, 1, 0);
        boolean[] offEdt = {false};
        // offEdt is an array so that the anonymous listener can set it; it turns true if any log
        // line is added off the event thread.
        ListDataListener log = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { offEdt[0] |= !SwingUtilities.isEventDispatchThread(); }
            public void intervalRemoved(ListDataEvent e) { }
            public void contentsChanged(ListDataEvent e) { }
        };
        r.data_log.addListDataListener(log);
        Ui.click(r, 1); // during a computer's turn: ignored
        Ui.waitFor(() -> r.turn == 0);
        r.data_log.removeListDataListener(log);
        // Every line logged during the computers' turns must carry the "[com]" tag.
        for (int i = 0; i < r.data_log.size(); i++) assertTrue(r.data_log.get(i).contains("[com]"), r.data_log.get(i));
        assertFalse(offEdt[0]); // the computers' steps run on the event thread
    }

    @Test
    void additionalArmiesGoThreeAtATimeTwicePerPlayer() {
        // Player 0 holds countries 0 to 4, player 1 holds 5 to 9 and player 2 holds 10 to 13, each
        // with 1 army.
        Ui.setup(r, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2);
        Ui.click(r, 5); // not the player's
        assertEquals(0, r.turn);
        Ui.click(r, 0);
        assertEquals(4, land[0].troops);
        Ui.waitFor(() -> r.turn == 0);
        Ui.click(r, 0);
        Ui.waitFor(() -> r.stage == 2);
        assertEquals(7, land[0].troops);
        // Player 1 starts with 5 armies and places 3 twice; player 2 starts with 4 and places 3
        // twice.
        assertEquals(5 + 6, armies(1));
        assertEquals(4 + 6, armies(2));
        assertEquals(1, r.year);
    }

    @Test
    void allocationFromScoreIsPlacedOneClickAtATime() {
        // Country 4 is empty with 0 armies; player 0 holds 0 to 3, player 1 holds 5 to 9 and
        // player 2 holds 10 to 13.
        Ui.setup(r, 1, 0, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, 2, 2, 2, 2);
        // With no three-army rounds left, the game must move on to stage 2 without any click.
        for (Player p : r.myplayer) p.stageone = 0;
        Ui.waitFor(() -> r.stage == 2);
        assertEquals(4, r.myplayer[0].troops); // 4 countries and a continent score 6
        Ui.click(r, 6); // an enemy's
        // The 4 armies are spent one per click: 1 claims country 4, 2 more bring country 0 to 3,
        // and the last makes it 4 and moves to stage 3.
        Ui.click(r, 4); // an empty neighbour
        assertEquals(0, land[4].owner);
        assertEquals(1, land[4].troops);
        Ui.click(r, 0);
        Ui.click(r, 0);
        assertFalse(r.done_button.isEnabled());
        Ui.click(r, 0);
        assertEquals(4, land[0].troops);
        assertEquals(3, r.stage);
        assertTrue(r.done_button.isEnabled());
    }

    @Test
    void attackOnALinkedCountryMovesArmiesIntoTheConquest() {
        // Country 1 is empty with 0 armies, so attacking it with 2 costs nothing; moving 3 then
        // leaves 5 - 3 = 2 on country 0.
        Ui.setup(r, 3, 0, 1, 0, -1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2);
        land[0].troops = 5;
        Ui.click(r, 0);
        Ui.click(r, 1);
        Ui.answer("Attacking", "2", "ok");
        Ui.answer("Moving", "3", "ok");
        Ui.waitFor(() -> land[1].owner == 0);
        assertEquals(3, land[1].troops);
        assertEquals(2, land[0].troops);
    }

    /** The player holds countries 0 to 9 with 20 armies each, too many for the computers to attack. */
    void strongPlayer(int... others) {
        // Stage 3 in year 1, with owners for countries 10 to 13 taken from others.
        Ui.setup(r, 3, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, others[0], others[1], others[2], others[3]);
        for (int i = 0; i < 10; i++) land[i].troops = 20;
        // Done is clicked on the event thread; the wait holds until all turns pass and player 0 is
        // at stage 2 again.
        Ui.edt(r.done_button::doClick);
        Ui.waitFor(() -> r.turn == 0 && r.stage == 2);
    }

    @Test
    void doneEndsTheTurnAddsEnergyAndAdvancesTheYear() {
        strongPlayer(1, 1, 2, 2);
        assertEquals(2, r.year);
        assertEquals(4, r.myplayer[0].energy); // score 16
        assertEquals(3, r.myplayer[1].energy);
        assertEquals(5, r.myplayer[0].troops);
        assertFalse(r.done_button.isEnabled());
    }

    @Test
    void computerWithNoCountriesIsOutOfPlayAndItsTurnPasses() {
        // Player 1 holds no country, so exactly one "No longer in play" line must be logged.
        strongPlayer(2, 2, 2, 2);
        assertEquals(2, r.year);
        int logged = 0;
        for (int i = 0; i < r.data_log.size(); i++) if (r.data_log.get(i).contains("No longer in play")) logged++;
        assertEquals(1, logged);
        assertEquals(4 + 4, armies(2)); // its smart placement of allocation 4
    }

    /** The end screen shows, and a click goes back to the welcome screen. */
    void endScreen(Risk.State end) {
        // The end screen is recognised by the state together with the "Year end" label.
        Ui.waitFor(() -> r.gamestate == end && r.info_label.getText().equals("Year end"));
        Ui.click(r, 0);
        assertEquals(Risk.State.WELCOME, r.gamestate);
    }

    @Test
    void playerWithNoScoreLeftGetsGameOverThenTheWelcomeScreen() {
        // Player 0 holds none of countries 0 to 15 when the computers' turns run.
        Ui.setup(r, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2);
        endScreen(Risk.State.OVER);
    }

    @Test
    void gameCompletesAfterYearThreeThenTheWelcomeScreen() {
        // It is year 3 and the last computer's turn, so ending that turn must complete the game.
        Ui.setup(r, 3, 2, 3, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2);
        endScreen(Risk.State.COMPLETED);
    }

    @Test
    void gameLogShowsTheNewestEntryFirstInItsPlayersColour() {
        Ui.setup(r, 0, 0, 0);
        // Both the log and its renderer are used on the event thread.
        Ui.edt(() -> {
            r.gamelog_add("first", 1);
            r.gamelog_add("second", 2);
            // Index 0 holds the newest line.
            assertTrue(r.data_log.get(0).endsWith("second"));
            assertTrue(r.data_log.get(1).endsWith("first"));
            for (int i = 0; i < 2; i++) { // the renderer is shared with the list's painting on the event thread
                Component row = r.list.getCellRenderer().getListCellRendererComponent(r.list, r.data_log.get(i), i, false, false);
                // Row i was written by player 2 - i: row 0 by player 2, row 1 by player 1.
                assertEquals(r.myplayer[2 - i].col, row.getForeground());
            }
        });
    }
}
