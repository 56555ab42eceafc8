/*
 * Shows the board as a TiledLayer whose tiles are painted at run time, and plays turns on it.
 * initialise paints a ten-tile strip, fills the grid with the empty tile, creates the pieces
 * through Objets and draws them. jouerVersCase moves the target and the attackers, redraws moving
 * pieces by blanking old cells and drawing new ones, flashes and removes colliding pieces while an
 * explosion sound plays, and reports win, loss or neither. scroll keeps the target near the middle
 * of the visible window when the board is larger than the screen.
 */
package DorreVex;

import Bradetia.Config;
import Bradetia.Objet;
import Bradetia.Objets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import sys.Sound;
import sys.mColor;

public class ImageGrille extends TiledLayer
{
    Image _image;
    static int _width, _height;
    static int deltaw, deltah;
    /**
     * Scratch picture one pixel smaller than a tile: each figure is drawn here once and copied
     * into four tiles with different transforms.
     */
    Image modele;
    Graphics g;
    /**
     * Repainted during a turn so intermediate frames are shown.
     */
    MyGameCanvas myCanvas;

    static ImageGrille create
        (int width
        ,int height
        ,MyGameCanvas canvas
        )
    {
        // Ten tiles side by side, one cell high; tile index n, counted from 1, covers x from
        // (n-1)*caseSize.
        Image i = Image.createImage
            (Config.caseSize*10
            ,Config.caseSize
            );
        return new ImageGrille
            (i
            ,width
            ,height
            ,canvas
            );
    }
    
    private ImageGrille
        (Image image
        ,int width
        ,int height
        ,MyGameCanvas canvas
        )
    {
        // TiledLayer takes columns before rows, matching the setCell(column, row, tile) calls
        // below.
        super
            (Config.nbColonnes
            ,Config.nbLignes
            ,image
            ,Config.caseSize
            ,Config.caseSize
            );
        _image = image;
        _width = width;
        _height = height;
        myCanvas = canvas;
        modele = Image.createImage
            (Config.caseSize-1
            ,Config.caseSize-1
            );
    }

    void initialise() 
    {
        deltaw=Config.caseSize;
        deltah=Config.caseSize;
        int w = deltaw*Config.nbColonnes;
        int h = deltah*Config.nbLignes;
        g = _image.getGraphics();
        Graphics gm = modele.getGraphics();

        g.setColor(mColor.lightBlue);
        g.fillRect(0,0,_width,_height);

        g.setColor(mColor.black);
        g.drawLine(0,h,w,h);
        g.drawLine(w,0,w,h);

        // Each tile gets black lines on its left and top edges, so neighbouring cells join into a
        // grid; the labels 0 to 9 are zero-based, tile k+1 sitting at offset k*caseSize.
        int offset = 0;
        // 0
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        offset += Config.caseSize;
        // 1
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        // The rock tile is drawn one pixel in and one pixel smaller so the border lines stay
        // visible.
        Dessiner.rocher(g, offset+1, 1, Config.caseSize-1);
        // 2
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        // Painted once into modele, then copied into tiles 3 to 6 unchanged, rotated 90, mirrored
        // and rotated 270.
        Dessiner.sousMarin
            (gm
            ,0
            ,0
            ,Config.caseSize-1
            );
        // Only here does offset move on to tile 3; the lines just above redraw tile 2's edges.
        offset += Config.caseSize;
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_NONE
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 3
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_ROT90
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 4
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_MIRROR
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 5
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_ROT270
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // vide repaints all of modele first, so this figure fully replaces the previous one before
        // tiles 7 to 10 are copied.
        Dessiner.bradetia(gm, 0, 0, Config.caseSize-1);
        // 6
        offset += Config.caseSize;
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_NONE
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 7
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_ROT90
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 8
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_MIRROR
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );
        // 9
        offset +=Config.caseSize;
        g.setColor(mColor.black);
        g.drawLine(offset,0,offset,Config.caseSize);
        g.drawLine(offset,0,offset+Config.caseSize,0);
        g.drawRegion
            (modele
            ,0,0
            ,Config.caseSize-1
            ,Config.caseSize-1
            ,Sprite.TRANS_ROT270
            ,1+offset,1
            ,Graphics.TOP | Graphics.LEFT
            );

        // Tile 1 is the empty cell, and every board cell starts with it.
        fillCells
            (0,0
            ,Config.nbColonnes
            ,Config.nbLignes
            ,1
            );

        // The pieces are created after the tiles exist and before scroll, which reads Objet.cible.
        Objets.create
            (Config.nbTorpilles
            ,Config.rochersPourcentage
            );
        tracerRochers();
        tracerMobiles();
        
        scroll();
        setVisible(true);
    }

    private void scroll()
    {
        // When the whole board fits on screen the layer keeps its position.
        if (Config.nbColonnes == Config.nbColonnesVisibles &&
        Config.nbLignes == Config.nbLignesVisibles)
        return;

        // Example: 20 rows, 13 visible, target on row 18: start 18-6 = 12, end 25 passes 20, so
        // the top row is clamped to 7 and the layer shifts up by 7*caseSize pixels.
        int l0 = Objet.cible.l-Config.nbLignesVisibles/2;
        int c0 = Objet.cible.c-Config.nbColonnesVisibles/2;
        if (l0<0)
            l0=0;
        if (c0<0)
            c0=0;
        int lfin = l0+Config.nbLignesVisibles;
        int cfin = c0+Config.nbColonnesVisibles;
        if (lfin>Config.nbLignes)
            l0 = Config.nbLignes-Config.nbLignesVisibles;
        if (cfin>Config.nbColonnes)
            c0 = Config.nbColonnes-Config.nbColonnesVisibles;
        l0 *= Config.caseSize;
        c0 *= Config.caseSize;
        this.setPosition(-c0,-l0);
    }
    
    private void tracerObjet(Objet o, int l, int c, int dl, int dc)
    {
        // Dead pieces are skipped, leaving the cell as it was.
        if(o.vivant == false)
            return;
        if (o.type == Objet.typeFixe)
        {
            this.setCell(c,l,2);
        }
        else
        {
            int im;
            // Base tile 3 for the target or 7 for attackers, then +0 for dc>0 or no step, +1 for
            // dl>0 with dc 0, +2 for any dc<0, +3 for dl<0 with dc 0; an attacker with dl=-1, dc=0
            // gets tile 10.
            if (o.type == Objet.typeCible)
                im = 3;
            else
                im = 7;
            if (dc < 0)
                im += 2;
            else if (dc == 0)
            {
                if (dl > 0)
                    im += 1;
                else if (dl < 0)
                    im += 3;
            }
            this.setCell(c,l,im);
        }
        
    }
    
    private void tracerObjet(Objet o)
    {
        tracerObjet(o,o.l,o.c,o.dl,o.dc);
    }
    
    /**
     * Draws a piece at its previous cell and facing, the second frame of the explosion flash.
     */
    private void tracerOldObjet(Objet o)
    {
        tracerObjet(o,o.l0,o.c0,o.dl0,o.dc0);
    }

    /**
     * Called only from initialise, when every piece is alive.
     */
    private void tracerRochers()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o= Objets.objets[i];
            if (o.type == Objet.typeFixe)
                this.setCell(o.c,o.l,2);
        }
    }
 
    private void tracerMobiles()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if (o.type == Objet.typeFixe)
                continue;
            tracerObjet(o);
        }
    }
    
    /**
     * Blanks the previous cell of every moving piece, dead or alive; it runs before tracerMobiles
     * so that a piece now standing on another's old cell is redrawn, not wiped.
     */
    private void effacerOldMobiles()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if (o.type == Objet.typeFixe)
                continue;
            this.setCell(o.c0, o.l0,1);
        }
    }

    private void tracerOldCollision()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if(o.vivant && o.collision)
                tracerOldObjet(o);
        }
    }

    private void tracerCollision()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if(o.vivant && o.collision)
                tracerObjet(o);
        }
    }

    /**
     * Blanks the current cells of flagged pieces, so a rock that was hit disappears too.
     */
    private void effacerCollision()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if(o.vivant && o.collision)
                this.setCell(o.c, o.l,1);
        }
    }

    private void effacerOldCollision()
    {
        for (int i=0;i<Objets.nb;i++)
        {
            Objet o = Objets.objets[i];
            if(o.vivant && o.collision)
                this.setCell(o.c0,o.l0,1);
        }
    }

    /**
     * One step relative to the target, for example (0,1) aims one column to the right.
     */
    int jouerVersDirection(int dl, int dc)
    {
        int l = Objet.cible.l+dl;
        int c = Objet.cible.c+dc;

        return jouerVersCase(l,c);
    }
    
    /**
     * Returns 0 when the goal is off the board or play goes on, -1 when the target was hit and 1
     * when no attackers remain; a hit target takes priority over the last attacker falling in the
     * same turn.
     */
    int jouerVersCase(int l, int c)
    {
        if (!Objets.moveCibleVersCase(l,c))
            return 0;
        int nbDetruits = Objets.moveVersCible();

        effacerOldMobiles();
        tracerMobiles();
        if (!Objet.cible.collision &&
            nbDetruits == 0)
        {
            // Quiet turn: show it and pause half a second before returning.
            myCanvas.paint();
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
        }
        else
        {
            try
            {
                // The value from Sound.play is spent as milliseconds, 400 per loop while the flash
                // alternates every 200 ms: 1000 gives three loops, and 0 or less gives none.
                int duration = Sound.play("/Bradetia/Explosion");
                int delta = 200;
                while (duration > 0)
                {
                    Thread.sleep(delta);
                    duration -= delta;
                    effacerCollision();
                    tracerOldCollision();
                    myCanvas.paint();
                    
                    Thread.sleep(delta);
                    duration -= delta;
                    effacerOldCollision();
                    tracerCollision();
                    myCanvas.paint();
               }
                // Cells are blanked before the pieces die, since effacerCollision only touches
                // live flagged pieces.
                effacerCollision();
                 Objets.detruireCollisions();
            }
            catch (InterruptedException e)
            {
            }
        }


        // Moves the view to follow the target, clamped to the board.
        scroll();
        System.out.print("reste ");
        System.out.println(Objets.nbAttaquants);
        // The target keeps its collision flag after detruireCollisions, so a hit is still seen
        // here.
        if (Objet.cible.collision)
	{
            Sound.play("/Bradetia/BurglarAlarm");
            return -1;
        }
        else
        {
            if (Objets.nbAttaquants == 0)
            {
                Sound.play("/Torpille/APP01");
                return 1;
            }
            return 0;
	}
    }
 

}
