/*
 * Checks game rules on the static state of Config and Objets, with no display: how collisions are
 * flagged and removed, how Config.initialize fits cells to a screen, and how an attacker picks its
 * step. Each test sets the grid size first, because those static fields carry over from other
 * tests.
 */
package Bradetia;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest
{
    /**
     * Sets the starting coordinates as well as the current ones, so each position is fixed by the
     * test alone.
     */
    static void place(Objet o, int l, int c)
    {
        o.l = o.l0 = l;
        o.c = o.c0 = c;
    }

    @Test
    public void collisionsAreFlaggedAndOnlyKilledByDetruireCollisions()
    {
        Config.nbLignes = Config.nbColonnes = 10;
        Objets.create(1, 200);
        Objet cible = Objets.objets[0], rocher = Objets.objets[1], autreRocher = Objets.objets[2];
        Objet torpille = Objets.objets[3];
        place(cible, 5, 5);
        place(rocher, 5, 7);
        place(autreRocher, 4, 5);
        place(torpille, 5, 8);

        // A torpedo on a rock counts as destroyed and flags the rock too.
        assertEquals(1, Objets.moveVersCible());
        assertEquals(0, Objets.nbAttaquants);
        assertTrue(torpille.collision && rocher.collision);
        // The submarine on a rock flags both.
        assertTrue(Objets.moveCibleVersDirection(-1, 0));
        assertTrue(cible.collision && autreRocher.collision);
        assertTrue(torpille.vivant && rocher.vivant && cible.vivant);

        Objets.detruireCollisions();
        assertFalse(torpille.vivant || rocher.vivant || cible.vivant || autreRocher.vivant);
    }

    @Test
    public void initializeFitsSquareCellsAndWidensTheVisibleCount()
    {
        Config.nbLignes = Config.nbColonnes = 10;
        Config.nbLignesVisibles = Config.nbColonnesVisibles = 10;
        Config.setScreen(240, 300);
        Config.initialize();
        // 300 pixels hold 13 rows of 23 pixels (299 px), so the visible rows widen from 10 to 13
        // and the grid grows to match.
        assertEquals(23, Config.caseSize);
        assertEquals(13, Config.nbLignesVisibles);
        assertEquals(10, Config.nbColonnesVisibles);
        assertEquals(13, Config.nbLignes);

        Config.nbLignesVisibles = Config.nbColonnesVisibles = 10;
        Config.setScreen(300, 240);
        Config.initialize();
        assertEquals(23, Config.caseSize);
        assertEquals(10, Config.nbLignesVisibles);
        assertEquals(13, Config.nbColonnesVisibles);
        assertEquals(13, Config.nbColonnes);
    }

    @Test
    public void attackerTurnsAlongTheLongerDistanceOrDiagonallyOnATie()
    {
        Config.nbLignes = Config.nbColonnes = 20;
        Objets.create(1, 0);
        Objet torpille = Objets.objets[1];
        place(Objet.cible, 3, 5);
        place(torpille, 0, 0);
        // From 0,0 toward 3,5 the column gap 5 beats the row gap 3, so only the column advances.
        torpille.moveVersCible();
        assertEquals(0, torpille.l);
        assertEquals(1, torpille.c);

        place(Objet.cible, 5, 6);
        // From 0,1 toward 5,6 both gaps are 5, so the row and the column each advance by one.
        torpille.moveVersCible();
        assertEquals(1, torpille.l);
        assertEquals(2, torpille.c);
        assertEquals(1, torpille.dl);
        assertEquals(1, torpille.dc);
    }
}
