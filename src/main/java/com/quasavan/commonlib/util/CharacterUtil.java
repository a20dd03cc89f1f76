/*
 * Static helpers that convert between hex text, raw bytes and numbers, plus random UUID strings.
 * No method shares state with another, and the hex encoders write two lowercase digits per byte.
 */
package com.quasavan.commonlib.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CharacterUtil {

    /**
     * 按字节（两个十六进制字符）反转十六进制字符串，奇数长度时前补 "0"
     */
    public static String getHighToLow(String data) {
        List<String> li = new ArrayList<String>();
        // Padding keeps the pairs aligned: "abc" becomes "0abc", splits into "0a" and "bc", and is
        // returned as "bc0a".
        if ((data.length() % 2) != 0) {
            data = "0" + data;
        }
        for (int i = 0; i < data.length() / 2; i++) {
            li.add(data.substring(i * 2, (i + 1) * 2));
        }
        Collections.reverse(li);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < li.size(); i++) {
            buffer.append(li.get(i));
        }
        return buffer.toString();
    }


    /**
     * Reads up to length bytes big-endian, starting at offset, and stops early at the end of the
     * array: offset 2 and length 4 on a 4-byte array use only two bytes. With more than eight
     * bytes, the earlier bytes are shifted out of the long.
     */
    public static long byteArrayToLongOffset(byte[] b, int offset, int length) throws IOException {
        long value = 0;
        int cut = offset;
        for (int i = 0; i < length; i++) {
            if (cut < b.length) {
                value = (value << 8) | (b[cut] & 0xFF);
                cut++;
            } else {
                return value;
            }
        }
        return value;
    }


    public static String byteArrayToHexStringWithSpaceByLength(byte[] b, int length) {
        StringBuffer sb = new StringBuffer();
        // length must not exceed b.length, and every byte is followed by a space, the last one
        // included.
        for (int i = 0; i < length; i++) {
            sb.append(byteToHexString(b[i]) + " ");
        }
        return sb.toString();
    }

    public static String byteToHexString(byte data) {
        StringBuffer buf = new StringBuffer();
        // Masking after the unsigned shift drops the sign-extended bits, so byte -1 gives "ff".
        buf.append(intToHexChar((data >>> 4) & 0x0F));
        buf.append(intToHexChar(data & 0x0F));
        return buf.toString();

    }


    /**
     * Expects a value from 0 to 15; for example, 10 maps to 'a'.
     */
    public static char intToHexChar(int ope1) {
        if (ope1 >= 0 && ope1 <= 9)
            return (char) ('0' + ope1);
        else
            return (char) ('a' + (ope1 - 10));
    }





    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Spaces are stripped first, so the spaced hex form from this class reads back in; a
        // trailing odd digit is dropped by the halved length.
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // Any pair that is not hex makes the whole result null.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            // If decoding throws, s still holds the space-stripped hex text, and that text is
            // returned.
            s = new String(baKeyword, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /**
     * 去掉"-"的 32 位 UUID 字符串
     */
    public static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Keeps the hyphens, giving the 36-character form.
     */
    public static String uid_() {
        return UUID.randomUUID().toString();
    }
}
