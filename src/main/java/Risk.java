/*
 * Runs a three-seat territory-conquest game in a Swing window, with seat 0 played by a human and
 * the other seats driven by the World's cpu_* methods. A background thread posts update() to the
 * event thread every fpsdelay milliseconds. Each tick plays any computer move, checks stage
 * changes, and redraws the whole scene into a fresh off-screen image. Mouse releases on the map
 * drive the human's moves, and menu items and the Done button go through actionPerformed. All of
 * these share gamestate, stage, turn, year and the attacker/defender selection, while World holds
 * the countries and the Player array holds each seat's troops, energy, name and colour.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

//////////////////////////////////////////////////////
// Risk (main)
//////////////////////////////////////////////////////

public class Risk extends JFrame implements ActionListener, MouseListener, MouseMotionListener {

    //////////////////////////////////////////////////////
    // Data
	//////////////////////////////////////////////////////
    
    final int swidth = 800;
    /**
     * Height of the map image and the initial window; swidth is also the width used to centre
     * screen text.
     */
    final int sheight = 480;
    final boolean debug = false;
    
    static final String prog_name = "Planet Rysk";
    static final String prog_author = "Example Dev";
    static final String prog_version = "v2.0a (06/04/2023)";
    static final String prog_url = "http://rysk.example";

    final int fps = 5;
    final int fpsdelay = 200; 
    
    /**
     * Compared against year+1 in nextplayer, so year 3 is the last year played: when the turn
     * wraps at year 3, 4 > 3 ends the game.
     */
    final int yearlimit = 3;  // game year limit 
    
    /**
     * Text lines for the non-game screens; cleared to empty strings each tick before use, and
     * entry i is drawn at y = 120 + 30*i on the welcome screen.
     */
    String[] line = new String[15]; // string buffer   

    /**
     * Last position released on the map label, kept between ticks because update() passes it to
     * the world every frame.
     */
    int mx,my;    // mouse xy
    /**
     * Seats in play; loops over players use only the first three of the four Player objects, while
     * reset() resets all four.
     */
    int players = 3;     
    
    int year = 0;       // year
    /**
     * Only read when the game log records moves; turn is what selects the active seat.
     */
    int player = 0;   // active player  
    /**
     * 0 marks countries, 1 places the extra armies, 2 places the per-turn allocation, 3 attacks;
     * indexes stagename.
     */
    int stage;        // game stages
    
    /**
     * Seat index from 0 to players-1; nextplayer() wraps it back to 0.
     */
    int turn = 0;        // who's go
    /**
     * Country indices chosen in the attack stage; -1 means nothing is selected, and both are set
     * back to -1 after each attack.
     */
    int attacker,defender;
        
    //////////////////////////////////////////////////////
    // Game state
    //////////////////////////////////////////////////////
        
    enum State {
    	WELCOME,
    	OVER,
    	COMPLETED,
    	GAME
    };
       
    /**
     * Starts on WELCOME, so the first map click goes through setstate() and starts a game.
     */
    State gamestate = State.WELCOME; // game state
 
    //////////////////////////////////////////////////////
    // Graphics variables
    //////////////////////////////////////////////////////
    
    World myworld = new World(this);       // play area object
    /**
     * Created in the constructor before the first log entry, because gamelog_add reads the
     * player's name.
     */
    Player[] myplayer = new Player[4]; // player objects
    
    Image background,titlebg;  // background image
    FontMetrics fmetric;       // font metric
  
    /**
     * Indexed by stage to build the status text in the info label.
     */
    final String[] stagename = {  // game stages
        "0 > Mark countries in turn ",  // option
        "1 > Add additional armies (x3) ", // option
        "2 > Game: Add armies ",  // option
        "3 > Game: Attack ",  // option
        "4 > Game: Redeploy armies ", // option
    };  
     
    /**
     * Used for the energy and score lines in the player columns; fb is used for the player names.
     */
    final Font fs = new Font ("Arial", Font.BOLD, 14);        
    final Font fb = new Font ("Arial", Font.BOLD, 18);        
    final Font fm = new Font ("Arial", Font.BOLD, 30);        
     
    // fonts 
    final Font font_title_big = new Font ("Arial", Font.BOLD, 30);  
    final Font font_title_med = new Font ("Arial", Font.BOLD, 25); 
    final Font infofont = new Font ("Verdana", Font.PLAIN, 12);           
     
    // menu
    JMenuItem[] item = new JMenuItem[15]; // menu items

    // game map
    JPanel gridpanel = new JPanel();
    /**
     * Blank placeholder for the map label; each tick replaces the icon with a new image.
     */
    BufferedImage bimage;
    JLabel blabel;
    JLabel info_label;
    ImageIcon bicon;
    
    // done button
    JButton done_button;
        
    // jlist
    JList<String> list;
    JScrollPane listScroller;
    /**
     * Log messages, newest first; data_log_owner holds the owning seat at the same index so the
     * cell renderer can colour each row.
     */
    DefaultListModel<String> data_log = new DefaultListModel<String>();
    ArrayList<Integer> data_log_owner = new ArrayList<Integer>();
    
    //////////////////////////////////////////////////////
    // Name variable
    //////////////////////////////////////////////////////   
    
    boolean nameset = false;
    /**
     * Given to seat 0 on each reset(); the Change Name menu item or the first welcome click can
     * replace it.
     */
    String player_name = "Human";
    	
    //////////////////////////////////////////////////////
    // Constructor
	//////////////////////////////////////////////////////
    
    public Risk() {

        // get window
    	super(prog_name);
        // pack() later sizes the window to its contents, so this size only applies until then.
        setSize(swidth,sheight);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // image loading            
        try {
        	// Images load as classpath resources next to this class; if either load fails, only a
        	// console message is printed and the failed image stays null.
        	background = ImageIO.read(getClass().getResource("gfx/bg1-480.png"));	
        	titlebg = ImageIO.read(getClass().getResource("gfx/bg1bw-480.png"));	
        } catch (Exception e) {
        	System.out.println("Problem loading the background map...");
        }
   
        // Cleared before the first game so the welcome screen can draw the country labels from a
        // known state.
        myworld.clear();
        
        // player
        for (int i = 0; i < myplayer.length; i++) {
        	myplayer[i] = new Player(i);
        }

        // build a menu
        JMenuBar bar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);

        // Empty entries become separators; each label is also the action command that
        // actionPerformed switches on.
        String s[] = {
        	"New Game","Abort Game","","Exit"
        };
        // Shared index into item across both menus, so the six items fill slots 0 to 5.
        int i = 0;

        // file menu
        for (String tmps : s) {
            if (tmps.equals("")) {
                menu.addSeparator();
            } else {
                item[i] = new JMenuItem(tmps);
                item[i].addActionListener(this);
                item[i].setActionCommand(tmps);
                menu.add(item[i]);
                if (tmps.equals("New Game")) {
                    item[i].setMnemonic(KeyEvent.VK_N);
                    // Ctrl+N opens the New Game confirmation; Escape exits at once through the
                    // Exit item.
                    item[i].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
                }
                 if (tmps.equals("Exit")) {
                     item[i].setMnemonic(KeyEvent.VK_X);
                     item[i].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
                 }
                  i++;
            }
        }

        // help menu
        JMenu menu1 = new JMenu("Help");
        menu1.setMnemonic(KeyEvent.VK_H);

        String s1[] = {
        	"Instructions","Change Name","","About"
        };
        // Same pattern as the File menu, continuing the item index from where it stopped.
        for (String tmps : s1) {
            if (tmps.equals("")) {
                menu1.addSeparator();
            } else {
                item[i] = new JMenuItem(tmps);
                item[i].addActionListener(this);
                item[i].setActionCommand(tmps);
                menu1.add(item[i]);
                if (tmps.equals("Instructions")) {
                    item[i].setMnemonic(KeyEvent.VK_I);
                    item[i].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
                }
                 if (tmps.equals("About")) {
                     item[i].setMnemonic(KeyEvent.VK_X);
                     // F1 opens the About screen.
                     item[i].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
                 }
                  i++;
            }
        }

        // add menus
        bar.add(menu);
        bar.add(menu1);
        setJMenuBar(bar);

        // game map
        gridpanel = new JPanel();
        bimage = new BufferedImage(swidth,sheight,BufferedImage.TYPE_INT_RGB);
        
        bicon = new ImageIcon(bimage);
        blabel = new JLabel(bicon);
        // Only the map label gets this listener, which is why mouseReleased checks the event
        // source before taking coordinates.
        blabel.addMouseListener(this);
        
        gridpanel.add(blabel);
        add(gridpanel,BorderLayout.CENTER);
        
        // info label
        FlowLayout layout = new FlowLayout(FlowLayout.LEADING);
        JPanel panel = new JPanel();
        panel.setLayout(layout);
        panel.setBackground(Color.WHITE);
        info_label = new JLabel("Welcome to Planet Rysk! Click on the help menu for instructions!");
        info_label.setFont(infofont);
        panel.add(info_label);
        
        done_button = new JButton("Done");
        done_button.addActionListener(this);
        done_button.setActionCommand("done");
        // Disabled until the human has placed every army in stage 2; pressing it then ends the
        // attack stage.
        done_button.setEnabled(false);
        panel.add(done_button);
        
        add(panel,BorderLayout.PAGE_START);
     
        // jlist
        gamelog_add("Welcome",0);
        
        list = new JList<String>(data_log);
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(8);
        list.setBackground(Color.BLACK);
        // Each row is coloured by its owning seat; rows whose owner is below zero keep the default
        // foreground.
        list.setCellRenderer(new DefaultListCellRenderer() {

             public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                 Component c = super.getListCellRendererComponent(list,value, index, isSelected, cellHasFocus);
                 
                 try {
                     // Both log lists are prepended together, so the same index gives the message
                     // and its owner; any lookup failure is printed and the row still renders.
                     int player = data_log_owner.get(index);
                     if (player > -1) {
                         setForeground(myplayer[player].col);
                     }
                 } catch (Exception e) {
                     System.out.println("Something went wrong in JList.");
                     System.out.println(e);
                 }
                 return c;
             }
        });
        
        listScroller = new JScrollPane(list);
        add(listScroller,BorderLayout.PAGE_END);
               
        // thread
        new Thread() {
            public void run() {
                // Loops for the life of the process; closing the window ends it through
                // EXIT_ON_CLOSE.
                while (true) {
                    // Each tick runs on the event thread, so it never interleaves with the mouse
                    // and menu handlers.
                    SwingUtilities.invokeLater(() -> update());

                    try {
                        // An interrupt only cuts this delay short; the loop carries on.
                        sleep(fpsdelay); // delay update
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }.start();

        // run window
        pack();
        // The title is set after pack() and replaces the plain name passed to super.
        setTitle(prog_name+" "+prog_version+" by "+prog_author+" ("+prog_url+")");
        setVisible(true);
        
        new Intro(this);

    }

    //////////////////////////////////////////////////////
    // Action events
	//////////////////////////////////////////////////////
    
    public void actionPerformed(ActionEvent e) {

        switch (e.getActionCommand()) {

            case "New Game":
                   
            	// reset() runs before the switch to GAME, so the first tick of the new game sees a
            	// cleared world and fresh players.
            	if (JOptionPane.showConfirmDialog(this, "Are you sure?","New Game",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            		reset();
            		gamestate = State.GAME;
            	}
                   
                break;

            case "Abort Game":
               	if (JOptionPane.showConfirmDialog(this, "Are you sure?","Abort Game",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            		// Returns to the title screen; the next map click then starts a new game
            		// through setstate().
            		gamestate = State.WELCOME;
            	}            		
               
                break;
                            
            case "done":
            	
	        	// Only the human's attack stage can be ended here; nextplayer() runs while stage
	        	// is still 3 so the year check and the next seat's energy are applied, and only
	        	// then does the next seat start at stage 2.
	        	if (myplayer[turn].human && stage == 3) {
	        		nextplayer();
	        		stage = 2;
	        		done_button.setEnabled(false);
	        	}
	
	            break;
        
            case "Change Name":
            	
            	// A cancelled dialog returns null and an empty answer is ignored; the new name
            	// only reaches seat 0 on the next reset().
            	String answer = (String)JOptionPane.showInputDialog(this,"Please enter your name","Player Name",JOptionPane.QUESTION_MESSAGE,null,null,player_name);
            	if ((answer != null) && (answer.length() > 0)) { 
            		player_name = answer;
            		nameset = true;
            	}

            	break;
            
            case "Exit":

            	System.exit(0);

            	break;

            case "Instructions":         
                               
            	new Help(this);

                break;
        
            case "About":
                
                new Intro(this);

                break;
        }       
    }
    	
    //////////////////////////////////////////////////////
    // Reset and start game
    //////////////////////////////////////////////////////
	
	public void reset() {
       		
    	// Puts the world back to its starting state and resets every Player object, then makes
    	// seat 0 the human under the current player_name.
    	myworld.clear();
    	for (int i = 0; i < myplayer.length; i++) {
    		myplayer[i].reset(i);
        }
    	myplayer[0].human = true;
    	myplayer[0].name = player_name;	
    	year = 0;
        stage = 0;
        // Restarts log numbering at 0 and empties both log lists together so their indices stay
        // paired.
        logcounter = 0;
        data_log.clear();
        data_log_owner.clear();  
    }
    
    //////////////////////////////////////////////////////
    // Game state
    //////////////////////////////////////////////////////
    
    public void setstate(State newmode) {

        // Called on every map click with the current state: WELCOME starts a game, OVER and
        // COMPLETED return to the title screen, and GAME falls through with no change.
        switch (newmode) {

            case WELCOME:
            	
            	// The name prompt appears only on the first game start; after that nameset stays
            	// true and clicks start games directly.
            	if (!nameset) {
	            	String answer = (String)JOptionPane.showInputDialog(this,"Please enter your name","Player Name",JOptionPane.QUESTION_MESSAGE,null,null,player_name);
	            	if ((answer != null) && (answer.length() > 0)) player_name = answer;
	            	nameset = true;
            	}
            	// State is set to GAME before reset(); both run on the event thread, so no tick
            	// runs between them.
            	gamestate = State.GAME;
        		reset();

                break;

            case OVER:
            	gamestate = State.WELCOME;
            	break;
                
            case COMPLETED:
                gamestate = State.WELCOME;
                break;
                
            default:
                break;
        }
    }
 
    
    //////////////////////////////////////////////////////
    // Movement
    //////////////////////////////////////////////////////
 
    public void nextplayer() {
    	
    	// next player
    	turn++;
		// A wrap back to seat 0 during the attack stage closes a year: at year 2 it becomes 3, and
		// at year 3 the check 3+1 > 3 ends the game as COMPLETED.
		if (turn == players) {
			turn = 0;
			if (stage == 3) {
				if (year+1 > yearlimit) {
					gamestate = State.COMPLETED;
				} else {
					year++;
				}
			}
		}
		
		// allocate armies
		myplayer[turn].troops = myworld.allocation(turn);
		
		// energy pts.
		if (stage == 3) {
			// Energy is gained only when a turn passes during the attack stage, that is, once per
			// seat per round of play.
			myplayer[turn].energy += myworld.energy(turn);
		}
    }
        
     //////////////////////////////////////////////////////
    // Update and draw game
	//////////////////////////////////////////////////////

    public void update() {

    	// off screen image
        BufferedImage doublebuffer = new BufferedImage(swidth,sheight,BufferedImage.TYPE_INT_RGB);
        // Drawing goes to a new image each tick, so the label only ever gets a finished frame.
        Graphics g2 = doublebuffer.getGraphics();
            	
    	// End screens show the final player columns and map over the grey title background, and
    	// the result text is drawn further down.
    	if (gamestate == State.COMPLETED || gamestate == State.OVER){
    	    
    		g2.drawImage(titlebg,0,0,null);
    		info_label.setText("Year end");
    		 		    		    		
    		for (int i = 0; i < players; i++) {

    			g2.setColor(myplayer[i].col);
            	
    			g2.setFont(fb);
    			// Each seat gets a 100-pixel column: x = 5, 105, 205 for seats 0 to 2.
    			g2.drawString(myplayer[i].name,5+(i*100),16);	
            	
    			g2.setFont(fs);
    			if (myworld.score(i) > 0) {
    				g2.drawString("Energy: " + myplayer[i].energy,5+(i*100),35);
    				g2.drawString("Score: " + myworld.score(i),5+(i*100),50);
    			}	 else {
    				if (stage > 0) g2.drawString("Not in play.",5+(i*100),35);     	    			       			
    			}
    		}

    		myworld.draw(g2);
    				    				    		    			    		
    	}
    	
    	if (gamestate == State.GAME) {

	   		g2.drawImage(background,0,0,null);    	

	   		// Computer seats play one step per tick, so their moves appear at the tick rate rather
	   		// than all at once.
	   		if (!myplayer[turn].human) {

		    	switch (stage) {
		    	
		    		case 0:
		    			
		    			// Marking stage: one country per turn, then the turn passes.
		    			myworld.cpu_addtroop(turn);
			        	nextplayer();  		      		

		    			break;

		    		case 1:
		    			
		    			myworld.cpu_fixedtroop(turn,3);
		    			// Each stage-1 placement of 3 armies uses up one of the seat's stageone
		    			// placements; stage 1 ends when all seats reach zero.
		    			myplayer[turn].stageone--;
			        	nextplayer();  		      		

		    			break;

		    		case 2:

		    			// A zero allocation is logged as out of play, and the turn passes through
		    			// the attack stage without placing armies.
		    			if (myplayer[turn].troops == 0) {
		    				// A zero allocation is logged as out of play, and the turn passes
		    				// through the attack stage without placing armies.
		    				gamelog_add("[com] No longer in play..",turn);
		    				stage = 3;
		    			} else {
			    			myworld.cpu_smarttroop(turn,myplayer[turn].troops);
			        		myplayer[turn].troops = 0;
			        		stage = 3;
		    			}
		    			
		    			break;
		    			
		    		case 3:
		    			
		    			myworld.cpu_attack(turn);
		    			// The game is lost as soon as seat 0, the human, has a score of zero after
		    			// a computer attack; otherwise the turn passes, and stage 3 is still set
		    			// during nextplayer() so the year and energy rules apply.
		    			if (myworld.score(0) == 0) gamestate = State.OVER;
		    			else {
				        	nextplayer();  		      		
			        		stage = 2;
		    			}
						break;
		    			
		    		default:
		    			
		    			break;
		    	}
	   		}
        			    
        	// Leaves the marking stage once myworld.empty() returns zero.
        	if (stage == 0 && myworld.empty() == 0) stage = 1;        		        	
        	if (stage == 1) { // start play

        		int tmptroops = 0;
        		for (int i = 0; i < players; i++) tmptroops += myplayer[i].stageone;
        		
        		// When no seat has any stage-1 placements left, play starts with seat 0 in year 1;
        		// that seat's allocation and energy are set here because nextplayer() is not
        		// called for this change.
        		if (tmptroops == 0) {
        			gamelog_add("*Stage 1 complete ["+tmptroops+"]",turn);
        			turn = 0;
        			myplayer[0].troops = myworld.allocation(0);
        			myplayer[0].energy += myworld.energy(0);
        			stage = 2;
        			year = 1;
        		}
        	}
        	
        	String status = "";
        	switch (stage) {
        		case 1:
        			status = "Stage " + stagename[stage] + " " + myplayer[turn].stageone;
        			break;
        		case 2:
        			status = "Stage " + stagename[stage] + " - " + myplayer[turn].troops;
        			break;
        		case 3:
        			status = "Stage " + stagename[stage];
        			// When both are set, the defender text replaces the attacker text.
        			if (attacker != -1) status = "Stage " + stagename[stage] + " Attacker : " +myworld.mycountry[attacker].name;
        			if (defender != -1) status = "Stage " + stagename[stage] + " Defender : " +myworld.mycountry[defender].name;
        			break;
        		default:
        			status = "Stage " + stagename[stage];
        			break;
        	}
        	
        	info_label.setText("Year "+year+" > "+myplayer[turn].name +" > "+status);
        	for (int i = 0; i < players; i++) {
            	g2.setColor(myplayer[i].col);
            	
            	g2.setFont(fb);
            	// The active seat's name is wrapped in > < markers.
            	if (turn == i) g2.drawString(">" + myplayer[i].name + "<",5+(i*100),16);
            	else g2.drawString(myplayer[i].name,5+(i*100),16);
            	
            	g2.setFont(fs);
            	if (myworld.score(i) > 0) {
                	g2.drawString("Energy: " + myplayer[i].energy,5+(i*100),35);
                	g2.drawString("Score: " + myworld.score(i),5+(i*100),50);
            	}	 else {
            		// A seat with no score is marked out of play, except during marking, when
            		// every seat may still have zero.
            		if (stage > 0) g2.drawString("Not in play.",5+(i*100),35);     	    			       			
            	}
        	}

        	// Passes the last released mouse position to the world each frame, before it draws.
        	myworld.mouse(mx,my);           	
        	myworld.draw(g2);
    		
    	}
    
        if (gamestate != State.GAME) {  // screen menu
        	
        	// Lines not set below stay empty, so they draw nothing but still take up their
        	// 30-pixel row.
        	Arrays.fill(line,"");
        	
        	switch(gamestate) {
        		
        		case WELCOME:
        			
        			g2.setColor(Color.black);
		    		g2.drawImage(titlebg,0,0,null);
		    		for (int i = 0; i < myworld.mycountry.length; i++) myworld.mycountry[i].label(g2);
		    	    
		    		line[0] = "Planet Rysk";
	        		line[2] = "Take control of one of Planet Rysk's armies and";
	        		line[3] = "try to conquer the world!";
	        		line[5] = "The game is 1 player against 2 computer";
	        		line[6] = "opponents over "+yearlimit+" years";
	        		line[8] = "Click to play!!";
		    		
	        		for (int i = 0; i < line.length; i++) {
	        			if (i==0 || i==8) {
			    			g2.setFont(font_title_big);
			        		fmetric = g2.getFontMetrics(font_title_big);
				    		g2.setColor(Color.black);
				    		// Shadowed text: black is drawn first at x + 1 and y + 2, then the
				    		// coloured copy at the centred spot; for a 300-pixel line, (802-300)/2
				    		// = 251 versus (800-300)/2 = 250.
				    		g2.drawString(line[i],(swidth+2-fmetric.stringWidth(line[i]))/2,120+2+(i*(30)));
				    		g2.setColor(Color.red);
				    	} else {
				    		g2.setFont(font_title_med);
			        		fmetric = g2.getFontMetrics(font_title_med);
				    		g2.setColor(Color.black);
				    		g2.drawString(line[i],(swidth+2-fmetric.stringWidth(line[i]))/2,120+2+(i*(30)));
				    		g2.setColor(Color.yellow);
				    	}		    		
			    		g2.drawString(line[i],(swidth-fmetric.stringWidth(line[i]))/2,120+(i*(30)));
	        		}
        			
        			break;
        			
        		case OVER:
                   
        	    	line[0] = "Game Over - You have been defeated...";

        							    		
		    		g2.setFont(font_title_med);
	        		fmetric = g2.getFontMetrics(font_title_med);
		    		
	        		g2.setColor(Color.black);
		    		// Result lines sit at y = 460 near the bottom, with the same black shadow
		    		// offset by 2 pixels.
		    		g2.drawString(line[0],(swidth-fmetric.stringWidth(line[0]))/2+2,460+2);
		    		g2.setColor(Color.RED);
		    		g2.drawString(line[0],(swidth-fmetric.stringWidth(line[0]))/2,460);
        							    		            
	            	break;
	            	
        		case COMPLETED:

                	line[0] = "Final Score";
                	int bestscore = 0;
                	String winnername = "";
                	
                	// bestscore starts at 0, so if every score is 0 all seats tie at 0.
                	for (int i = 0; i < players; i++) if (myworld.score(i) > bestscore) bestscore = myworld.score(i);

                	int tmpwinner = 0;
                	for (int i = 0; i < players; i++) {
                		// Every seat matching the best score is counted and its name appended;
                		// scores 12, 12, 5 give two matches and the draw message in yellow for 12
                		// points.
                		if (myworld.score(i) == bestscore) {
                			tmpwinner++;
                			if (tmpwinner == 1) winnername += myplayer[i].name;
                			else winnername += ", " +myplayer[i].name;
                		}	 
                	}
                	if (tmpwinner == 1) line[0] = "The winner is " + winnername + " with " + bestscore +" points!";
                	else line[0] = "No clear winner! Draw between " + winnername + " with " + bestscore +" points";
                	                	
		    		g2.setFont(font_title_med);
	        		fmetric = g2.getFontMetrics(font_title_med);
			    		
		    		g2.setColor(Color.black);
		    		g2.drawString(line[0],(swidth-fmetric.stringWidth(line[0]))/2+2,460+2);
			    	g2.setColor(Color.GREEN);
			    	if (tmpwinner > 1) g2.setColor(Color.YELLOW);
			    	
			    	g2.drawString(line[0],(swidth-fmetric.stringWidth(line[0]))/2,460);
			    		
	
                	break;
            }
        }
                               
        //Display the double buffered image
        blabel.setIcon(new ImageIcon(doublebuffer));
	    blabel.repaint();
        listScroller.repaint();
    }
   
    //////////////////////////////////////////////////////
    // Game log
	//////////////////////////////////////////////////////
    
    int logcounter = 0;
    
    public void gamelog_add(String msg, int player) {	
    	
    	// Entries read like "3. Name: msg", numbered by logcounter, which reset() sets back to 0.
    	String tmpmsg = logcounter + ". " + myplayer[player].name + ": " + msg;	
    	// Both lists insert at index 0 in the same call, which keeps message and owner at matching
    	// indices with the newest on top.
    	data_log_owner.add(0,player);
    	data_log.add(0,tmpmsg);
    	
    	logcounter++;
    }
    
    
    //////////////////////////////////////////////////////
	// Mouse events
	//////////////////////////////////////////////////////

	public void mousePressed(MouseEvent e) { };

	public void mouseClicked(MouseEvent e) {
		
	    // Every click goes through setstate(); during a game the GAME state falls to the default
	    // case and nothing changes.
	    setstate(gamestate);  // new game
		
	};

    public void mouseReleased(MouseEvent e) {

		// Coordinates are taken only from the map label; other sources keep the last stored
		// position.
		if (e.getSource() == blabel) {
			   mx = e.getX();
			   my = e.getY();
		}

		// Map clicks only act for the human player; computer turns are played by update().
		if (gamestate == State.GAME && myplayer[turn].human) {  // game mode
    			
			// Returns the country under the pointer, which the attack stage uses as the clicked
			// country.
			int hcountry = myworld.mouse(mx,my);		

			switch (stage) {
			
				case 0:
					// A positive result from the world means the click marked a country, and the
					// turn passes; any other result leaves the human to click again.
					if (myworld.addtroop(turn) > 0) nextplayer();
					break;

				case 1:
					// Same as marking, but each successful click adds 3 armies and uses up one
					// stage-1 placement.
					if (myworld.moretroop(turn,3) > 0) { myplayer[turn].stageone--; nextplayer(); }
					break;

				case 2:
					if (myplayer[turn].troops > 0) {
						// One army per successful click; when the allocation runs out the
						// selection is cleared, the stage moves to attack and Done is enabled.
						if (myworld.moretroop(turn,1) > 0) {
							myplayer[turn].troops--;
							if (myplayer[turn].troops == 0) {
								attacker = -1;
								defender = -1;
								stage = 3;
								done_button.setEnabled(true);
							}
						}
					}
					break;

				case 3:

					// A clicked country the current seat owns with more than one army becomes the
					// attacker; one that is not owned becomes the defender only if islinked()
					// joins it to the attacker.
					if ((myworld.owner() == turn) && (myworld.mycountry[hcountry].troops > 1)) { 
							attacker = hcountry;
					}

					if (myworld.owner() != turn) {
						if (myworld.islinked(attacker,hcountry)) defender = hcountry;							
					}

					if ((attacker != -1) && (defender != -1)) {

						// select attacking armies
						Object[] possibilities = {"1","2","3","4","5","6","7","8","9","10"};
						
						// allowed attacking armies
						int myarmysize = myworld.mycountry[attacker].troops;
						// The army choices depend on the attacker's troops: 2 gives 1, 3 gives 2,
						// and 4 or more gives 3, since one army must stay behind; the dialog lists
						// only that many of the possibilities.
						if (myarmysize <= 3) myarmysize--;
						if (myarmysize > 3) myarmysize = 3;
						String s = (String)JOptionPane.showInputDialog(null,"How many armies do you want to attack with?","Attacking",JOptionPane.PLAIN_MESSAGE,null,Arrays.copyOf(possibilities,myarmysize),"1");
						if (s != null) {
							myworld.attack(attacker,defender,Integer.parseInt(s)); // attack
							
							// The defender is taken over only when it is left empty and the
							// attacker still has more than one army.
							if ((myworld.mycountry[defender].troops == 0) && (myworld.mycountry[attacker].troops > 1)) {
								
								gamelog_add(myworld.mycountry[defender].name+" is now empty",turn);
								
								// Up to all but one army may move, capped at 10: with 5 left, the
								// choices are 1 to 4.
								int maxsize = myworld.mycountry[attacker].troops-1;
 								if (maxsize > 10) maxsize = 10;
								
								// how many to move
								s = (String)JOptionPane.showInputDialog(null,"The area is now unoccupied!\nHow many armies do you want to move in?","Moving",JOptionPane.PLAIN_MESSAGE,null,Arrays.copyOf(possibilities,maxsize),"1");
								if (s != null) {						
									myworld.mycountry[attacker].troops -= Integer.parseInt(s);						
									myworld.mycountry[defender].troops += Integer.parseInt(s);	
									myworld.mycountry[defender].owner = turn;
									gamelog_add(Integer.parseInt(s)+" moved to conquered "+myworld.mycountry[defender].name+" from "+myworld.mycountry[attacker].name,player);								    	
								} else {
									// Cancelling the move still sends one army in, so the emptied
									// country gets an owner. The check above already ensures the
									// attacker has more than one army.
									if (myworld.mycountry[attacker].troops > 1) {
								    	gamelog_add("1 moved to conquered "+myworld.mycountry[defender].name+" from "+myworld.mycountry[attacker].name,player);
										myworld.mycountry[attacker].troops -= 1;						
										myworld.mycountry[defender].troops += 1;
										myworld.mycountry[defender].owner = turn;
									}
								}
							}
							s = null;
						}	
						// The selection is cleared after every attack attempt, including a
						// cancelled army dialog, so each attack starts with a fresh pair of
						// clicks.
						attacker = -1;
						defender = -1;
					}
					break;
				}
		}

    };

    /*****************************************************/
    // Unused mouse listener
    public void mouseEntered(MouseEvent e) { };
    public void mouseExited(MouseEvent e) { };
    
    // Unused mouse motion listener
    public void mouseDragged(MouseEvent event) { };
    public void mouseMoved(MouseEvent event) { };
  
    /*****************************************************/
    // Main app
    public static void main(String[] args) {
    	    
    	// Building the frame sets up the window, starts the tick thread and shows it; main has
    	// nothing else to do.
    	new Risk();

    }
    
}
