import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Drives a real Risk the way a player does, from the test thread: clicks on the map label, menu
 * items, and the modal dialogs' own controls. Needs a display (xvfb-run).
 */
final class Ui {
    static final String INTRO = "Welcome to Planet Rysk";
    private static Risk game;
    /** The thread that runs the last started program's main; it ends when the welcome dialog closes. */
    static Thread main;

    /** Starts the program as a player does; returns its window once the welcome dialog shows. */
    static Risk start() {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        main = new Thread(() -> Risk.main(new String[0]));
        main.start();
        Risk[] found = new Risk[1];
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) if (f instanceof Risk && !before.contains(f)) found[0] = (Risk) f;
            return found[0] != null && dialog(INTRO) != null;
        });
        return found[0];
    }

    /** One program shared by the tests, its welcome dialog closed. */
    static synchronized Risk game() {
        if (game == null) {
            game = start();
            press(INTRO, "close");
            waitFor(() -> dialog(INTRO) == null);
        }
        return game;
    }

    /** A game at the given stage and turn on a map whose nuked country is 14; owners[i] owns country i with 1 army. */
    static void setup(Risk r, int stage, int turn, int year, int... owners) {
        edt(() -> { // between two update ticks, which run on the event thread too
            r.reset();
            map(r.myworld);
            for (int i = 0; i < owners.length; i++) {
                r.myworld.mycountry[i].owner = owners[i];
                r.myworld.mycountry[i].troops = owners[i] < 0 ? 0 : 1;
            }
            r.stage = stage;
            r.turn = turn;
            r.year = year;
            r.attacker = r.defender = -1;
            r.done_button.setEnabled(stage == 3);
            r.gamestate = Risk.State.GAME;
        });
    }

    /** Clears the map until the country nuked at random is 14, so that the tests know its links. */
    static void map(World w) {
        do w.clear(); while (!w.mycountry[14].nuked);
    }

    /** Clicks country c on the map; returns once the click is handled or its dialog is open. */
    static void click(Risk r, int c) {
        int x = r.myworld.mycountry[c].x + 16, y = r.myworld.mycountry[c].y + 16;
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                r.blabel.dispatchEvent(new MouseEvent(r.blabel, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        edt(() -> { });
    }

    /** Chooses the menu item with this action command. */
    static void menu(Risk r, String command) {
        for (JMenuItem item : r.item) {
            if (item != null && command.equals(item.getActionCommand())) SwingUtilities.invokeLater(item::doClick);
        }
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    /** The dialog with this title, once it shows. */
    static JDialog await(String title) {
        waitFor(() -> dialog(title) != null);
        return dialog(title);
    }

    /** Closes the dialog with this title through its window's close, as its title bar does. */
    static void close(String title) {
        JDialog d = await(title);
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> dialog(title) == null);
    }

    /** Presses the button with this text or action command in the dialog with this title. */
    static void press(String title, String button) {
        JDialog d = await(title);
        edt(() -> find(d, AbstractButton.class, button).doClick());
    }

    /** Types or picks value (none where null) in an option dialog and presses its "OK"/"Yes"/"Cancel" ("ok", "yes", "cancel"). */
    static void answer(String title, String value, String key) {
        JDialog d = await(title);
        edt(() -> {
            JTextField field = find(d, JTextField.class, null);
            JComboBox<?> box = find(d, JComboBox.class, null);
            if (field != null) field.setText(value);
            if (box != null) box.setSelectedItem(value);
            find(d, AbstractButton.class, UIManager.getString("OptionPane." + key + "ButtonText", d.getLocale())).doClick();
        });
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null
                    || text.equals(((AbstractButton) k).getText()) || text.equals(((AbstractButton) k).getActionCommand()))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void edt(Runnable task) {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
