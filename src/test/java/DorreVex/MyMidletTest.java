/*
 * Runs the MIDlet inside a headless MicroEmulator and drives it through its form fields, commands,
 * keys and pointer, then checks both the screens and the static game state in Config and Objets.
 * Each test starts a fresh emulator whose record store lives in memory. The settings dialog leads
 * to a game canvas through start, and a game's end leads back to the dialog. Commands are read by
 * reflection each time, because choosing a language replaces them.
 */
package DorreVex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Bradetia.Config;
import Bradetia.Objet;
import Bradetia.Objets;
import sys.recordConfig;

/**
 * Drives the MIDlet hosted in MicroEmulator's headless mode, as a user would.
 */
public class MyMidletTest
{
    MyMidlet midlet;

    @Before
    public void startMidlet() throws Exception
    {
        // A new process starts in French; the memory record store is new with each emulator.
        Config.english = false;
        // The system class loader lets the test and the MIDlet see the same static Config and
        // Objets fields.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "DorreVex.MyMidlet"});
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        waitForCurrent(Form.class);
    }

    static Command command(String name) throws Exception
    {
        // Passing null to get requires a static field. The value is read at call time, so it
        // reflects the commands the current language created.
        java.lang.reflect.Field f = MyMidlet.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(null);
    }

    Displayable waitForCurrent(Class type) throws InterruptedException
    {
        // Screen changes land asynchronously, so this polls up to 100 times at 50 ms, about five
        // seconds, before the assert fails with the screen it found.
        for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); i++)
            Thread.sleep(50);
        Displayable current = Display.getDisplay(midlet).getCurrent();
        assertTrue("current screen is " + current, type.isInstance(current));
        return current;
    }

    /** Types the settings and presses Start, as a phone's select key on the OK button does. */
    MyGameCanvas start(String lignes, String visibles, String torpilles, String rochers) throws Exception
    {
        midlet.nbLignes.setString(lignes);
        midlet.nbLignesVisibles.setString(visibles);
        midlet.nbTorpilles.setString(torpilles);
        midlet.rochersPourcentage.setString(rochers);
        midlet.commandAction(command("okCommand"), midlet.okBouton);
        return (MyGameCanvas) waitForCurrent(MyGameCanvas.class);
    }

    void chooseLanguage(int index)
    {
        midlet.langagesList.setSelectedIndex(index, true);
        midlet.itemStateChanged(midlet.langagesList);
    }

    static void place(Objet o, int l, int c)
    {
        o.l = o.l0 = l;
        o.c = o.c0 = c;
    }

    /** The attackers come last in Objets, after the target and the rocks. */
    static Objet torpille(int i)
    {
        // With nb objects and nbTorpilles attackers at the end, torpille(0) sits at index nb -
        // nbTorpilles.
        return Objets.objets[Objets.nb - Config.nbTorpilles + i];
    }

    @Test
    public void startShowsDefaultSettingsInFrench() throws Exception
    {
        assertEquals("20", midlet.nbLignes.getString());
        assertEquals("10", midlet.nbLignesVisibles.getString());
        assertEquals("10", midlet.nbTorpilles.getString());
        assertEquals("200", midlet.rochersPourcentage.getString());
        assertEquals(0, midlet.langagesList.getSelectedIndex());
        assertEquals("Configuration Bradetia", waitForCurrent(Form.class).getTitle());
        assertEquals("Taille de la grille", midlet.nbLignes.getLabel());
        assertEquals("Debut", command("okCommand").getLabel());
    }

    @Test
    public void languageChoiceRelabelsDialogAndReplacesCommands() throws Exception
    {
        Command debut = command("okCommand");
        chooseLanguage(1);
        Form dialogue = (Form) waitForCurrent(Form.class);
        assertEquals("Torpedo", dialogue.getTitle());
        assertEquals("Grid size", midlet.nbLignes.getLabel());
        assertEquals("Start", command("okCommand").getLabel());
        assertEquals("Quit", command("exitCommand").getLabel());
        // The old command no longer starts a game.
        midlet.commandAction(debut, midlet.okBouton);
        // No canvas exists after this command, so the replaced command has no effect.
        assertNull(midlet.myGameCanvas);

        chooseLanguage(0);
        assertEquals("Configuration Bradetia", dialogue.getTitle());
        assertEquals("Taille de la grille", midlet.nbLignes.getLabel());
        assertEquals("Debut", command("okCommand").getLabel());
    }

    @Test
    public void startAppliesTypedSettingsAndBuildsGrid() throws Exception
    {
        // The expected values show the typed input being corrected. Visible rows 9 drop to the
        // grid size 6, zero torpedoes become 1, and an empty rock field keeps 200. The target
        // lands at the centre, 6 / 2 = 3.
        start("6", "9", "0", "");
        assertEquals(6, Config.nbLignes);
        assertEquals(6, Config.nbColonnes);
        assertEquals(6, Config.nbLignesVisibles);
        assertEquals(1, Config.nbTorpilles);
        assertEquals(200, Config.rochersPourcentage);
        assertEquals(3, Objet.cible.l);
        assertEquals(3, Objet.cible.c);
        assertEquals(1 + 2 + 1, Objets.nb);
        // No two objects may share a cell.
        for (int i = 0; i < Objets.nb; i++)
            for (int j = i + 1; j < Objets.nb; j++)
                assertFalse(Objets.objets[i].l == Objets.objets[j].l && Objets.objets[i].c == Objets.objets[j].c);

        // An empty grid size keeps the previous 6, and one visible row is raised to 2.
        start("", "1", "1", "0");
        assertEquals(6, Config.nbLignes);
        assertEquals(2, Config.nbLignesVisibles);
    }

    @Test
    public void moveKeyStepsSubmarineAndTorpedoes() throws Exception
    {
        MyGameCanvas game = start("20", "10", "2", "0");
        place(torpille(0), 2, 2);
        place(torpille(1), 18, 10);

        // The target moves from the centre 10,10 to 10,11. getCell takes the column first, so the
        // new cell holds tile 3 and the left cell goes back to tile 1. Torpedo 0 at 2,2 has gaps 8
        // and 9 and moves by column. Torpedo 1 at 18,10 has gaps 8 and 1 and moves by row.
        game.keyPressed('6');
        assertEquals(10, Objet.cible.l);
        assertEquals(11, Objet.cible.c);
        assertEquals(3, game.imGrille.getCell(11, 10));
        assertEquals(1, game.imGrille.getCell(10, 10));
        assertEquals(3, torpille(0).c);
        assertEquals(17, torpille(1).l);

        // Fire leaves the target in place, but the torpedoes still take a step.
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        assertEquals(11, Objet.cible.c);
        assertEquals(4, torpille(0).c);
        assertEquals(16, torpille(1).l);

        place(Objet.cible, 0, 0);
        // From row 0 this step is refused: the target stays, no torpedo moves, and the game keeps
        // running.
        game.keyPressed('2');
        assertEquals(0, Objet.cible.l);
        assertEquals(16, torpille(1).l);
        assertTrue(game.actif);
    }

    @Test
    public void arrowKeyScrollsByAThirdUpToTheEdge() throws Exception
    {
        MyGameCanvas game = start("20", "10", "1", "0");
        // An arrow key scrolls by a third of the visible height. The second UP would pass the top,
        // so the offset stops at 0. Four DOWNs are enough to reach the bottom edge.
        int third = Config.nbLignesVisibles * Config.caseSize / 3;
        int y = -game.imGrille.getY();
        game.keyPressed(game.getKeyCode(Canvas.UP));
        assertEquals(y - third, -game.imGrille.getY());
        game.keyPressed(game.getKeyCode(Canvas.UP));
        assertEquals(0, game.imGrille.getY());
        for (int i = 0; i < 4; i++)
            game.keyPressed(game.getKeyCode(Canvas.DOWN));
        assertEquals((Config.nbLignes - Config.nbLignesVisibles) * Config.caseSize, -game.imGrille.getY());
    }

    /** The end of a game shows its text and the next torpedo count, then the dialog. */
    void assertBackToDialog(String texte, String torpilles) throws InterruptedException
    {
        assertEquals(texte, midlet.texte.getText());
        assertEquals(torpilles, midlet.nbTorpilles.getString());
        waitForCurrent(Form.class);
    }

    @Test
    public void tapStepsTowardTheCellAndALosingTapEndsTheGame() throws Exception
    {
        MyGameCanvas game = start("20", "10", "2", "0");
        place(torpille(0), 10, 12);
        place(torpille(1), 0, 0);
        // These are the pixel centres of column 15 and row 10. The target takes one step toward
        // that cell, to 10,11, and torpedo 0 at 10,12 then reaches it.
        int x = game.imGrille.getX() + 15 * Config.caseSize + Config.caseSize / 2;
        int y = game.imGrille.getY() + 10 * Config.caseSize + Config.caseSize / 2;

        game.pointerPressed(x, y);
        assertEquals(10, Objet.cible.l);
        assertEquals(11, Objet.cible.c);
        // Losing with 2 torpedoes offers 1 for the next game.
        assertBackToDialog("Vous avez perdu !", "1");
    }

    @Test
    public void destroyingTheLastTorpedoWins() throws Exception
    {
        MyGameCanvas game = start("20", "10", "2", "0");
        // Both torpedoes step onto 12,12: two torpedoes meeting count as two destroyed.
        place(torpille(0), 12, 13);
        place(torpille(1), 13, 12);

        game.keyPressed('5');
        assertFalse(torpille(0).vivant);
        assertTrue(Objet.cible.vivant);
        // Winning raises the torpedo count from 2 to 3.
        assertBackToDialog("Bravo, c'est gagné !", "3");
    }

    @Test
    public void aTorpedoReachingTheSubmarineLosesButKeepsOneTorpedo() throws Exception
    {
        MyGameCanvas game = start("20", "10", "1", "0");
        place(torpille(0), 10, 11);

        game.keyPressed('5');
        assertFalse(Objet.cible.vivant);
        // Losing with 1 torpedo still offers 1, so the count never drops below one.
        assertBackToDialog("Vous avez perdu !", "1");
    }

    void quitAndStartAgain(Displayable from) throws Exception
    {
        midlet.commandAction(command("exitCommand"), from);
        // Within the same emulator the memory record store survives, so a new MIDlet reads back
        // what exit saved.
        midlet = new MyMidlet();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        waitForCurrent(Form.class);
    }

    @Test
    public void quitSavesSettingsAndLanguageForTheNextStart() throws Exception
    {
        chooseLanguage(1);
        MyGameCanvas game = start("12", "6", "3", "50");
        quitAndStartAgain(game);
        assertEquals("12", midlet.nbLignes.getString());
        assertEquals("6", midlet.nbLignesVisibles.getString());
        assertEquals("3", midlet.nbTorpilles.getString());
        assertEquals("50", midlet.rochersPourcentage.getString());
        assertEquals(1, midlet.langagesList.getSelectedIndex());
        assertEquals("Grid size", midlet.nbLignes.getLabel());

        chooseLanguage(0);
        quitAndStartAgain(waitForCurrent(Form.class));
        assertEquals(0, midlet.langagesList.getSelectedIndex());
        assertEquals("Taille de la grille", midlet.nbLignes.getLabel());
    }

    @Test
    public void recordThatIsNotASettingIsSkipped() throws Exception
    {
        recordConfig.getAppSettings("BradetiaConfig");
        // One byte is too short for a record that starts with a writeUTF name, so reading the
        // store must pass over it and still find the setting added after it.
        RecordStore.openRecordStore("BradetiaConfig", true).addRecord(new byte[] {1}, 0, 1);
        recordConfig.addSetting("nbTorpilles", "4");
        recordConfig.getAppSettings("BradetiaConfig");
        assertEquals("4", recordConfig.getSetting("nbTorpilles"));
    }
}
