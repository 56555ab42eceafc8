/*
 * Models one game piece: its type, cell, one-step facing, and the previous cell and facing that
 * the view uses to erase and flash it. The piece last created with the target type is stored in
 * the shared cible, toward which attackers aim. Moves go through move, which saves the old cell
 * before changing it.
 */
package Bradetia;

import sys.MyRandom;

public class Objet
{
    /**
     * Attackers read this in place and tournerVersCible, so the target must be created before any
     * attacker.
     */
    public static Objet cible;
    public int l,c;
    public int l0,c0;
    public int dl,dc;
    public int dl0,dc0;
    public boolean collision;
    public int type;
    public static int typeCible = 0;
    public static int typeAttaquant = 1;
    public static int typeFixe = 2;
    public boolean vivant;
    
    public void create(int type)
    {
        l = c = l0 = c0 = 0;
        dl = dc = dl0 = dc0 = 0;
        this.type = type;
        collision = false;
        vivant = true;
        if (type == typeCible)
            cible = this;
        place();
    }
    
    /**
     * Saves the current facing in dl0/dc0, then keeps a single step on the axis with the larger
     * distance; on a tie both steps stay, so the piece faces diagonally.
     */
    void tournerVers(int vers_l, int vers_c)  
    {
        dl0 = dl;
        dc0 = dc;
        dl = vers_l-l;
        dc = vers_c-c;
        int adirl = Math2.abs(dl);
        int adirc = Math2.abs(dc);

        dl = Math2.sign(dl);
        dc = Math2.sign(dc);
        
        if (adirl > adirc)
            dc = 0;
        else if (adirl < adirc)
            dl = 0;
    }
    
    void tournerVersCible()  
    {
        tournerVers(cible.l, cible.c);
    }
    
    public void move(int newl,int newc)
    {
        // The target faces the way it moves, while an attacker re-aims at the target from its new
        // cell.
        if (type==typeCible)
        {
            tournerVers(newl,newc);
        }
        l0=l;
        c0=c;
        l=newl;
        c=newc;
        if (type==typeAttaquant)
            tournerVersCible();
    }

    public void moveToward(int l,  int c)
    {
        if (l < 0 || l >= Config.nbLignes ||
            c < 0 || c >= Config.nbColonnes)
           return; 
        // Each axis changes by at most one cell, so a distant goal is approached diagonally.
        int ecartl = Math2.sign(l - this.l);
        int ecartc = Math2.sign(c - this.c);
 
        if (ecartl == 0  && ecartc == 0)
            return;

        move(this.l+ecartl, this.c+ecartc);
    }
  
    public void moveVersCible()
    {
        tournerVersCible();
        move(l+dl,c+dc);
    }

    public void place()
    {
        if (type == typeCible)
        {
            l = Config.nbLignes/2;
            c = Config.nbColonnes/2;
        }
        else
        {
            // The random cell may already be taken; Objets.createType re-rolls it until it is
            // free.
            l = MyRandom.nextInt(Config.nbLignes);
            c = MyRandom.nextInt(Config.nbColonnes);
            if (type == typeAttaquant)
                tournerVersCible();
        }
        l0=l;
        c0=c;
    }
    
    public boolean isCollision(Objet autre)
    {
        // Two pieces touch only when they are distinct, both alive and on the same cell.
        if (autre   == this       ||
            !vivant               || 
            !autre.vivant         || 
            autre.l != l          ||
            autre.c != c)
            return false;
        return true;
    }
}
