package app.core;

public class HexEncoder {

    /**
     * Encodes a byte array as a lowercase hexadecimal string.
     *
     * @param bdata the byte array that is to be encoded
     * @return the hexadecimal {@code String} representation, or {@code null} if {@code bdata} is {@code null}
     */
    public static String encodeHex(byte[] bdata) {
        if (bdata == null)
            return null;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bdata.length; ++i) {
            for (int j = (bdata[i] >>> 4) & 0xf, k = 0; k < 2; j = bdata[i] & 0xf, ++k) {
                if (0 <= j && j <= 9)
                    stringBuffer.append((char) (j + '0'));
                else
                    stringBuffer.append((char) (j - 10 + 'a'));
            }
        }

        return stringBuffer.toString();
    }
}
