/*
 * Shows the game's rules in a fixed-size modal dialog made of a single HTML label. The constructor
 * builds, sizes, centres and shows the dialog in one go, and because it is application-modal it
 * blocks until the user closes it, after which the window is disposed.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Help extends JDialog {
    /*
     * This class displays help on the game.
     */

    Font myfont = new Font("Verdana", Font.PLAIN, 16);

    public Help(Risk parent) {
        /*This is the main constructor...*/
        super(new Frame(), "Instructions");
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.PAGE_AXIS));

        JPanel inner = new JPanel();
        inner.setBorder(new EmptyBorder(10, 10, 10, 10));
        inner.setLayout(new BoxLayout(inner, BoxLayout.PAGE_AXIS));
        JLabel jl = new JLabel("<html><b>Planet Rysk - How to play</b><br><b>Mark Your Countries</b><br>Each player takes in turn putting one army in a country until<br>all the countries are populated.<br><br><b>Add Additional Armies</b><br>Each player then puts 3 additional armies into their<br>countries. This is done twice.<br><br><b>Put Out Armies</b><br>This is the start of the main game. Each player is given armies<br>based on how many areas they have. Bonus armies are given for<br>complete continents.<br><br><b>Attack!</b><br>Once your armies are in place, you can choose to attack the<br>neighbouring areas. Click on the country you wish to attack from<br>and then country you wish to attack. Click on the Done button<br>when you have finished your attacks.</html>");
        jl.setFont(myfont);
        inner.add(jl);

        // Replaces the BoxLayout set above so the padded inner panel fills the centre of main.
        main.setLayout(new BorderLayout());
        main.add(inner, BorderLayout.CENTER);
        add(main);
        pack();
        setLocationRelativeTo(parent);
        // Last step, since the modal dialog blocks here and later layout calls would only run
        // after it closes.
        setVisible(true);
    }
}
