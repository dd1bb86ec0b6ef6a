/*
 * Encodes bytes to standard Base64 characters with '=' padding and decodes them back, turning each
 * group of three bytes into four characters and back again. The 64-entry alphabet is built at
 * class load, and a 128-entry reverse table is then derived from it. The alphabet block must run
 * before the decode-table block, and it does because static initializers run in the order they
 * appear.
 */
package com.selrefen.android.oc2.old_login;

public class Base642 {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static char[] ALPHABET = new char[64];

    static {
        // Fills the indices in order: 0-25 are 'A'-'Z', 26-51 are 'a'-'z', 52-61 are '0'-'9', 62
        // is '+' and 63 is '/'.
        int p = 0;

        for (char c = 'A'; c <= 'Z'; c++) {
            ALPHABET[p++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            ALPHABET[p++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            ALPHABET[p++] = c;
        }

        ALPHABET[p++] = '+';
        ALPHABET[p++] = '/';
    }

    private static byte[] DECODE_TABLE = new byte[128];
    
    static {
        // Every slot starts at -1, so any character outside the alphabet, '=' included, maps to a
        // negative value that decode rejects.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] data) {
        return encode(data, 0, data.length);
    }
    
    public static char[] encode(byte[] data, int offset, int len) {
        // number of output characters without padding
        int dataLen = (len * 4 + 2) / 3;
        char[] out = new char[((len + 2) / 3) * 4];
        int d = offset;
        int e = 0;
        int end = offset + len;
        
        while (d < end) {
            int i0 = data[d++] & 0xff;
            // Missing trailing bytes read as 0 so the shifts still work; the characters built only
            // from them are turned into '=' below.
            int i1 = d < end ? data[d++] & 0xff : 0;
            int i2 = d < end ? data[d++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[e++] = ALPHABET[o0];
            out[e++] = ALPHABET[o1];
            // Padding is chosen by output position: any slot at or past dataLen gets '=' instead
            // of an alphabet character.
            out[e] = e < dataLen ? ALPHABET[o2] : '=';
            e++;
            out[e] = e < dataLen ? ALPHABET[o3] : '=';
            e++;
        }
        
        return out;
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] data) {
        return decode(data, 0, data.length);
    }

    public static byte[] decode(char[] data, int offset, int len) {
        if (len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Trailing '=' is stripped only after the length check, so len now counts data characters
        // alone; for example, 8 characters ending in "==" give len 6 and len34 = 4.
        while (len > 0 && data[offset + len - 1] == '=') {
            len--;
        }

        int len34 = len * 3 / 4;
        byte[] out = new byte[len34];
        int s = offset;
        int d = 0;
        int len2 = offset + len;
        
        while (s < len2) {
            int i = s++;
            int i0 = data[i];
            int i1 = data[s++];
            
            // Absent characters of a short last group stand in as 'A', which decodes to 0; the
            // bytes they would feed are cut off by the len34 checks.
            int i2 = s < len2 ? data[s++] : 'A';
            int i3 = s < len2 ? data[s++] : 'A';

            // Checked before indexing because DECODE_TABLE has only 128 slots, and a larger char
            // value would fall outside it.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int b0 = DECODE_TABLE[i0];
            int b1 = DECODE_TABLE[i1];
            int b2 = DECODE_TABLE[i2];
            int b3 = DECODE_TABLE[i3];
            
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int c0 = (b0 << 2) | (b1 >>> 4);
            int c1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int c2 = ((b2 & 0x3) << 6) | b3;
            out[d++] = (byte) c0;
            
            // The len34 bound stops bytes that came only from stripped padding from being written.
            if (d < len34) {
                out[d++] = (byte) c1;
            }
            
            if (d < len34) {
                out[d++] = (byte) c2;
            }
        }
        
        return out;
    }
    
}
