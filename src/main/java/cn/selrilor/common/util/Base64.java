/*
 * Encodes bytes or UTF-8 strings as Base64 with '=' padding, with optional CRLF line breaks every
 * 76 characters. encodeString turns the string into UTF-8 bytes and passes them to encode without
 * line breaks. The static block builds a reverse lookup table from the same alphabet.
 */
package cn.selrilor.common.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Base64 {
	
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();  
    private static final int[]  decodeTable = new int[256];  
  
    static {  
        Arrays.fill(decodeTable, -1);  
        for(int i = 0, iS = alphabet.length; i < iS; i++) {
        	decodeTable[alphabet[i]] = i;
        }
        decodeTable['='] = 0;  
    }
    
	/** 
	 * 将字符串编码为Base64 
	 *  
	 * @param str 
	 * @return Base64的编码字符串 
	 */
    public final static String encodeString(String str) {
        try {
            // A null str throws NullPointerException here; null is returned only when UTF-8 is
            // reported unsupported.
            return new String(encode(str.getBytes("UTF-8"), false));  
        } catch (UnsupportedEncodingException e) {
            System.err.println("Base64 encoding error: " + e.getMessage());  
            e.printStackTrace();
        }  
        return null;  
    }
    
	/** 
	 * base64 encode 方法 
	 *  
	 * @param input 
	 * @param useline 行尾是否使用”\r\n”换行字符 
	 * @return 返回编码数据 
	 */
    public static final char[] encode(byte[] input, boolean useline) {
        // Null and empty input both give an empty array.
        int iLen = input != null ? input.length : 0;
        if (iLen == 0) {
            return new char[0];
        }
        int eLen = iLen / 3 * 3;
        // Four output characters per started 3-byte group. For 5 bytes: eLen = 3 and cCnt = ((4 /
        // 3) + 1) << 2 = 8, and useline adds two characters for each CRLF.
        int cCnt = ( iLen - 1 ) / 3 + 1 << 2;
        int dLen = cCnt + ( useline ? ( cCnt - 1 ) / 76 << 1 : 0 );
        char[] dest = new char[dLen];
  
        int s = 0, d = 0, cc = 0;
        while( s < eLen ) {
            int i = ( input[s++] & 0xff ) << 16 | ( input[s++] & 0xff ) << 8 | ( input[s++] & 0xff );
            dest[d++] = alphabet[( i >>> 18 ) & 0x3f];
            dest[d++] = alphabet[( i >>> 12 ) & 0x3f];
            dest[d++] = alphabet[( i >>> 6 ) & 0x3f];
            dest[d++] = alphabet[i & 0x3f];
  
            // A CRLF follows every 19 groups (76 characters), but never as the last two characters
            // of the output.
            if(useline && ++cc == 19 && d < dLen - 2) {
                dest[d++] = '\r';
                dest[d++] = '\n';
                cc = 0;
            }
        }
  
        int left = iLen - eLen;
        if(left > 0) {
            // The 1 or 2 leftover bytes are packed into 18 bits and written into the last four
            // slots, with '=' standing for the missing characters.
            int i = ( ( input[eLen] & 0xff ) << 10 ) | ( left == 2 ? ( ( input[iLen - 1] & 0xff ) << 2 ) : 0 );
            dest[dLen - 4] = alphabet[i >> 12];
            dest[dLen - 3] = alphabet[( i >>> 6 ) & 0x3f];
  
            dest[dLen - 2] = left == 2 ? alphabet[i & 0x3f] : '=';
            dest[dLen - 1] = '=';
        }
  
        return dest;
    }
    
}
