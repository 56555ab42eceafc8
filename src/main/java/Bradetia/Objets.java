/*
 * Owns the shared pool of pieces and runs each turn on it. create fills the pool in the order
 * target, rocks, attackers, so the target sits at index 0 and only the first nb slots are in play.
 * A turn moves the target with moveCibleVersCase, then every live attacker with moveVersCible,
 * flagging each colliding pair; detruireCollisions later kills all flagged pieces, and
 * nbAttaquants counts attackers not yet hit.
 */
package Bradetia;

public class Objets
{
    public static Objet[] objets;
    public static int nb=0;
    public static int nbAttaquants;
    
    /**
     * Returns the first live piece in play on autre's cell, or null; isCollision already skips
     * autre itself.
     */
    static Objet collision(Objet autre)
    {
        for (int i=0;i<nb;i++)
        {
            Objet acteur = objets[i];
            if (acteur==null||
                !acteur.vivant)
                continue;
            if (acteur.isCollision(autre))
            {
                return acteur;
            }
        }
        return null;
    }
    
    private static void createType(int nombre, int type)
    {
        for (int i=0;i<nombre;i++)
        {
            Objet a = objets[nb];
            if (a==null)
            {
                a = new Objet();
                objets[nb]=a;
            }
            else
                objets[nb].create(type);
            nb++;

            // Re-rolls until the new piece overlaps none placed before it, so a free cell must
            // remain for the loop to end; the target is placed first and never repeats.
            while (collision(a)!=null)
                a.place();
        }
    }
 
    public static void create
        (int nombre
        ,int pourcentRochers
        )
    {
        // Example: 10 attackers at 200 percent give 20 rocks, and besoin = 20+10+1 = 31 slots
        // including the target.
        int nbRochers = 
            nombre*pourcentRochers/100;
        int besoin = nbRochers+nombre+1;
        if (objets==null||besoin>objets.length)
        {
            // Every slot past the copied ones gets an Objet, so no slot in the pool is null.
            Objet[] newObjets = new Objet[besoin*2];
            int i=0;
            if (objets!=null)
                for (i=0;i<objets.length;i++)
                    newObjets[i]=objets[i];
            objets = newObjets;
            for (;i<newObjets.length;i++)
                objets[i]=new Objet();
        }
        
        // Restarting at 0 reuses the slots of any previous game.
        nb = 0;
        createType(1, Objet.typeCible);
        createType(nbRochers, Objet.typeFixe);
        nbAttaquants = nombre;
        createType(nombre, Objet.typeAttaquant);
     }
    
    public static boolean moveCibleVersCase
        (int l,  int c)
    {
        Objet autre;
        if (l  < 0 || l  >= Config.nbLignes || 
            c < 0 || c >= Config.nbColonnes)
           return false; 
        Objet.cible.moveToward(l, c);
        autre = collision(Objet.cible);
        if (autre!=null)
        {
            // Pieces are only flagged here; the view flashes them before detruireCollisions
            // removes them.
            Objet.cible.collision = true;
            autre.collision = true;
        }
        return true;
    }
    
    public static boolean moveCibleVersDirection
        (int dl, int dc)
   
    {
        int l = Objet.cible.l+dl;
        int c = Objet.cible.c+dc;

        return moveCibleVersCase(l,c);
    }

    public static int moveVersCible()
    {
        Objet autre, a;
        int nbAttaquantsDetruits = 0;
        // Every attacker moves before any collision test, so hits are judged on this turn's final
        // cells.
        for (int i=0;i<nb;i++)
        {
            a = objets[i];
            if (a == null || !a.vivant || 
                a.type != Objet.typeAttaquant)
                continue;
            a.moveVersCible();
        }
        for (int i=0;i<nb;i++)
        {
            a = objets[i];
            if (a == null || !a.vivant || 
                a.type != Objet.typeAttaquant)
                continue;
            autre = collision(a);
            // Attackers that hit each other are each counted, so such a pair adds 2.
            if (autre!=null)
            {
                a.collision = true;
                autre.collision = true;
                nbAttaquantsDetruits++;
            }
        }
        nbAttaquants -= nbAttaquantsDetruits;
        return nbAttaquantsDetruits;
    }
    
    public static void detruireCollisions()
    {
        for (int i=0;i<nb;i++)
        {
            Objet a = objets[i];
            if (a == null || !a.vivant || !a.collision)
                continue;
            a.vivant = false;
        }
    }

}
