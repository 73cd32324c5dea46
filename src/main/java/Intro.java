/*
 * Shows a modal welcome dialog with introductory text, a home page button, one randomly chosen
 * advert image and a Close button. Each button carries an action command, and actionPerformed
 * switches on it either to open a page in the system browser through openWebpage or to dispose the
 * dialog.
 */
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Intro extends JDialog implements ActionListener {
    /*
     * This class displays the welcome screen.
     */

    Font myfont = new Font("Verdana", Font.PLAIN, 16);

    public Intro(Risk parent) {
        /*This is the main constructor...*/
        super(new Frame(), "Welcome to Planet Rysk");
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.PAGE_AXIS));

        JPanel inner = new JPanel();
        inner.setBorder(new EmptyBorder(10, 10, 10, 10));
        inner.setLayout(new BoxLayout(inner, BoxLayout.PAGE_AXIS));
        JLabel jl = new JLabel("<html><b>Planet Rysk</b><br>Take control of your armies and try to conquer Planet Rysk!<br>Check out the instructions under the Help menu for more<br>details!<br><br></html>");
        jl.setFont(myfont);
        inner.add(jl);

        jl = new JLabel("<html><b>Home Page</b><br>Click the button below to find updates and more games<br>and applications!</html>");
        jl.setFont(myfont);
        inner.add(jl);
        JButton jb = new JButton("Visit http://games.example");
        jb.addActionListener(this);
        jb.setActionCommand("homepage");
        inner.add(jb);

        jl = new JLabel("<html><br><b>Support This Game</b><br>Play-Asia sells retro and current games and console<br>accessories as well as toys and figures.<br>Click the link below to visit!</html>");
        jl.setFont(myfont);
        inner.add(jl);
        String files[] = {"742in.png", "742p9.png", "742pf.png", "743d.png", "741dz.png"};
        try {
            // Math.random is in [0, 1), so pick lies in 0 to 4; for example 0.73 * 5 = 3.65 floors
            // to 3, selecting "743d.png".
            int pick = (int) Math.floor(0 + Math.random() * files.length);

            // A missing resource makes ImageIO.read throw, and an unreadable image returns null;
            // either way no advert button is added and the dialog still opens.
            BufferedImage img = ImageIO.read(getClass().getResource("ads/" + files[pick]));
            if (img != null) {
                JButton ad = new JButton();
                ad.setIcon(new ImageIcon(img));
                ad.setBorderPainted(false);
                ad.addActionListener(this);
                ad.setActionCommand("playasia");
                inner.add(ad);
            }
        } catch (Exception ee) {
            System.out.println(ee);
        }

        jb = new JButton("Close");
        jb.addActionListener(this);
        jb.setActionCommand("close");
        inner.add(jb);

        main.setLayout(new BorderLayout());
        main.add(inner, BorderLayout.CENTER);
        add(main);
        // Sizes the dialog to fit the labels and buttons before it is centred over the game
        // window.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public static void openWebpage(String str) {
        try {
            // Any failure, such as a malformed address or a desktop without browse support, is
            // printed and otherwise ignored.
            Desktop.getDesktop().browse(new URL(str).toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // An unmatched command falls through the switch and does nothing.
        switch (action) {
            case "homepage":
                openWebpage("http://games.example");
                break;
            case "playasia":
                openWebpage("https://www.play-asia.com/23/?affiliate_id=YOUR_AFFILIATE_ID");
                break;
            case "close":
                // Closes the dialog, which also releases the constructor's blocking setVisible
                // call.
                dispose();
                break;
        }
    }
}
