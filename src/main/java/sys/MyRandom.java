/*
 * Gives a random int from 0 up to max, or 0 when max is 0.
 */
package sys;

import java.util.Random;

public class MyRandom {

	static private Random random = new Random();

    public static int nextInt (int max) {
        if (max == 0) return 0;
        int r = random.nextInt();
        // Avoids overflow: MIN_VALUE maps to MAX_VALUE.
        if (r < 0) r = -(r+1);
        r %= max;
        return r;
    }
}
