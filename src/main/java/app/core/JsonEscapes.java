/*
 * Builds static lookup tables for JSON text in one static block: escape codes per character, UTF-8
 * sequence lengths by lead byte, identifier-character flags and hex digit values. appendEscaped
 * writes escaped strings using escapeOutputs, and hexValue reads hexValues. The int array getters
 * hand out the shared arrays themselves, while the hex digit getters return copies.
 */
package app.core;

import java.util.Arrays;

public final class JsonEscapes {
    private static final int[] escapeTable = new int[256];
    static final int[] escapeOutputs;
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    private static final byte[] hexBytes = new byte[hexDigits.length];
    static final int[] hexValues = new int[128];
    static final int[] identifierChars;
    static final int[] identifierSafe;
    static final int[] jsonEscapes;
    static final int[] utf8Lengths;

    public static int[] getEscapeOutputs() {
        return escapeOutputs;
    }

    public static int[] getIdentifierSafe() {
        return identifierChars;
    }

    public static int[] getJsonEscapes() {
        return jsonEscapes;
    }

    public static int[] getUtf8Lengths() {
        return utf8Lengths;
    }

    /**
     * Each char below 128 with a non-zero escapeOutputs entry is written as a backslash escape;
     * every other char, including every char of 128 and above, is appended unchanged.
     */
    public static void appendEscaped(StringBuilder output, String string) {
        int[] escapeOutputs = JsonEscapes.escapeOutputs;
        int escapeOutputsLength = escapeOutputs.length;
        int stringLength = string.length();

        for (int i = 0; i < stringLength; i++) {
            char c = string.charAt(i);
            if (c < escapeOutputsLength && escapeOutputs[c] != 0) {
                output.append('\\');
                if (escapeOutputs[c] < 0) {
                    output.append('u');
                    output.append('0');
                    output.append('0');
                    // An entry of -(n + 1) writes the letter u, two zeros, then n as two hex
                    // digits; for example -32 gives n = 31, written as 1F.
                    int hex = -(escapeOutputs[c] + 1);
                    output.append(hexDigits[hex >> 4]);
                    output.append(hexDigits[hex & 15]);
                } else {
                    output.append((char) escapeOutputs[c]);
                }
            } else {
                output.append(c);
            }
        }
    }

    public static int[] getEscapeTable() {
        return escapeTable;
    }

    public static int hexValue(int ichar) {
        // Values above 127 give -1; otherwise digits give 0 to 9, a to f in either case give 10 to
        // 15 and anything else gives -1, so hexValue('b') is 11.
        return ichar > 127 ? -1 : hexValues[ichar];
    }

    public static int[] getIdentifierChars() {
        return identifierSafe;
    }

    public static char[] getHexDigits() {
        return hexDigits.clone();
    }

    public static byte[] getHexBytes() {
        return hexBytes.clone();
    }

    static {
        // Runs after the field initializers, so hexDigits is already filled; later steps copy
        // earlier tables, so their order matters.
        for (int i = 0; i < hexDigits.length; i++) {
            hexBytes[i] = (byte) hexDigits[i];
        }

        jsonEscapes = new int[256];

        for (int i = 0; i < 32; i++) {
            jsonEscapes[i] = -1;
        }

        jsonEscapes[34] = 1;
        jsonEscapes[92] = 1;
        utf8Lengths = new int[jsonEscapes.length];
        System.arraycopy(jsonEscapes, 0, utf8Lengths, 0, jsonEscapes.length);

        for (int i = 128; i < 256; i++) {
            int n = i & 224;
            // Classifies UTF-8 lead bytes by their high bits: 195 (110xxxxx) gives 2, while 128, a
            // continuation byte, matches no pattern and gives -1.
            utf8Lengths[i] = n == 192 ? 2 : ((i & 240) == 224 ? 3 : ((i & 248) == 240 ? 4 : -1));
        }

        identifierChars = new int[256];
        Arrays.fill(identifierChars, -1);

        // Starts from -1 everywhere, then marks with 0 each code from 33 up that
        // Character.isJavaIdentifierPart accepts, plus five further codes.
        for (int i = 33; i < 256; i++) {
            if (Character.isJavaIdentifierPart((char) i)) {
                identifierChars[i] = 0;
            }
        }

        identifierChars[64] = 0;
        identifierChars[35] = 0;
        identifierChars[42] = 0;
        identifierChars[45] = 0;
        identifierChars[43] = 0;
        identifierSafe = new int[256];
        System.arraycopy(identifierChars, 0, identifierSafe, 0, identifierChars.length);
        Arrays.fill(identifierSafe, 128, 128, 0);
        // escapeTable takes its upper half from utf8Lengths, so this copy must run after that
        // loop.
        System.arraycopy(utf8Lengths, 128, escapeTable, 128, 128);
        Arrays.fill(escapeTable, 0, 32, -1);
        escapeTable[9] = 0;
        escapeTable[10] = 10;
        escapeTable[13] = 13;
        escapeTable[42] = 42;
        escapeOutputs = new int[128];

        for (int i = 0; i < 32; i++) {
            escapeOutputs[i] = -(i + 1);
        }

        escapeOutputs[34] = 34;
        escapeOutputs[92] = 92;
        escapeOutputs[8] = 98;
        escapeOutputs[9] = 116;
        escapeOutputs[12] = 102;
        escapeOutputs[10] = 110;
        escapeOutputs[13] = 114;
        Arrays.fill(hexValues, -1);

        for (int i = 0; i < 10; i++) {
            hexValues[i + 48] = i;
        }

        for (int i = 0; i < 6; i++) {
            hexValues[i + 97] = i + 10;
            hexValues[i + 65] = i + 10;
        }
    }
}
