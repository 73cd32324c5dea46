/*
 * Holds one player's name, colour and counters. The shared name table is shuffled only when player
 * 0 is created, and reset then assigns names and colours by index.
 */
import java.awt.Color;

public class Player {

    private static String pnam[] = {"Rommie", "H.A.L.", "Skynet", "Venjix"};
    private static final Color pcol[] = {Color.yellow, Color.cyan, new Color(0, 255, 0), Color.red};
    String name;
    boolean human;
    int troops, target;
    int stageone, energy;
    Color col;

    public Player(int plyr) {
        //randomly allocate names..
        if (plyr == 0) {
            jumble();
        }
        reset(plyr);
    }

    /**
     * Twenty random swaps; n1 can equal n2, making that swap a no-op.
     */
    private void jumble() {
        for (int i = 0; i < 20; i++) {
            int n1 = (int) Math.floor(0 + Math.random() * pnam.length);
            int n2 = (int) Math.floor(0 + Math.random() * pnam.length);
            String temp = pnam[n1];
            pnam[n1] = pnam[n2];
            pnam[n2] = temp;
        }
    }

    public void reset(int plyr) {
        troops = 0;
        energy = 0;
        // plyr must be 0 to 3 to index both tables.
        name = pnam[plyr];
        col = pcol[plyr];
        human = false;
        // Every reset turns the player into a computer player with stageone set to 2.
        stageone = 2;
    }
}
