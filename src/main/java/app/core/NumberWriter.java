package app.core;

public final class NumberWriter {
    private static int MILLION = 1000000;
    private static int BILLION = 1000000000;
    private static long TEN_BILLION = 10000000000L;
    private static long THOUSAND = 1000L;
    private static long MIN_INT_AS_LONG = (long) Integer.MIN_VALUE;
    private static long MAX_INT_AS_LONG = (long) Integer.MAX_VALUE;
    static final String MIN_LONG_STRING = String.valueOf(Long.MIN_VALUE);
    static final char[] THREE_DIGITS_A = new char[4000];
    static final char[] THREE_DIGITS_B = new char[4000];
    static final byte[] THREE_DIGITS_BYTES;
    static final String[] SMALL_POSITIVE;
    static final String[] SMALL_NEGATIVE;
    private static int appendGroupBytes(int value, byte[] buffer, int bufferPointer) {
        int offset = value << 2;
        char c = THREE_DIGITS_A[offset++];
        if (c != 0) {
            buffer[bufferPointer++] = (byte) c;
        }
        c = THREE_DIGITS_A[offset++];
        if (c != 0) {
            buffer[bufferPointer++] = (byte) c;
        }
        buffer[bufferPointer++] = (byte) THREE_DIGITS_A[offset];
        return bufferPointer;
    }
    private static int appendGroupChars(int value, char[] buffer, int bufferPointer) {
        int offset = value << 2;
        char c = THREE_DIGITS_A[offset++];
        if (c != 0) {
            buffer[bufferPointer++] = c;
        }
        c = THREE_DIGITS_A[offset++];
        if (c != 0) {
            buffer[bufferPointer++] = c;
        }
        buffer[bufferPointer++] = THREE_DIGITS_A[offset];
        return bufferPointer;
    }
    public static int writeIntBytes(int value, byte[] buffer, int bufferPointer) {
        if (value < 0) {
            if (value == Integer.MIN_VALUE) {
                return writeLongBytes(value, buffer, bufferPointer);
            }
            buffer[bufferPointer++] = '-';
            value = -value;
        }
        if (value < MILLION) {
            if (value < 1000) {
                if (value < 10) {
                    buffer[bufferPointer++] = (byte) (value + '0');
                } else {
                    bufferPointer = appendGroupBytes(value, buffer, bufferPointer);
                }
            } else {
                int thousands = value / 1000;
                value -= thousands*1000;
                bufferPointer = appendGroupBytes(thousands, buffer, bufferPointer);
                bufferPointer = appendTripleBytes(value, buffer, bufferPointer);
            }
        } else {
            boolean hasBillions = (value >= BILLION);
            if (hasBillions) {
                value -= BILLION;
                if (value >= BILLION) {
                    value -= BILLION;
                    buffer[bufferPointer++] = '2';
                } else {
                    buffer[bufferPointer++] = '1';
                }
            }
            int thousands = value / 1000;
            int millions = thousands / 1000;
            value -= thousands*1000;
            thousands -= millions*1000;
            if (hasBillions) {
                bufferPointer = appendTripleBytes(millions, buffer, bufferPointer);
            } else {
                bufferPointer = appendGroupBytes(millions, buffer, bufferPointer);
            }
            bufferPointer = appendTripleBytes(thousands, buffer, bufferPointer);
            bufferPointer = appendTripleBytes(value, buffer, bufferPointer);
        }
        return bufferPointer;
    }
    public static int writeIntChars(int value, char[] buffer, int bufferPointer) {
        if (value < 0) {
            if (value == Integer.MIN_VALUE) {
                return writeLongChars(value, buffer, bufferPointer);
            }
            buffer[bufferPointer++] = '-';
            value = -value;
        }
        if (value < MILLION) {
            if (value < 1000) {
                if (value < 10) {
                    buffer[bufferPointer++] = (char) (value + '0');
                } else {
                    bufferPointer = appendGroupChars(value, buffer, bufferPointer);
                }
            }
            else {
                int thousands = value / 1000;
                value -= thousands*1000;
                bufferPointer = appendGroupChars(thousands, buffer, bufferPointer);
                bufferPointer = appendTripleChars(value, buffer, bufferPointer);
            }
        } else {
            boolean hasBillions = (value >= BILLION);
            if (hasBillions) {
                value -= BILLION;
                if (value >= BILLION) {
                    value -= BILLION;
                    buffer[bufferPointer++] = '2';
                } else {
                    buffer[bufferPointer++] = '1';
                }
            }
            int thousands = value / 1000;
            int millions = thousands / 1000;
            value -= thousands*1000;
            thousands -= millions*1000;
            if (hasBillions) {
                bufferPointer = appendTripleChars(millions, buffer, bufferPointer);
            } else {
                bufferPointer = appendGroupChars(millions, buffer, bufferPointer);
            }
            bufferPointer = appendTripleChars(thousands, buffer, bufferPointer);
            bufferPointer = appendTripleChars(value, buffer, bufferPointer);
        }
        return bufferPointer;
    }
    public static int writeLongBytes(long value, byte[] buffer, int bufferPointer) {
        if (value < 0) {
            if (value > MIN_INT_AS_LONG) {
                return writeIntBytes((int) value, buffer, bufferPointer);
            }
            if (value == Long.MIN_VALUE) {
                int len = MIN_LONG_STRING.length();
                for (int offset = 0; offset < len; ++offset) {
                    buffer[bufferPointer++] = (byte) MIN_LONG_STRING.charAt(offset);
                }
                return bufferPointer;
            }
            buffer[bufferPointer++] = '-';
            value = -value;
        } else if (value <= MAX_INT_AS_LONG) {
            return writeIntBytes((int) value, buffer, bufferPointer);
        }
        final int origOffset = bufferPointer;
        bufferPointer += digitCount(value);
        int ptr = bufferPointer;
        int part;
        while (value > MAX_INT_AS_LONG) {
            ptr -= 3;
            long higherDigits = (value / THOUSAND);
            part =(int) (value -higherDigits*1000);
            appendTripleBytes(part, buffer, ptr);
            value = higherDigits;
        }
        int highPart = (int) value;
        while (highPart >= 1000) {
            ptr -= 3;
            part = highPart / 1000;
            highPart -= part*1000;
            appendTripleBytes(highPart, buffer, ptr);
            highPart = part;
        }
        appendGroupBytes(highPart, buffer, origOffset);
        return bufferPointer;
    }
    private static int appendTripleBytes(int value, byte[] buffer, int bufferPointer) {
        int offset = value << 2;
        buffer[bufferPointer++] = THREE_DIGITS_BYTES[offset++];
        buffer[bufferPointer++] = THREE_DIGITS_BYTES[offset++];
        buffer[bufferPointer++] = THREE_DIGITS_BYTES[offset];
        return bufferPointer;
    }
    private static int appendTripleChars(int value, char[] buffer, int bufferPointer) {
        int offset = value << 2;
        buffer[bufferPointer++] = THREE_DIGITS_B[offset++];
        buffer[bufferPointer++] = THREE_DIGITS_B[offset++];
        buffer[bufferPointer++] = THREE_DIGITS_B[offset];
        return bufferPointer;
    }
    public static int writeLongChars(long value, char[] buffer, int bufferPointer) {
        if (value < 0) {
            if (value > MIN_INT_AS_LONG) {
                return writeIntChars((int) value, buffer, bufferPointer);
            }
            if (value == Long.MIN_VALUE) {
                int len = MIN_LONG_STRING.length();
                MIN_LONG_STRING.getChars(0, len, buffer, bufferPointer);
                return (bufferPointer+len);
            }
            buffer[bufferPointer++] = '-';
            value = -value;
        }
        else if (value <= MAX_INT_AS_LONG) {
            return writeIntChars((int) value, buffer, bufferPointer);
        }
        final int origOffset = bufferPointer;
        bufferPointer += digitCount(value);
        int ptr = bufferPointer;
        int part;
        while (value > MAX_INT_AS_LONG) {
            ptr = (ptr-3);
            long higherDigits = (value / THOUSAND);
            part = ((int) (value - higherDigits*1000));
            appendTripleChars(part, buffer, ptr);
            value = higherDigits;
        }
        int highPart = (int) value;
        while (highPart >= 1000) {
            ptr = (ptr-3);
            part = (highPart / 1000);
            highPart = (highPart -part*1000);
            appendTripleChars(highPart, buffer, ptr);
            highPart = part;
        }
        appendGroupChars(highPart, buffer, origOffset);
        return bufferPointer;
    }
    private static int digitCount(long value) {
        int result = 10;
        long check = TEN_BILLION;
        while (value >= check) {
            if (result == 19) {
                break;
            }
            result = (result + 1);
            check = ((check << 3) + (check << 1));
        }
        return result;
    }
    static {
        int ptr = 0;
        for (int f = 0; f < 10; ++f) {
            char c = (char) (f + '0');
            char begin = (f == 0) ? '\u0000' : c;
            for (int s = 0; s < 10; ++s) {
                char mid = (char) (s + '0');
                char end = (f == 0 && s == 0) ? '\u0000' : mid;
                for (int t = 0; t < 10; ++t) {
                    char realend = (char) (t + '0');
                    THREE_DIGITS_A[ptr] = begin;
                    THREE_DIGITS_A[ptr + 1] = end;
                    THREE_DIGITS_A[ptr + 2] = realend;
                    THREE_DIGITS_B[ptr] = c;
                    THREE_DIGITS_B[ptr + 1] = mid;
                    THREE_DIGITS_B[ptr + 2] = realend;
                    ptr += 4;
                }
            }
        }
        THREE_DIGITS_BYTES = new byte[4000];
        for (int j = 0; j < 4000; ++j) {
            THREE_DIGITS_BYTES[j] = (byte) THREE_DIGITS_B[j];
        }
        SMALL_POSITIVE = new String[]{"0",  "1",  "2",  "3",  "4",  "5",  "6",  "7",  "8",  "9",  "10"};
        SMALL_NEGATIVE = new String[]{"-1", "-2", "-3", "-4", "-5", "-6", "-7", "-8", "-9", "-10"};
    }
}
