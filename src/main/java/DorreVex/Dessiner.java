/*
 * Paints single-cell pictures with the MIDP Graphics API: an empty light blue square, a rock, and
 * two outline figures, sousMarin and bradetia. Each drawing starts with vide, so it covers the
 * whole square of side caseSize at (x, y) and fully replaces what was there.
 */
package DorreVex;

import javax.microedition.lcdui.Graphics;

import sys.mColor;

public class Dessiner
{
    static void vide(Graphics g,int x,int y,int caseSize)
    {
        g.setColor(mColor.lightBlue);
        g.fillRect(x, y, caseSize, caseSize);
    }

    static void rocher(Graphics g,int x,int y,int caseSize)
    {
        vide(g,x,y,caseSize);
        g.setColor(mColor.orange);
        // A disc half the cell wide, starting a quarter in from the left and top, so it sits
        // centred.
        g.fillArc
            (caseSize/4 + x
            ,caseSize/4 + y
            ,caseSize/2
            ,caseSize/2
            ,0
            ,360
            );
    }

    static void sousMarin(Graphics g,int x,int y,int caseSize)
    {
        vide(g,x,y,caseSize);
        g.setColor(mColor.blue);
        // Coordinates start at 1 and sizes use caseSize-2 so strokes stay inside the square;
        // angles are in degrees counter-clockwise from three o'clock, here starting at 160 and
        // sweeping 320.
        g.drawArc
            (1+x
            ,(caseSize-2)*2/5 + y
            ,caseSize-2
            ,(caseSize-2)/2
            ,160
            ,320);
        g.drawRect(caseSize/2+x, 1+y, caseSize/5, caseSize/3);
        g.drawLine
            (1+x
            ,1+y
            ,1+x
            ,(caseSize-2)*3/4+y
            );
        g.drawLine
            (1+x
            ,1+y
            ,(caseSize-2)/4+x
            ,(caseSize-1)/2+y
            );
    }

    static void bradetia(Graphics g,int x,int y,int caseSize)
    {
        vide(g,x,y,caseSize);

        g.setColor(mColor.red);
        // Example with caseSize 21: inner size 19, so the arc starts at y 9-2 = 7 and is 19/4 = 4
        // high, around the middle row.
        g.drawArc
            (1+x
            ,(caseSize-2)/2 -(caseSize-2)/8 + y
            ,caseSize-2
            ,(caseSize-2)/4
            ,220
            ,280);
        g.drawLine
            (1+x
            ,(caseSize-2)/4+y
            ,1+x
            ,(caseSize-2)*3/4+y
            );
        g.drawLine
            (1+x
            ,(caseSize-2)/4+y
            ,(caseSize-2)/4+x
            ,(caseSize-2)/2+y
            );
        g.drawLine
            (1+x
            ,(caseSize-2)*3/4+y
            ,(caseSize-2)/4+x
            ,(caseSize-2)/2+y
            );
        g.drawLine
            (1+x
            ,(caseSize-2)/2+y
            ,(caseSize-2)/6+x
            ,(caseSize-2)/2+y
            );
    }

}
