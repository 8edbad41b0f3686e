/*
 * Decodes a numBits-wide value, most significant bit first, by walking a tree of adaptive
 * probabilities from node 1, so probs[0] stays unused.
 */
package com.lorretec;

import java.io.IOException;

public class BitTreeDecoder {
    public short[] probs;
    public int numBits;

    public BitTreeDecoder(int numBits) {
        this.numBits = numBits;
        probs = new short[1 << numBits];
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int m = 1;
        for (int i = numBits; i != 0; i--) {
            m = (m << 1) + rangeDecoder.decodeBit(probs, m);
        }
        // m carries a leading one bit, so with 3 bits an m of 13 yields 5.
        return m - (1 << numBits);
    }

}
