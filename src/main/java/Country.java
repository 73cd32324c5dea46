/*
 * Draws one map territory with AWT: a square or circle in its continent colour, a name tag, and an
 * owner sprite with an army count, or a wasteland label once nuked. The first constructor call
 * fills the class-wide colour table and sprite arrays that every instance's draw uses. set must be
 * called before draw, since draw relies on position, continent, shape and name.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

public class Country {
    /**
     * owner -1 means nobody holds the country; draw shows "Empty" then, and otherwise picks
     * ownersprite[owner].
     */
    int owner, station, troops, command[] = new int[6];
    boolean nuked;
    /**
     * Index into ccol, so it must lie in 0 to 5.
     */
    int cont;
    /**
     * 0 draws a square, 1 a circle; any other value draws no shape, only the labels.
     */
    private int type;
    /**
     * Starts at -1 and becomes 1 once set has run.
     */
    int active = -1;
    String name;
    int x, y;
    static final int width = 32, height = 32;
    static Color ccol[] = new Color[6];
    static final Font fs = new Font("Verdana", Font.BOLD, 12);
    private static Image ownersprite[] = new Image[10], comsprite[] = new Image[10];
    /**
     * Shared across instances so the colours and images are loaded only once.
     */
    private static boolean gfxloaded = false;

    public Country() {
        if (!gfxloaded) {
            // Set before loading, so a failed load is not retried and unloaded sprites stay null.
            gfxloaded = true;
            ccol[0] = new Color(255, 0, 0);
            ccol[1] = new Color(0, 255, 0);
            ccol[2] = new Color(0, 0, 255);
            ccol[3] = new Color(255, 0, 255);
            ccol[4] = new Color(255, 255, 0);
            ccol[5] = new Color(0, 255, 255);
            try {
                URL gfx;
                gfx = getClass().getResource("gfx/black.png");
                // Indexes 0 to 3 are owner sprites chosen by owner number; index 4 is the
                // radiation sprite used for nuked countries.
                ownersprite[0] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/blue.png");
                ownersprite[1] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/green.png");
                ownersprite[2] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/red.png");
                ownersprite[3] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/nuke.png");
                ownersprite[4] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/c_land.png");
                comsprite[0] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/c_sea.png");
                comsprite[1] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/c_nuclear.png");
                comsprite[2] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/c_moon.png");
                comsprite[3] = ImageIO.read(gfx);
                gfx = getClass().getResource("gfx/c_diplomat.png");
                comsprite[4] = ImageIO.read(gfx);
            } catch (Exception e) {
                System.out.println("Problem loading the Country sprites...");
                System.out.println(e);
            }

        }
    }

    public void set(String name, int x, int y, int cont, int type) {
        // An empty name keeps the previous name, so a country can be moved or reshaped without
        // renaming it.
        if (!name.equals("")) {
            this.name = name;
        }
        this.x = x;
        this.y = y;
        this.cont = cont;
        this.type = type;
        active = 1;
    }

    public void draw(Graphics g) {
        int labx;
        g.setFont(fs);
        FontMetrics fm = g.getFontMetrics(fs);
        switch (type) {
            case 0:
                g.setColor(ccol[cont]);
                // The coloured rim is drawn 5 px larger and then covered by the black body,
                // leaving 2 px of colour on the left and top and 3 px on the right and bottom,
                // e.g. x=100 gives a fill spanning 98 to 134.
                g.fillRect(x - 2, y - 2, width + 5, height + 5);
                g.setColor(Color.black);
                g.fillRect(x, y, width, height);
                g.setColor(Color.gray);
                g.drawRect(x, y, width, height);
                break;
            case 1:
                g.setColor(ccol[cont]);
                g.fillOval(x - 2, y - 2, width + 5, height + 5);
                g.setColor(Color.black);
                g.fillOval(x, y, width, height);
                g.setColor(Color.gray);
                g.drawOval(x, y, width, height);
                break;
        }
        labx = x + 16 - fm.stringWidth(name) / 2;
        // Drawn after the shape so the tag sits on top of the shape's upper edge.
        label(g);
        if (!nuked) {//Draw Troop Numbers..
            g.setColor(Color.white);
            if (owner > -1) {
                g.drawImage(ownersprite[owner], x + 8, y + 8, null);
                String s = "Armies:" + troops;
                // Centres on x + 16, half the 32 px width; a 60 px wide string gives labx = x -
                // 14.
                labx = x + 16 - fm.stringWidth(s) / 2;
                int laby = y + height + 12;
                //Black outline..
                g.setColor(Color.black);
                // Four copies offset by one pixel form a black outline so the white text stays
                // readable on any background.
                g.drawString(s, labx - 1, laby);
                g.drawString(s, labx + 1, laby);
                g.drawString(s, labx, laby - 1);
                g.drawString(s, labx, laby + 1);
                //White text..
                g.setColor(Color.white);
                g.drawString(s, labx, laby);
            } else {
                // Placed inside the shape instead of under it, since there is no count to show.
                g.drawString("Empty", x + 16 - fm.stringWidth("Empty") / 2, y + 20);
            }
        } else {//Harmful Radiation Levels Detected..
            String s = "Wasteland";
            labx = x + 16 - fm.stringWidth(s) / 2;
            int laby = y + height + 12;
            g.setColor(Color.red);
            g.drawString(s, labx - 1, laby);
            g.drawString(s, labx + 1, laby);
            g.drawString(s, labx, laby - 1);
            g.drawString(s, labx, laby + 1);
            g.setColor(Color.yellow);
            g.drawString(s, labx, laby);
            g.drawImage(ownersprite[4], x + 8, y + 8, null);
        }
    }

    public void label(Graphics g) {
        g.setFont(fs);
        FontMetrics fm = g.getFontMetrics(fs);
        int labx;
        // Centres the name over the shape; with baseline y + 5 the 12 px grey backing box runs
        // from y - 6 to y + 6, straddling the top edge.
        labx = x + (width - fm.stringWidth(name)) / 2;
        g.setColor(Color.gray);
        g.fillRect(labx - 1, y + 5 - 11, fm.stringWidth(name) + 2, 12);
        g.setColor(Color.white);
        g.drawString(name, labx, y + 5);
    }
}
