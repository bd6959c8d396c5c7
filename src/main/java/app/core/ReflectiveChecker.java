/*
 * Checks an Android Context against four expected 32-bit values, using reflection on class, method
 * and field names that decodeString rebuilds from encodedBytes at run time. check and
 * checkWithFlags supply fixed keys, and checkWithKey packs the keys into an IntBuffer.
 * verifyBuffer makes two no-argument calls on the context, passes both results to a two-argument
 * call that returns a holder, and reads an array from that holder. Each array element's bytes go
 * through a processor from a static factory, and the output is compared with the keys.
 */
package app.core;

import android.content.Context;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class ReflectiveChecker {

    // Encoded data read by decodeString
    private static final byte[] encodedBytes = {
            34, -47, 44, -116, -16, 7, -17, 0,
            3, 2, 51, -56, -15, -2, -9, 12,
            -12, -9, 67, -24, -47, -2, -9, 12,
            -22, 1, -16, 7, -17, 0, 3, 2,
            51, -56, -15, -2, -9, 12, -12, -9,
            67, -69, 0, 60, -37, -20, -5, -11,
            7, -9, -1, 21, -23, -16, 10, -9,
            -1, -16, 6, -24, 18, 48, -72, 11,
            -1, -21, 0, 6, -14, -8, 72, -34,
            -27, -17, -3, 15, -9, -1, 30, -40,
            -1, -1, -17, -4, -16, 7, -17, 0,
            3, 2, 51, -56, -15, -2, -9, 12,
            -12, -9, 67, -69, 0, 60, -37, -20,
            -5, -11, 7, -9, -1, 25, -40, 5,
            -12, 7, -1, -10, 10, -22, -4, 0,
            10, -17, -8, -1, -1, -17, -4, -1,
            -18, 33, -20, -5, -11, 7, -9, -1,
            25, -40, 5, -12, 2, 42, -58, 2,
            12, 33, -52, -3, 14, -27, -1, -18,
            33, -20, -5, -11, 7, -9, -1, 21,
            -23, -16, 10, -9, -1, -16, -1, -18,
            33, -20, -5, -11, 7, -9, -1, 20,
            -22, -15, 5, -1, -18, 40, -40, -8,
            -4, 16, -16, 8, -5, 6, 12, -16,
            7, -17, 0, 3, 2, 51, -56, -15,
            -2, -9, 12, -12, -9, 67, -69, 0,
            60, -40, -25, -1, -10, 10, -22, -4,
            0, 10
    };

    private static int limit = 15;

    public static int checkWithFlags(Context context, int flags) {
        return checkWithKey(context, 1522887168, -635907887, -1976639016, -1135053165, flags);
    }

    public static int check(Context context) {
        // Passing 0 makes the result readable directly: 0 means a match, 1 means no match, 2 means
        // a reflective step failed.
        return checkWithFlags(context, 0);
    }

    public static int checkWithKey(Context context, int key1, int key2, int key3, int key4, int flags) {
        // After the four puts the buffer's position is 4 with nothing remaining, which is why
        // verifyBuffer rewinds it before each comparison.
        IntBuffer expectedKeys = IntBuffer.allocate(4).put(key1).put(key2).put(key3).put(key4);
        return verifyBuffer(context, expectedKeys, flags);
    }

    // Returns flags when the processed bytes of an entry match the expected values,
    // flags ^ 1 when no entry matches and flags ^ 2 when any reflective step fails.
    private static int verifyBuffer(Context context, IntBuffer expectedKeys, int flags) {
        Object receiver;
        try {
            Class<?> ownerClass = Class.forName(decodeString((byte) -encodedBytes[24], (short) encodedBytes[50], (byte) (encodedBytes[50] & 0x27)));
            byte nameSeed = encodedBytes[185];
            Method receiverMethod = ownerClass.getMethod(decodeString(nameSeed, (short) (nameSeed | 0x81), (byte) (encodedBytes[2] + 1)));
            receiver = receiverMethod.invoke(context);
        } catch (Throwable e) {
            return flags ^ 2;
        }

        Object argument;
        try {
            Class<?> ownerClass = Class.forName(decodeString((byte) -encodedBytes[24], (short) encodedBytes[50], (byte) (encodedBytes[50] & 0x27)));
            argument = ownerClass.getMethod(decodeString((byte) (limit - 2), 161, (byte) (encodedBytes[2] + 1))).invoke(context);
        } catch (Throwable e) {
            return flags ^ 2;
        }

        Object holder;
        try {
            Class<?> receiverClass = Class.forName(decodeString((byte) (encodedBytes[129] - 1), (short) encodedBytes[51], (byte) (encodedBytes[181] - 1)));
            // The second argument is the literal 64, passed as a boxed int to match the int.class
            // parameter.
            holder = receiverClass.getMethod(decodeString((byte) (limit - 2), 122, (byte) (encodedBytes[2] + 1)), String.class, int.class)
                    .invoke(receiver, argument, 64);
        } catch (Throwable e) {
            return flags ^ 2;
        }

        Object[] entries;
        int length;
        try {
            short holderSeed = (short) (limit | 0x40);
            // The field value is cast to Object[], so a field of any other type throws and ends in
            // flags ^ 2.
            entries = (Object[]) Class.forName(decodeString((byte) (encodedBytes[78] - 1), holderSeed, (byte) (holderSeed >>> 1)))
                    .getField(decodeString((byte) -encodedBytes[14], 108, 57)).get(holder);
            length = entries.length;
        } catch (Throwable e) {
            return flags ^ 2;
        }

        // Any exception on any entry returns at once instead of moving on to the next entry.
        for (int index = 0; index < length; index++) {
            try {
                Object entry = entries[index];
                String processorName = decodeString(encodedBytes[9], 184, (byte) (limit + 4));

                byte factorySeed = encodedBytes[54];
                Object processor = Class.forName(decodeString((byte) (encodedBytes[109] + 1), 53, encodedBytes[61]))
                        .getMethod(decodeString(factorySeed, (short) (factorySeed | 0xa4), (byte) (encodedBytes[2] + 1)), String.class)
                        .invoke(null, new Object[]{processorName});

                Object entryBytes = Class.forName(decodeString((byte) -encodedBytes[72], 186, (byte) (encodedBytes[181] - 1)))
                        .getMethod(decodeString(encodedBytes[54], 135, (byte) -encodedBytes[142])).invoke(entry);

                byte processSeed = encodedBytes[111];
                byte[] processed = (byte[]) Class.forName(decodeString((byte) (encodedBytes[109] + 1), 53, encodedBytes[61]))
                        .getMethod(decodeString(processSeed, (short) (processSeed | 0x70), encodedBytes[141]), byte[].class)
                        .invoke(processor, new Object[]{entryBytes});

                // IntBuffer.equals compares only the remaining elements, and the expected buffer
                // always holds four. A match therefore needs 16 to 19 processed bytes, read as
                // big-endian ints. Without the rewind the expected side would be empty and no
                // entry could match.
                if (ByteBuffer.wrap(processed).asIntBuffer().equals(((Buffer) expectedKeys).rewind())) {
                    return flags;
                }
            } catch (Throwable e) {
                return flags ^ 2;
            }
        }
        // With flags 3, for example, a search with no match returns 2 and a failure returns 1.
        return flags ^ 1;
    }

    // Builds lastIndex + 1 characters, each derived from the previous one and the next byte of encodedBytes.
    private static String decodeString(int lastIndex, int offset, int seed) {
        // Table reads start at offset + 5, so offset + 4 + lastIndex must stay inside
        // encodedBytes. lastIndex must be at least 0, or decoded[0] is out of bounds.
        int index = offset + 4;
        int length = lastIndex + 1;
        // The first character is always seed + 58. Each later one subtracts the next table byte
        // and 3 from the previous value, truncated to a byte.
        int value = seed + 58;
        byte[] data = encodedBytes;
        int position = 0;
        byte[] decoded = new byte[length];
        int end = length - 1;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == end) {
                break;
            }
            position++;
            value = value - data[index] - 3;
        }
        // The hibyte constructor with 0 maps each byte to the char (b & 0xff), so negative bytes
        // become chars 128 to 255. The result is interned.
        return new String(decoded, 0).intern();
    }
}
