package Bradetia;

/**
 * Integer helpers missing from CLDC's Math.
 */
public class Math2
{
    public static int abs(int a)
    {
        // Integer.MIN_VALUE has no positive counterpart, so it comes back negative.
        return a < 0 ? -a : a;
    }

    /**
     * Returns -1, 0 or 1 with the sign of a.
     */
    public static int sign(int a)
    {
        if (a > 0)
            return 1;
        if (a < 0)
            return -1;
        return 0;
    }
}
