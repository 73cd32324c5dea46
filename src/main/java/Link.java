import java.util.Arrays;

/**
 * Holds up to size links as parallel arrays. Used slots are kept contiguous from index 0, and -1
 * marks an empty slot.
 */
public class Link {
    /*
     * This object keeps track of which countries are linked to which other
     * countries.
     */
    int fromCountry[] = new int[50], toCountry[] = new int[50];
    final int size;
    //Links are one directional, but..
    private int nextlink = 0;

    public Link() {
        size = fromCountry.length;
        clear();
    }

    public void clear() {
        Arrays.fill(fromCountry, -1);
        Arrays.fill(toCountry, -1);
        nextlink = 0;
    }

    /**
     * There is no capacity check: adding beyond size links throws ArrayIndexOutOfBoundsException.
     */
    public void add(int from, int to) {
        //Adds a one directional link..
        fromCountry[nextlink] = from;
        toCountry[nextlink] = to;
        nextlink++;
    }

    public void remove(int cnt) {
        //Remove all links using the supplied country..
        int i;
        // First pass blanks every link touching cnt. The second pass compacts the survivors and
        // keeps their order.
        for (i = 0; i < fromCountry.length; i++) {
            if (fromCountry[i] == cnt || toCountry[i] == cnt) {
                fromCountry[i] = -1;
                toCountry[i] = -1;
            }
        }
        //Shift down..
        int shift = 0;
        for (i = 0; i < fromCountry.length; i++) {
            if (fromCountry[i] != -1 && toCountry[i] != -1) {
                fromCountry[shift] = fromCountry[i];
                toCountry[shift] = toCountry[i];
                shift++;
            }
        }
        //Clear the leftover tail so new links follow the compacted ones..
        Arrays.fill(fromCountry, shift, fromCountry.length, -1);
        Arrays.fill(toCountry, shift, toCountry.length, -1);
        nextlink = shift;
    }

    /**
     * Matches either direction, so one add makes a pair linked both ways.
     */
    public boolean islinked(int from, int to) {
        boolean b = false;
        //Check to see if these countries are linked..
        if (from == -1 || to == -1) {
            return b;
        }
        for (int i = 0; i < fromCountry.length; i++) {
            if (fromCountry[i] == from && toCountry[i] == to) {
                b = true;
                break;
            }
            if (fromCountry[i] == to && toCountry[i] == from) {
                b = true;
                break;
            }
            // Stopping at the first empty slot relies on remove keeping links contiguous.
            if (fromCountry[i] == -1 && toCountry[i] == -1) {
                break;
            }
        }
        return b;
    }
}
