/*
 * Tests the window, its menus and dialogs: a test either starts a fresh program with Ui.start or
 * reuses the shared game from Ui.game, then picks menu items and dialog buttons through Ui and
 * waits for dialogs to show or vanish. browse captures standard error while it presses a
 * welcome-dialog button. main is a separate entry point, which exitEndsTheProgram runs in a child
 * JVM so that Exit ends that JVM and not the one running the tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The window, its menus and dialogs (jobs 1 to 4 and 6 to 11). */
class ProgramTest {

    @Test
    void startOpensTheWindowWithTheWelcomeDialogOverIt() {
        // Starts a new program beside any window already open, and returns once its welcome dialog
        // shows.
        Risk r = Ui.start();
        assertTrue(r.isShowing());
        assertEquals("File", r.getJMenuBar().getMenu(0).getText());
        assertEquals("Help", r.getJMenuBar().getMenu(1).getText());
        assertTrue(r.info_label.isShowing() && r.done_button.isShowing() && r.list.isShowing());
        assertEquals(800, r.bicon.getIconWidth());
        assertEquals(480, r.bicon.getIconHeight());
        // The dialog is closed so that it cannot block the window for later tests.
        assertTrue(Ui.dialog(Ui.INTRO).isModal());
        Ui.press(Ui.INTRO, "Close");
    }

    @Test
    void closeButtonClosesTheWelcomeDialog() {
        Ui.start();
        Ui.press(Ui.INTRO, "Close");
        // Risk.main stays blocked while the modal dialog is open, so its thread ending shows the
        // dialog really closed.
        Ui.waitFor(() -> Ui.dialog(Ui.INTRO) == null && !Ui.main.isAlive()); // the window is no longer blocked
    }

    /**
     * Opens About, sends System.err to a buffer while the button is pressed, then restores it and
     * closes the dialog; returns what was printed.
     */
    private static String browse(String button) {
        Ui.menu(Ui.game(), "About");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once.
        System.setErr(new PrintStream(printed, true));
        try {
            Ui.press(Ui.INTRO, button);
        } finally {
            System.setErr(err);
            Ui.press(Ui.INTRO, "close");
        }
        return printed.toString();
    }

    @Test
    void visitButtonOpensTheHomePageInTheBrowser() {
        // no browser is set up here: the call is made, its error printed, and the game goes on
        assertTrue(browse("homepage").contains("Intro.openWebpage"));
    }

    @Test
    void adPictureOpensTheShopPageInTheBrowser() {
        assertTrue(browse("playasia").contains("Intro.openWebpage"));
    }

    @Test
    void aboutShowsTheWelcomeDialogAgainAndWindowCloseClosesIt() {
        Ui.menu(Ui.game(), "About");
        // Sends WINDOW_CLOSING, as the title bar's close does, and waits for the dialog to go.
        Ui.close(Ui.INTRO);
    }

    @Test
    void instructionsShowTheHelpDialog() {
        Ui.menu(Ui.game(), "Instructions");
        Ui.close("Instructions");
    }

    @Test
    void newGameAsksThenStartsAFreshGame() {
        Risk r = Ui.game();
        Ui.setup(r, 3, 0, 2, 0, 0, 0, 1, 1, 1, 2, 2, 2);
        // Energy 9 and year 2 are left over so that the wait can tell when a fresh game has
        // replaced them.
        r.myplayer[0].energy = 9;
        Ui.menu(r, "New Game");
        Ui.answer("New Game", null, "yes");
        Ui.waitFor(() -> r.year == 0 && r.myplayer[0].energy == 0);
        assertEquals(Risk.State.GAME, r.gamestate);
        // Player 0 must hold no country after the restart.
        assertEquals(0, r.myworld.count(0));
    }

    @Test
    void abortGameAsksThenShowsTheWelcomeScreen() {
        Risk r = Ui.game();
        Ui.setup(r, 3, 0, 2, 0, 1, 2);
        Ui.menu(r, "Abort Game");
        Ui.answer("Abort Game", null, "yes");
        Ui.waitFor(() -> r.gamestate == Risk.State.WELCOME);
    }

    @Test
    void changeNameRefusesAnEmptyNameAndNamesTheNextGame() {
        Risk r = Ui.game();
        r.player_name = "Human";
        Ui.menu(r, "Change Name");
        // An empty name must be refused, leaving player_name unchanged.
        Ui.answer("Player Name", "", "ok");
        // An empty task on the event thread lets the dialog's handler finish before the check.
        Ui.edt(() -> { });
        assertEquals("Human", r.player_name);
        Ui.menu(r, "Change Name");
        Ui.answer("Player Name", "Zed", "ok");
        // The new name takes effect only in the next game, which is started here.
        Ui.menu(r, "New Game");
        Ui.answer("New Game", null, "yes");
        Ui.waitFor(() -> "Zed".equals(r.myplayer[0].name));
    }

    /** Run in a JVM of its own by the test below: the program, then File > Exit. */
    public static void main(String[] args) {
        Ui.menu(Ui.game(), "Exit");
    }

    @Test
    void exitEndsTheProgram() throws Exception {
        // Runs ProgramTest.main in a new JVM from the same java.home with the same class path;
        // inheritIO shows its output here.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "ProgramTest").inheritIO().start();
        try {
            // waitFor returns false if the child is still running after 30 seconds; exit code 0
            // means Exit ended it normally.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            // Kills the child if it is still running, so a failed test leaves no process behind.
            p.destroyForcibly();
        }
    }
}
