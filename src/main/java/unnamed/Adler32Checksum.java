/*
 * Computes an Adler-32 checksum incrementally. The caller passes the previous checksum (1 to
 * start) and a byte range, and gets back the updated value, which can be fed into the next call
 * for the following range. The two 16-bit halves are unpacked, summed over the bytes, reduced
 * after each block and packed again.
 */
package unnamed;

final class Adler32Checksum {
    
    /**
     * Adler32 校验和算法处理源数据
     * @param adler 源Adler32校验和数据
     */
    static long updateAdler32(long adler, byte[] buf, int off, int len) {
        // A null buffer returns 1, the Adler-32 starting value, and the incoming adler value is
        // discarded.
        if (buf == null)
            return 1L;
        // s1 is the running sum of the bytes, kept in the low 16 bits. s2 is the running sum of
        // the s1 values, kept in the high 16 bits.
        long s1 = adler & 0xFFFF;
        long s2 = (adler >> 16) & 0xFFFF;
        while (len > 0) {
            // Each block is at most 5552 bytes, the zlib limit that keeps the unreduced sums below
            // 2^32 before the modulo is taken.
            int n = len < 5552 ? len : 5552;
            len -= n;
            // The loop is unrolled to 16 bytes per pass; the leftover bytes of the block are
            // handled by the loop below.
            while (n >= 16) {
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                s1 += buf[off++] & 0xFF;
                s2 += s1;
                n -= 16;
            }
            if (n != 0) {
                do {
                    s1 += buf[off++] & 0xFF;
                    s2 += s1;
                } while (--n > 0);
            }
            // 65521 is the largest prime below 65536. For example, adler 1 with the single byte 97
            // gives s1=98 and s2=98, so the result is 0x00620062.
            s1 %= 65521;
            s2 %= 65521;
        }
        return (s2 << 16) | s1;
    }
}
