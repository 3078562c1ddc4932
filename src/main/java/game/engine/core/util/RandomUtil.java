package game.engine.core.util;

import java.util.Random;

/** Random numbers and small number helpers. */
public final class RandomUtil {
    private static final Random random = new Random();

    private RandomUtil() {
    }

    /** 0 to n - 1. */
    public static int nextInt(int n) {
        return (random.nextInt() >>> 1) % n;
    }

    /** min to max, both included. */
    public static int randomBetween(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    /** steps colours from one RGB colour to another, both ends included. */
    public static int[] gradient(long from, long to, int steps) {
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            int c = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                long a = (from >> shift) & 0xff;
                long b = (to >> shift) & 0xff;
                c |= (int) (a + (b - a) * i / (steps - 1)) << shift;
            }
            colors[i] = c;
        }
        return colors;
    }
}
