/*
 * Holds the range coder's 32-bit range and code and decodes single bits against 11-bit adaptive
 * probabilities, where 2048 means certainty and initProbs starts every entry at 1024.
 */
package com.lorretec;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder {

    public int range;
    public int code;

    public InputStream input;

    public static void initProbs(short[] probs) {
        for (int i = 0; i < probs.length; i++) {
            probs[i] = (1 << 10);
        }
    }

    public int decodeBit(short[] probs, int index) throws IOException {
        int rangeRight = range >>> 11;
        int bound = probs[index] * rangeRight;
        int prob;
        // 无符号比较 code < bound
        if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
            range = bound;
            // A 0 moves the probability toward 2048 by 1/32 of the gap, a 1 lowers it by 1/32 of
            // itself; 1024 becomes 1056 or 992.
            prob = 2048 - probs[index];
            prob >>>= 5;
            probs[index] += (short) prob;
            // A new byte is shifted in once range drops below 2^24, keeping at least 24 bits of
            // precision.
            if ((range & 0xff000000) == 0) {
                code = (code << 8) | input.read();
                range <<= 8;
            }
            return 0;
        } else {
            range = range - bound;
            code = code - bound;
            probs[index] -= (short) (probs[index] >>> 5);
            if ((range & 0xff000000) == 0) {
                code = (code << 8) | input.read();
                range <<= 8;
            }
            return 1;
        }
    }

}
