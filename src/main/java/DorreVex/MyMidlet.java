/*
 * Shows a configuration form whose fields are filled from Config, copies them back into Config
 * when the OK command fires, and then starts a new game on a game canvas that is created once and
 * reused. Switching the language relabels the form and replaces both static commands, so they are
 * unlinked from their items and from the canvas before the swap and linked again after it. When a
 * game ends, gagne or perdu writes a message and a changed torpedo count into the form, and the
 * canvas thread brings the form back. Config is loaded in the constructor and saved on exit.
 */
package DorreVex;

import Bradetia.Config;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet implements CommandListener,ItemCommandListener,ItemStateListener
{
	
	// commandes
	//               (  LIBELLE			  , COMMANDE 		 , PRIORITE )
	private static Command exitCommand	= new Command( "Quitter"	, Command.EXIT	, 1 );
	/**
	 * Both commands are replaced on each language switch, and commandAction matches them by
	 * identity, so only the current objects are recognised.
	 */
	private static Command okCommand	= new Command( "Début"		, Command.OK	, 1 );

	private boolean firstTime;

	// gestionnaire d'écran
	private Display myDisplay;
	private final String RECORD_STORE_NAME="BradetiaConfig";
	
	//objets permanents de la partie dialogue
	private Form dialogue;
	StringItem texte = new StringItem("", "",Item.PLAIN);
	/**
	 * The last argument of each field is its maximum length: up to 3 digits for the grid size and
	 * 2 for the visible size.
	 */
	TextField nbLignes = new TextField("", "20", 3, TextField.NUMERIC);
	TextField nbLignesVisibles = new TextField("", "10", 2, TextField.NUMERIC);
	TextField nbTorpilles = new TextField("", "10", 3, TextField.NUMERIC);
	TextField rochersPourcentage = new TextField("", "200", 3, TextField.NUMERIC);
	String stringArray[] = {"Français", "English"};
	ChoiceGroup langagesList = new ChoiceGroup("", Choice.POPUP, stringArray, null);
	StringItem okBouton = new StringItem("","OK",Item.BUTTON);
	StringItem mode = new StringItem("","");

	//Alert when needed
	private Alert alert;
	
	//Other objects
	MyGameCanvas myGameCanvas;

	void unlinkCommands(){
		dialogue.removeCommand( exitCommand );
		if (myGameCanvas != null) myGameCanvas.removeCommand( exitCommand );
		// Must run before a language switch replaces the commands, since the items and the
		// reused game canvas keep a reference to the old objects.
		okBouton.removeCommand( okCommand );
		nbLignes.removeCommand( okCommand );
		nbTorpilles.removeCommand( okCommand );
		rochersPourcentage.removeCommand( okCommand );
		langagesList.removeCommand( okCommand );
	}
	/**
	 * setDefaultCommand adds okCommand to each item and also makes it that item's default.
	 */
	void linkCommands(){
		dialogue.addCommand( exitCommand );
		nbLignes.setDefaultCommand(okCommand);
		nbTorpilles.setDefaultCommand(okCommand);
		rochersPourcentage.setDefaultCommand(okCommand);
		okBouton.setDefaultCommand(okCommand);
		langagesList.setDefaultCommand(okCommand);
	}
	
	void toEnglish(){
		dialogue.setTitle("Torpedo");
		texte.setText("Use the arrows to see,1 9 to avoid torpedoes, and hide yourself behind the rocks");
		nbLignes.setLabel("Grid size");
		nbLignesVisibles.setLabel("Visible Grid Size");
		nbTorpilles.setLabel("Torpedo");
		rochersPourcentage.setLabel("Rock %");
		unlinkCommands();
		// New priorities are given here, 4 for quit and 2 for start.
		exitCommand = new Command("Quit", Command.EXIT, 4);
		okCommand = new Command("Start", Command.OK, 2);
		linkCommands();
	}
	void toFrench(){
		dialogue.setTitle("Configuration Bradetia");
		texte.setText("Utiliser 1..9 pour fuir les torpilles, les flèches pour voir et cachez-vous derrière les rochers");
		nbLignes.setLabel("Taille de la grille");
		nbLignesVisibles.setLabel("Taille visible de la grille");
		nbTorpilles.setLabel("Nb de torpilles");
		rochersPourcentage.setLabel("% de rochers");
		unlinkCommands();
		exitCommand = new Command("Quitter", Command.EXIT, 4);
		okCommand = new Command("Debut", Command.OK, 2);
		linkCommands();
	}
	
	/**
	 * Only the form field changes: a win at 10 torpedoes shows 11, which becomes
	 * Config.nbTorpilles once OK is pressed.
	 */
	void gagne(){
		if (langagesList.getSelectedIndex()==0) {
			texte.setText("Bravo, c'est gagné !");
		} else {
			texte.setText("You win !");
		}
		nbTorpilles.setString(Integer.toString(Config.nbTorpilles+1));		
	}
	void perdu(){
		if (langagesList.getSelectedIndex()==0) {
			texte.setText("Vous avez perdu !");			
		} else {
			texte.setText("I win !");			
		}
		// A loss lowers the count but never below 1; at 1 the field keeps its old text.
		if (Config.nbTorpilles>1) nbTorpilles.setString(Integer.toString(Config.nbTorpilles-1));		
	}
	
	public MyMidlet()
	{
		firstTime=true;
		// The form must exist before toEnglish or toFrench runs below, since both set its title
		// and commands.
		dialogue = new Form ("");

		// recuperation du gestionnaire d'écran
		myDisplay = Display.getDisplay (this);
		
		Config.load();
		nbLignes.setString(Integer.toString(Config.nbLignes));
		nbLignesVisibles.setString(Integer.toString(Config.nbLignesVisibles));
		nbTorpilles.setString(Integer.toString(Config.nbTorpilles));
		rochersPourcentage.setString(Integer.toString(Config.rochersPourcentage));
		
		if (Config.english) {
			langagesList.setSelectedIndex(1,true);
			toEnglish();
		} else {
			langagesList.setSelectedIndex(0,true);
			toFrench();
		}

	} // constructeur par defaut

	/**
	 * With a next screen, the alert is followed by that screen; without one, the alert stays up
	 * until a command, handled by this midlet, is chosen.
	 */
	private void showAlert(String title, String message, Displayable nextDisp) {
		alert = new Alert( title );
		alert.setString( message );
		alert.setTimeout( Alert.FOREVER );
		if (nextDisp!=null) {
			myDisplay.setCurrent(alert,nextDisp);
		}
		else {
			myDisplay.setCurrent(alert);
			alert.setCommandListener( this );
		}
	}

	/**
	 * startApp can run again after a pause, so firstTime makes sure the form is filled only once.
	 */
	public void startApp() {
		// construction de l'interface du dialogue
		if (firstTime) {
			//ajout du texte d'information
			dialogue.append( texte );
			texte.setLayout(Item.LAYOUT_DEFAULT);
			
			//Ajout des listeners
			texte.setItemCommandListener( this );
			nbLignes.setItemCommandListener( this );
			nbLignesVisibles.setItemCommandListener( this );
			nbTorpilles.setItemCommandListener( this );
			rochersPourcentage.setItemCommandListener( this );
			okBouton.setItemCommandListener( this );
			okBouton.setLayout(Item.LAYOUT_CENTER);

			
			//Ajout des éléments graphiques
			dialogue.append(nbLignes);
			dialogue.append(nbLignesVisibles);
			dialogue.append(nbTorpilles);
			dialogue.append(rochersPourcentage);
			dialogue.append(langagesList);
			dialogue.append(okBouton);
			dialogue.append(mode);
			
			// gestion de l'affichage
			myDisplay.setCurrent (dialogue);
			myDisplay.setCurrentItem (okBouton);
			
			//Ajout des listeners qu'on aurait pas pu faire avant la construction des Screen
			dialogue.setCommandListener (this);
			dialogue.setItemStateListener(this);
			
			firstTime = false;
		}
	}

	
	/**
	 * Item commands go to the same handler as form commands, with the form passed as the screen.
	 */
	public void commandAction(Command c, Item item) {
		commandAction(c,dialogue);
	}
	
	public void commandAction (Command c, Displayable d) {
		if (c == exitCommand) {
			exitMIDlet ();
		} else if (c == okCommand) {
			String s;
			// An empty field keeps the previous Config value; the visible size is forced to at
			// least 2 and then to at most the grid size, so a grid of 1 with 0 visible ends with 1
			// visible.
			s=nbLignes.getString();
			if (s.length()>0) Config.nbLignes=Integer.parseInt(s);
			s=nbLignesVisibles.getString();
			if (s.length()>0) Config.nbLignesVisibles=Integer.parseInt(s);
			if (Config.nbLignesVisibles < 2) Config.nbLignesVisibles=2;
			if (Config.nbLignes<Config.nbLignesVisibles) Config.nbLignesVisibles=Config.nbLignes;
			// Columns copy rows, so the grid and its visible window are always square.
			Config.nbColonnesVisibles=Config.nbLignesVisibles;
			Config.nbColonnes=Config.nbLignes;
			s=nbTorpilles.getString();
			if (s.length()>0) Config.nbTorpilles=Integer.parseInt(s);
			if (Config.nbTorpilles < 1) Config.nbTorpilles=1;
			s=rochersPourcentage.getString();
			if (s.length()>0) Config.rochersPourcentage=Integer.parseInt(s);
			
			// The canvas is made once and reused for each later game; nouvellePartie rebuilds its
			// grid.
			if (myGameCanvas==null) myGameCanvas = new MyGameCanvas();
			myDisplay.setCurrent(myGameCanvas);
			myGameCanvas.nouvellePartie();			
			// Set before start so that the thread's returnToDialog and finPartie can reach this
			// midlet.
			myGameCanvas.myMidlet=this;
			myGameCanvas.start();
			
			// The current exitCommand is added again each game, since a language switch removes
			// the old one from the canvas.
			myGameCanvas.addCommand(exitCommand);   
			myGameCanvas.setCommandListener(this); 
			
			myDisplay = Display.getDisplay  (this);
			myDisplay.setCurrent (myGameCanvas);
		}         
	} // commandAction(Command,Displayable) 

	public void pauseApp() {
	} //pauseApp

	public void destroyApp (boolean unconditional) {
	} // destroyApp()

	public void exitMIDlet () {
		// Config is written before the midlet ends, keeping the last settings and language.
		Config.save();
		myDisplay.setCurrent (null);
		destroyApp (false);
		notifyDestroyed();
	} //exitMIDlet()
	
	/**
	 * Called from the canvas thread once its loop stops.
	 */
	public void returnToDialog(){
		myDisplay.setCurrent (dialogue);
	}
	
	/**
	 * Only the language list reacts; Config.english is stored so the choice is saved on exit.
	 */
	public void itemStateChanged(Item item){
		if  (item != langagesList) return;
		Config.english = langagesList.getSelectedIndex()==1;
		if (langagesList.getSelectedIndex()==0) toFrench(); else toEnglish();
	}

}
