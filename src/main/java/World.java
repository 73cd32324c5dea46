/*
 * Holds a fixed board of fifteen Country objects plus a Link adjacency list, and runs claiming,
 * reinforcement, dice combat and scoring for a Risk-style game. clear() must run before play: it
 * resets every country, places each one with coordinates and a group index, rebuilds the links,
 * then nukes one random country and drops its links. mouse() sets the highlight index that owner,
 * addtroop and moretroop read, so a click has to come before those calls. The cpu_ methods play
 * for the computer, using weakest, attack and update, and report moves through parent.gamelog_add;
 * owner -1 means unowned.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;

public class World {

  static String com[] = new String[] { "Land", "Sea", "Nuclear",
      "Moon", "Diplomat" };

  /**
   * The array index is the country id used by Link, by highlight and by every owner loop below.
   */
  Country[] mycountry = new Country[15];
  Link mylink = new Link();
  /**
   * Index of the country under the last mouse() position, or -1; as an int field it starts at 0
   * until mouse() runs.
   */
  private int highlight;
  Risk parent;

  /**
   * Only allocates blank Country objects; names, positions and links are filled in by clear().
   */
  public World(Risk parent) {
    for (int i = 0; i < mycountry.length; i++) {
      mycountry[i] = new Country();
    }
    this.parent = parent;
  }

  public void clear() {
    for (int i = 0; i < mycountry.length; i++) {
      mycountry[i].troops = 0;
      mycountry[i].owner = -1;
      mycountry[i].nuked = false;
    }
    // The fourth argument runs 0 to 4 in blocks (0-2, 3-5, 6-9, 10-11, 12-14), the same range of
    // groups that ccount scans.
    mycountry[0].set("Yllow", 160, 90, 0, 0);
    mycountry[1].set("Amber", 100, 180, 0, 0);
    mycountry[2].set("Sande", 200, 180, 0, 0);
    mycountry[3].set("Gren", 320, 80, 1, 0);
    mycountry[4].set("Vert", 380, 135, 1, 0);
    mycountry[5].set("Gras", 340, 190, 1, 0);
    mycountry[6].set("Elub", 500, 80, 2, 0);
    mycountry[7].set("Yvan", 650, 70, 2, 0);
    mycountry[8].set("Syan", 500, 170, 2, 0);
    mycountry[9].set("Blue", 650, 170, 2, 0);
    mycountry[10].set("Magen", 300, 360, 3, 0);
    mycountry[11].set("Urple", 380, 360, 3, 0);
    mycountry[12].set("Cee", 620, 270, 4, 1);
    mycountry[13].set("Aquon", 560, 310, 4, 1);
    mycountry[14].set("Raiin", 480, 340, 4, 1);

    // Emptied first so that calling clear() again rebuilds the link set from nothing.
    mylink.clear();
    mylink.add(12, 13);
    mylink.add(13, 14);
    mylink.add(9, 12);
    mylink.add(11, 14);
    mylink.add(0, 1); // YllowAmber
    mylink.add(0, 2); // YllowSande
    mylink.add(1, 2); // AmberSande
    mylink.add(3, 4);
    mylink.add(3, 5);
    mylink.add(4, 5);
    mylink.add(0, 3);
    mylink.add(2, 5);
    mylink.add(5, 10);
    mylink.add(5, 11);
    mylink.add(6, 4);
    mylink.add(6, 7);
    mylink.add(6, 8);
    mylink.add(7, 9);
    mylink.add(8, 9);
    mylink.add(8, 5);
    mylink.add(8, 4);
    mylink.add(10, 11);
    mylink.add(8, 13);
    mylink.add(8, 14);
    // Runs after the links exist so the nuked country loses its connections.
    nuke();
  }

  public void nuke() {
    // The loop body runs once, so exactly one country is nuked; for example Math.random() of 0.5
    // gives (int) 7.5 = 7.
    for (int i = 0; i < 1; i++) {
      int c = (int) (Math.random() * mycountry.length);
      mycountry[c].nuked = true;
      mylink.remove(c);
    }
  }

  public void draw(Graphics g) {
    g.setColor(Color.yellow);
    // Stops at size or at the first slot whose fromCountry is -1, so only the entries before that
    // slot are drawn.
    for (int t = 0; t < mylink.size && mylink.fromCountry[t] != -1; t++) {
      g.setColor(Color.yellow);
      if (mylink.fromCountry[t] == highlight || mylink.toCountry[t] == highlight)
        g.setColor(Color.cyan);
      int x1 = mycountry[mylink.fromCountry[t]].x;
      int y1 = mycountry[mylink.fromCountry[t]].y;
      int x2 = mycountry[mylink.toCountry[t]].x;
      int y2 = mycountry[mylink.toCountry[t]].y;
      // Both ends are shifted by 16 pixels, and the black copy one pixel lower and to the right
      // gives each line a shadow.
      g.drawLine(x1 + 16, y1 + 16, x2 + 16, y2 + 16);
      g.setColor(Color.black);
      g.drawLine(x1 + 1 + 16, y1 + 1 + 16, x2 + 1 + 16, y2 + 1 + 16);
    }
    // The outline is drawn 2 pixels outside the country box on every side.
    if (highlight > -1) {
      g.setColor(Color.yellow);
      g.drawRect(mycountry[highlight].x - 2,
          mycountry[highlight].y - 2, Country.width + 4,
          Country.height + 4);
    }
    // Countries are drawn after the links so their boxes cover the line ends.
    for (Country c : mycountry) {
      c.draw(g);
    }
  }

  public int mouse(int x, int y) {
    highlight = -1;
    // The scan stops at the first country whose active is -1; the bounds are strict, so a click
    // exactly on a box edge misses, and if boxes overlapped the later index would win.
    for (int i = 0; i < mycountry.length && mycountry[i].active != -1; i++) {
      if (x > mycountry[i].x && x < mycountry[i].x + Country.width
          && y > mycountry[i].y
          && y < mycountry[i].y + Country.height) {
        highlight = i;
      }
    }
    return highlight;
  }

  /**
   * Gives -1 both when nothing is highlighted and when the highlighted country is unowned.
   */
  public int owner() {
    int s = -1;
    if (highlight != -1) {
      s = mycountry[highlight].owner;
    }
    return s;
  }

  public boolean islinked(int a, int b) {
    return mylink.islinked(a, b);
  }

  /**
   * Claims the highlighted country with one army only if it is unowned and not nuked; returns 1 on
   * success, else 0.
   */
  public int addtroop(int n) {
    int s = 0;
    if (highlight != -1 && mycountry[highlight].owner == -1
        && mycountry[highlight].nuked == false) {
      mycountry[highlight].troops += 1;
      mycountry[highlight].owner = n;
      s = 1;
      parent.gamelog_add(
          "Army added to " + mycountry[highlight].name, n);
    }
    return s;
  }

  public int moretroop(int n, int t) {
    int s = 0;
    if (highlight != -1) {
      // Reinforcing an own country sets nothing new, so the claim branch below cannot also fire
      // for it.
      if (mycountry[highlight].owner == n) {
        mycountry[highlight].troops += t;
        s = 1;
        parent.gamelog_add(t + " armies added to "
            + mycountry[highlight].name, n);
      }
      // An unowned, un-nuked country can be taken with t armies only if one of n's countries links
      // to it; the log marks this case with [EN].
      if (mycountry[highlight].owner == -1
          && mycountry[highlight].nuked == false) {
        boolean ok = false;
        for (int j = 0; j < mycountry.length; j++) {
          if (mycountry[j].owner == n
              && mylink.islinked(highlight, j) == true) {
            ok = true;
            break;
          }
        }
        if (ok == true) {
          mycountry[highlight].troops += t;
          mycountry[highlight].owner = n;
          s = 1;
          parent.gamelog_add(t + " armies added to "
              + mycountry[highlight].name + " [EN]", n);
        }
      }
    }
    return s;
  }

  /**
   * u always equals cou.size(), so pos is a uniform pick among empty, unowned, un-nuked countries.
   */
  public int cpu_addtroop(int n) // random allocation
  {
    int s = 0;
    int u = 0;
    ArrayList<Integer> cou = new ArrayList<Integer>();
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].nuked == false
          && mycountry[i].troops == 0
          && mycountry[i].owner == -1) {
        u++;
        cou.add(i);
      }
    }
    if (u > 0) {
      int pos = (int) (Math.random() * u);
      int j = cou.get(pos);
      mycountry[j].troops += 1;
      mycountry[j].owner = n;
      s = 1;
      parent.gamelog_add(
          "[com] Army added to " + mycountry[j].name, n);
    }
    return s;
  }

  public int cpu_smarttroop(int n, int t) // smart allocation
  {
    int s = 0;
    int pos = 0;
    // weakest is asked again for each army, so later armies follow the changed troop counts; s is
    // 1 if at least one army was placed.
    for (int k = 0; k < t; k++) {
      pos = weakest(n);
      if (pos != -1) {
        mycountry[pos].troops += 1;
        mycountry[pos].owner = n;
        s = 1;
        parent.gamelog_add(
            "[com] Army added to " + mycountry[pos].name + " (smart)",
            n);
      } else {
        parent.gamelog_add("[com] Failed to add Army (smart error)",
            n);
      }
    }
    return s;
  }

  /**
   * Returns 1 even when n owns nothing, in which case no troops are added.
   */
  public int cpu_moretroop(int n, int t) // random distribution over own countries
  {
    int s = 0;
    for (Country c : mycountry) {
      if (c.owner == n)
        s++;
    }
    if (s > 0) {
      int h = 0;
      int[] cou = new int[s];
      for (int i = 0; i < mycountry.length; i++) {
        if (mycountry[i].owner == n) {
          cou[h] = i;
          h++;
        }
      }
      for (int z = 0; z < t; z++) {
        // h equals s here, so p is always a valid index into cou.
        int p = (int) (Math.random() * h);
        int c = cou[p];
        mycountry[c].troops++;
        parent.gamelog_add(
            "[com] 1 troop added to " + mycountry[c].name + " (more)",
            n);
      }
    }
    return 1;
  }

  /**
   * Puts all t armies on one random country of n; if n owns none, h is 0 and cou[0] throws
   * ArrayIndexOutOfBoundsException.
   */
  public int cpu_fixedtroop(int n, int t) {
    int s = 0;
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].owner == n)
        s++;
    }
    int h = 0;
    int[] cou = new int[s];
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].owner == n) {
        cou[h] = i;
        h++;
      }
    }
    int p = (int) (Math.random() * h);
    int c = cou[p];
    mycountry[c].troops += t;
    parent.gamelog_add("[com] " + t + " armies added to "
        + mycountry[c].name + " (fixed)", n);
    return 1;
  }

  /**
   * Every owned country with more than one army attacks each linked country that another player
   * holds with troops, repeating until conquest, until the attacker has fewer troops than the
   * defender, or after 10 rounds; always returns 0.
   */
  public int cpu_attack(int n) {
    int st = 0;
    boolean ok = false;
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].owner == n && mycountry[i].troops > 1) {
        for (int j = 0; j < mycountry.length; j++) {
          if (mycountry[j].owner != n && mycountry[j].troops > 0) {
            if (islinked(i, j) == true) {
              st = 0;
              ok = false;
              do {
                if (mycountry[i].troops >= mycountry[j].troops) {
                  // Below 4 troops one army stays home, so 3 troops attack with 2; at 4 or more
                  // the full count is passed and attack caps it at 3.
                  if (mycountry[i].troops < 4) {
                    attack(i, j, mycountry[i].troops - 1);
                  } else {
                    attack(i, j, mycountry[i].troops);
                  }
                  if (mycountry[j].troops == 0) {
                    mycountry[j].owner = -1;
                    // Half the attacker moves in, rounded down: 7 troops move 3 and keep 4; with 1
                    // troop move is 0 and the country stays unowned.
                    int move = mycountry[i].troops / 2;
                    if (move > 0) {
                      mycountry[i].troops -= move;
                      mycountry[j].troops += move;
                      mycountry[j].owner = n;
                      parent.gamelog_add(
                          "Com: " + move + " moved to conquered "
                              + mycountry[j].name
                              + " from " + mycountry[i].name,
                          n);
                    } else {
                      parent.gamelog_add(
                          "Com: unable to moved to conquered "
                              + mycountry[j].name
                              + " from " + mycountry[i].name,
                          n);
                    }
                    ok = true;
                  }
                } else {
                  ok = true;
                }
                st++;
                if (st >= 10) {
                  parent.gamelog_add("Com: Got stuck in attack loop!",
                      n);
                  ok = true;
                }
              } while (ok == false);
            }
          }
        }
      }
    }
    return 0;
  }

  /**
   * Rolls three attacker dice whatever sel is, and two defender dice, then compares them pair by
   * pair; ties go to the defender, and it always returns 0.
   */
  public int attack(int a, int d, int sel) {
    int rnd;
    int[] as = new int[3];
    int[] ds = new int[2];
    if (sel > 3)
      sel = 3;
    for (int i = 0; i < as.length; i++) {
      rnd = 1 + (int) (Math.random() * 6.0);
      as[i] = rnd;
    }
    // highest attacker die first
    Arrays.sort(as);
    // After the ascending sort, swapping the ends gives descending order: [2,5,6] becomes [6,5,2].
    int temp = as[0];
    as[0] = as[2];
    as[2] = temp;
    parent.gamelog_add(mycountry[a].name + " [" + mycountry[a].troops
        + "] attacking " + mycountry[d].name + " ["
        + mycountry[d].troops + "] with " + sel + " troops",
        mycountry[a].owner);
    for (int i = 0; i < ds.length; i++) {
      rnd = 1 + (int) (Math.random() * 6.0);
      ds[i] = rnd;
    }
    // One swap is enough to put two dice in descending order.
    if (ds[0] < ds[1]) {
      temp = ds[0];
      ds[0] = ds[1];
      ds[1] = temp;
    }
    parent.gamelog_add("Dice A:" + as[0] + "-" + as[1] + "-"
        + as[2] + " D:" + ds[0] + "-" + ds[1], mycountry[a].owner);
    // MAX TWO ROLLS

    int range = mycountry[d].troops;
    if (range > 2)
      range = 2;
    if (sel < range)
      range = sel;

    for (int k = 0; k < range; k++) {
      if (as[k] > ds[k]) {
        mycountry[d].troops--;
        parent.gamelog_add(
            "Attacker wins! " + as[k] + ">" + ds[k], mycountry[a].owner);
      } else {
        mycountry[a].troops--;
        parent.gamelog_add(
            "Attacker loses! " + as[k] + "<=" + ds[k],
            mycountry[a].owner);
      }
    }
    // Countries that dropped to zero troops lose their owner here.
    update();
    return 0;
  }

  /**
   * Counts non-nuked countries with no troops, whether owned or not.
   */
  public int empty() {
    int s = 0;
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].nuked == false && mycountry[i].troops == 0) {
        s++;
      }
    }
    return s;
  }

  /**
   * Scores each country held by another player as the sum of n's linked troops plus 5 for each
   * such neighbour that outnumbers it by more than 3; the first highest score wins, and -1 comes
   * back if none scores above 0.
   */
  public int target(int n) {
    int myit = 0;
    int highit = 0;
    int t = -1;
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].owner != n && mycountry[i].owner != -1) {
        for (int j = 0; j < mycountry.length; j++) {
          if (mycountry[j].owner == n && islinked(i, j) == true) {
            myit += mycountry[j].troops;
            if (mycountry[j].troops - mycountry[i].troops > 3) {
              myit += 5;
            }
          }
        }
        if (myit > highit) {
          highit = myit;
          t = i;
        }
        myit = 0;
      }
    }
    return t;
  }

  /**
   * For each own country, adds the troops of linked enemy countries plus 10 per such enemy while
   * the own country has fewer than 3 troops; for example 2 troops next to enemies of 4 and 1
   * scores 4+10+1+10 = 25.
   */
  public int weakest(int n) {
    int myit = 0;
    int highit = 0;
    int t = -1;
    for (int i = 0; i < mycountry.length; i++) {
      if (mycountry[i].owner == n) {
        for (int j = 0; j < mycountry.length; j++) {
          if (mycountry[j].owner != n && mycountry[j].owner != -1) {
            if (islinked(i, j) == true) {
              myit += mycountry[j].troops;
              if (mycountry[i].troops < 3) {
                myit += 10;
              }
            }
          }
        }
        if (myit > highit) {
          highit = myit;
          t = i;
        }
        myit = 0;
      }
    }
    return t;
  }

  public void update() {
    for (int i = 0; i < mycountry.length; i++) {
      // Nuked countries are skipped and keep their owner and troop values.
      if (mycountry[i].nuked == false && mycountry[i].troops <= 0) {
        mycountry[i].troops = 0;
        mycountry[i].owner = -1;
      }
    }
  }

  public int count(int n) {
    int s = 0;
    for (Country c : mycountry) {
      if (c.owner == n) {
        s++;
      }
    }
    return s;
  }

  /**
   * Counts group indices 0 to 4 in which every non-nuked country belongs to n; a group whose
   * countries are all nuked also counts.
   */
  public int ccount(int n) {
    int s = 0;
    boolean match = false;
    for (int i = 0; i < 5; i++) {
      match = true;
      for (int j = 0; j < mycountry.length; j++) {
        if (mycountry[j].nuked == false && mycountry[j].cont == i
            && mycountry[j].owner != n) {
          match = false;
          break;
        }
      }
      if (match == true)
        s++;
    }
    return s;
  }

  /**
   * One point per country plus two per full group: 4 countries and 1 group give 6.
   */
  public int score(int n) {
    int s = 0;
    s += count(n);
    s += ccount(n) * 2;
    return s;
  }

  /**
   * Base of 3, 4 above a score of 5, 5 above 8, and 0 when the score is 0; a score of 6 yields 4.
   */
  public int allocation(int n) {
    int a = 3;
    int s = score(n);
    if (s > 5) {
      a = 4;
    }
    if (s > 8) {
      a = 5;
    }
    if (s == 0)
      a = 0;
    return a;
  }

  /**
   * 3, or 4 once the score is above 7.
   */
  public int energy(int n) {
    int r = 3;
    int s = score(n);
    if (s > 7)
      r = 4;
    return r;
  }
}
