/*
 * Holds the game settings as static fields read across the program. load sets built-in defaults,
 * then replaces each one found in the stored "BradetiaConfig" settings, and save writes the same
 * keys back and closes the store. setScreen has to run before initialize, which derives a square
 * cell size from the screen and the visible counts and then grows the board so it is never smaller
 * than the visible window.
 */
package Bradetia;

import sys.recordConfig;

public class Config
{
    public static int nbLignes;
    public static int nbLignesVisibles;
    public static int nbColonnes;
    public static int nbColonnesVisibles;
    public static int nbTorpilles;
    public static int rochersPourcentage;
    public static int caseSize;
    public static int width, height;
    public static boolean english;

    public static void load()
    {
        // Defaults, kept whenever getSetting returns null for the matching key.
        nbLignes = 20;
        nbLignesVisibles = 10;
        nbColonnes = 20;
        nbColonnesVisibles = 10;
        nbTorpilles = 10;
        rochersPourcentage = 200;
        recordConfig.getAppSettings("BradetiaConfig");
        String v;
        
        v = recordConfig.getSetting("nbLignes");
        if (v!= null)
            nbLignes = Integer.parseInt(v);
        
        v = recordConfig.getSetting("nbColonnes");
        if (v!= null)
            nbColonnes = Integer.parseInt(v);
        
        v = recordConfig.getSetting("nbLignesVisibles");
        if (v!= null)
            nbLignesVisibles = Integer.parseInt(v);
        
        v = recordConfig.getSetting("nbTorpilles");
        if (v!= null)
            nbTorpilles = Integer.parseInt(v);
        
        // The key nbRochers holds a percentage of the attacker count: Objets.create makes
        // nbTorpilles*rochersPourcentage/100 rocks, so the defaults give 10*200/100 = 20 rocks.
        v = recordConfig.getSetting("nbRochers");
        if (v!= null)
            rochersPourcentage = Integer.parseInt(v);

        v = recordConfig.getSetting("langue");
        if (v!= null)
        {
            int val = Integer.parseInt(v);
            // Any stored value other than 1 leaves english false.
            english = (val==1);
        }
              
    }
    
    public static void save()
    {
        sys.recordConfig.addSetting("nbLignes",Integer.toString(nbLignes));
        sys.recordConfig.addSetting("nbColonnes",Integer.toString(nbColonnes));
        sys.recordConfig.addSetting("nbLignesVisibles",Integer.toString(nbLignesVisibles));
        sys.recordConfig.addSetting("nbTorpilles",Integer.toString(nbTorpilles));
        sys.recordConfig.addSetting("nbRochers",Integer.toString(rochersPourcentage));
        if (english)
            sys.recordConfig.addSetting("langue","1");
        else
            sys.recordConfig.addSetting("langue","0");
        sys.recordConfig.close();
    }
    
    public static void setScreen(int _width, int _height)
    {
        width = _width;
        height = _height;
    }
    
    public static void initialize()
    {
        // One pixel of width and height is kept beyond the last cell. Example: a 240 by 320 screen
        // with 10 by 10 visible gives 239/10 = 23 and 319/10 = 31, so caseSize stays 23 and the
        // visible rows become 319/23 = 13.
        caseSize = (width - 1) / nbColonnesVisibles;
        int caseSize2 = (height - 1) / nbLignesVisibles;
        if (caseSize > caseSize2)
        {
            caseSize = caseSize2;
            // Here the height limited the size, so extra columns may fit and the visible column
            // count is widened to fill the screen.
            nbColonnesVisibles = (width - 1) / caseSize;
        }
        else
        {
            // Here the width limited the size, so the visible row count is widened to fill the
            // height.
            nbLignesVisibles = (height - 1) / caseSize;
        }
        
        // ImageGrille.scroll clamps the view to nbLignes-nbLignesVisibles, which needs the board
        // to be at least as large as the visible window.
        if (nbLignes < nbLignesVisibles)
            nbLignes = nbLignesVisibles;
        if (nbColonnes < nbColonnesVisibles)
            nbColonnes = nbColonnesVisibles;
    }
}
