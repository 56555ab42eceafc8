/*
 * Plain holder of two public int fields, l and c, with no behaviour.
 */
package Bradetia;

public class Cellule
{
    public int l, c;
}
