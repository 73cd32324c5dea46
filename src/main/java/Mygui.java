/*
 * Paints a white box with a blue outline and a blue 130 px wide, 12 px tall title bar above it
 * carrying the caption in white.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Mygui {

    public void frame(Graphics g, int x, int y, int w, int h, String txt) {
        //Draw a custom frame..
        g.setColor(Color.white);
        g.fillRect(x, y, w, h);
        g.setColor(Color.blue);
        g.drawRect(x, y, w, h);
        g.fillRect(x, y - 12, 130, 12);
        g.setColor(Color.white);
        g.drawString(txt, x, y - 1);
    }
}
