/*
 * The public methods pad the key, pack bytes into 32-bit words, run the mixing rounds and unpack
 * the result. Encryption adds a length word to the packed plaintext. Decryption reads that word
 * back to trim padding, and gives null when the word does not fit the data size.
 */
package com.ralbetec.jalnoren.network.encrypt;

/**
 * XXTEA 块加密（Corrected Block TEA），报文加密使用。
 * 明文末尾附带原始长度，密钥取前16字节，不足补0。
 */
public final class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        // Null or empty input is returned as is, so an empty plaintext encrypts to an empty array
        // rather than a block.
        if (data == null || data.length == 0) {
            return data;
        }
        return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        // The ciphertext is packed without a length word. The trailing word is only interpreted as
        // a length after decryption, in toBytes.
        return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single word is left unchanged. From the public encrypt path this cannot happen,
        // because the length word always makes at least two words.
        if (n < 1) {
            return v;
        }
        // q is the round count, 6 + 52/(n+1). Two words get 32 rounds and 14 words get 9.
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word is mixed with its right neighbour y and its just-updated left
                // neighbour z, so the update order is part of the result.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // After the loop p equals n. The last word wraps around and uses v[0] as its right
            // neighbour.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], sum, e, p, q = 6 + 52 / (n + 1);
        // sum starts at the value encryption ended with, q times DELTA wrapped in int arithmetic.
        // It then steps back one DELTA per round until it reaches 0.
        sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            // Words are restored from last to first, the exact reverse of the encryption loop.
            // Here z is the still-encrypted left neighbour.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        // The key is always 16 bytes, so toInts yields exactly the four words that mx indexes with
        // (p & 3) ^ e.
        byte[] fixed = new byte[16];
        if (key != null) {
            System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
        }
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean includeLength) {
        // This rounds up to whole words. For example, 5 bytes give n = 2, and with the length word
        // the array has 3 ints.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Packing is little-endian: byte i goes to word i/4 at bit offset 8*(i%4). Masking
            // with 0xff stops negative bytes from setting the higher bits.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall within the last four bytes. For example, 3 words give n
            // = 8 after dropping the length word, so only 5 to 8 is accepted and any other value
            // returns null.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Unpacking reads byte i from bits 8*(i%4) of word i/4. Without a length word, all 4n
            // bytes come back, padding included.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
