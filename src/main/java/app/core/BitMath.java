/*
 * Handles bitsets packed eight bits per char with the highest bit first, and gives sizes for
 * condensed pair arrays.
 */
package app.core;

public class BitMath {
    public static int triangularNumber(int n) {
        // Number of pairs among n items: n = 4 gives 6.
        return (n - 1) * n / 2;
    }

    public static int bitBytes(int bits) {
        return ceilDiv(bits, 8);
    }

    public static int ceilDiv(int a, int b) {
        return (int)Math.ceil((double)a / (double)b);
    }

    public static int getBit(char[] bits, int index) {
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        // Index 10 reads char 1, bit 7 - 2 = 5 counted from the bottom.
        return (bits[byteIndex] >> (7 - bitIndex)) & 1;
    }

    public static int setBit(char[] bits, int index) {
        return bits[index / 8] |= 1 << (7 - (index % 8));
    }
}
