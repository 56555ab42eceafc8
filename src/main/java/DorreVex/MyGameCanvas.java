/*
 * Runs the game screen: a LayerManager holds one ImageGrille layer, and key and pointer input
 * either scrolls that layer or plays a move on the grid. After each move the returned status tells
 * the midlet of a win or a loss. A thread started by start() only sleeps in one-second steps while
 * actif is true; once actif is cleared it hands control back to the midlet's dialog.
 * nouvellePartie must run before any input reaches imGrille, and myMidlet must be set before a
 * game can end.
 */
package DorreVex;

import Bradetia.Config;
import Bradetia.Objet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

public class MyGameCanvas extends GameCanvas implements Runnable {

	ImageGrille imGrille;
	LayerManager manager;
	Graphics g;
	MyMidlet myMidlet;
	/**
	 * Volatile so the loop in run, on its own thread, sees the writes made by stop and finPartie
	 * on the UI thread.
	 */
	volatile boolean actif;
	
	/**
	 * Cree le gestionnaire de couches et fait un premier affichage.
	 */
	public MyGameCanvas() {
		// false keeps key events flowing to keyPressed instead of suppressing the game keys.
		super(false);
		g=getGraphics();
		
		//On cree un manager
		manager = new LayerManager();
		//Premier affichage
		paint();
	}


	void nouvellePartie() {
		int w=getWidth();
		// The grid gets the screen height minus one line of the default font.
		int h=getHeight()-g.getFont().getHeight();
		Config.setScreen(w,h);
		Config.initialize();
		
		// Drops the previous game's layer, so the manager holds one grid layer across games.
		if (imGrille != null) manager.remove(imGrille);
		imGrille = ImageGrille.create(w,h,this);
		manager.append(imGrille);
		imGrille.initialise();
		paint();
	}
	
	public void start()
	{
		actif=true;
		Thread t=new Thread(this);
		t.start();
	}
	public void stop()
	{
		actif=false;
	}
	
	public void run()
	{
		// The thread does no work of its own, so returning to the dialog can lag a game's end by
		// up to one second.
		while (actif)
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				this.stop();
			}
		}
		
		myMidlet.returnToDialog();
	}
	
	/** Les touches 1..9 sont passees telles quelles, les autres converties en action de jeu. */
	protected void keyPressed(int key) {
		int action;
		// The digit characters '1' to '9' equal Canvas.KEY_NUM1 to KEY_NUM9, so they reach the
		// switch unchanged, while game actions such as UP use other small values.
		if ((key=='1') || (key=='2') || (key=='3') || (key=='4') || (key=='5') || (key=='6') || (key=='7') || (key=='8') || (key=='9'))
			action = key;
		else
			action = getGameAction(key);
		keyActionPressed(action);
	}
	
	protected void keyActionPressed(int action) {
		int statut=0;
		// Layer positions are zero or negative, so x and y are scroll offsets clamped to 0..max;
		// with 20 rows, 10 visible and caseSize 16, ymax is 160 and one UP or DOWN step is 10*16/3
		// = 53 pixels.
		int x=-imGrille.getX();
		int xmax=(Config.nbColonnes-Config.nbColonnesVisibles)*Config.caseSize;
		int y=-imGrille.getY();
		int ymax=(Config.nbLignes-Config.nbLignesVisibles)*Config.caseSize;
		switch (action) {
		case UP:
			y-=Config.nbLignesVisibles*Config.caseSize/3;
			if (y<0) y=0;
			imGrille.setPosition(-x,-y);
			break;
		case DOWN:
			y+=Config.nbLignesVisibles*Config.caseSize/3;
			if (y>ymax) y=ymax;
			imGrille.setPosition(-x,-y);
			break;
		case LEFT:
			x-=Config.nbColonnesVisibles*Config.caseSize/3;
			if (x<0) x=0;
			imGrille.setPosition(-x,-y);
			break;
		case RIGHT:
			x+=Config.nbColonnesVisibles*Config.caseSize/3;
			if (x>xmax) x=xmax;
			imGrille.setPosition(-x,-y);
			break;
		// Each keypad digit passes a (row, column) delta that matches its place on the keypad, 1
		// being up-left and 9 being down-right.
		case Canvas.KEY_NUM1:
			statut=imGrille.jouerVersDirection(-1,-1);
			break;
		case Canvas.KEY_NUM2:
			statut=imGrille.jouerVersDirection(-1,0);
			break;
		case Canvas.KEY_NUM3:
			statut=imGrille.jouerVersDirection(-1,1);
			break;
		case Canvas.KEY_NUM4:
			statut=imGrille.jouerVersDirection(0,-1);
			break;
		case Canvas.KEY_NUM6:
			statut=imGrille.jouerVersDirection(0,1);
			break;
		case Canvas.KEY_NUM7:
			statut=imGrille.jouerVersDirection(1,-1);
			break;
		case Canvas.KEY_NUM8:
			statut=imGrille.jouerVersDirection(1,0);
			break;
		case Canvas.KEY_NUM9:
			statut=imGrille.jouerVersDirection(1,1);
			break;
		case Canvas.KEY_NUM5:
		case Canvas.FIRE:
			statut=imGrille.jouerVersDirection(0,0);
			break;
		}
		// Scrolling leaves statut at 0, so finPartie then does nothing.
		paint();
		finPartie(statut);
	}

	void finPartie(int statut) {
		// A positive status is a win, a negative one a loss, and zero means play goes on; clearing
		// actif ends the loop in run.
		if (statut > 0) {
			myMidlet.gagne();
			actif = false;
		} else if (statut < 0) {
			myMidlet.perdu();
			actif = false;
		}
	}

	protected void pointerPressed( int x, int y )
	{
		// The layer offset is taken off the tap point to get a grid cell; with x=40, getX()=-32
		// and caseSize 16, c is 72/16 = 4.
		int c=(x-imGrille.getX())/Config.caseSize;
		int l=(y-imGrille.getY())/Config.caseSize;
		System.out.print("déplacement de ");
		System.out.print(Objet.cible.l);System.out.print(",");System.out.println(Objet.cible.c);
		System.out.print(" vers ");
		System.out.print(l);System.out.print(",");System.out.println(c);
		int statut=imGrille.jouerVersCase(l,c);
		paint();
		finPartie(statut);
	}
	
	/** Dessine les couches et rafraichit l'ecran. */
	void paint() {
		// Draws through a fresh getGraphics call rather than the field g, then pushes the whole
		// screen out.
		manager.paint(getGraphics(), 0, 0);
		flushGraphics(0, 0, getWidth(), getHeight());
	}

}
