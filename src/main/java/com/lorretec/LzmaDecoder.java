/*
 * Decodes an LZMA stream. setDecoderProperties must run first: it parses the five property bytes
 * into literal context sizes, the position-state mask, length coders and the circular output
 * window. decode then reads the range-coded body. Each step asks the range decoder whether the
 * next item is a literal or a match, decodes it with the adaptive probability arrays held here,
 * writes bytes into OutputWindow and flushes them whenever the window fills. The state value and
 * the recent distances rep0 to rep3 carry context between steps, and every probability is reset at
 * the start of each decode call.
 */
package com.lorretec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaDecoder {

    private static final int kNumStates = 12;
    private static final int kNumPosSlotBits = 6;
    private static final int kNumLenToPosStates = 4;

    private static final int kMatchMinLen = 2;

    private static final int kNumAlignBits = 4;
    private static final int kEndPosModelIndex = 14;

    /**
     * 1 << 7 = 128 distances are covered by slots plus reverse bit trees; posDecoders holds 128 -
     * 14 = 114 probabilities, and slot 13 reaches index 113.
     */
    private static final int kNumFullDistances = 1 << (kEndPosModelIndex >> 1);

    private static final int kNumPosStatesBitsMax = 4;
    private static final int kNumPosStatesEncodingMax = 1 << kNumPosStatesBitsMax;
    private static final int kNumLitContextBitsMax = 8;

    /**
     * Set by setDecoderProperties to 2^pb - 1; the low output-position bits it keeps select the
     * posState for isMatchDecoders, isRep0LongDecoders and the length coders.
     */
    public int posStateMask;

    private static final int kNumLowLenBits = 3;
    private static final int kNumMidLenBits = 3;
    private static final int kNumHighLenBits = 8;
    private static final int kNumLowLenSymbols = 1 << kNumLowLenBits;
    private static final int kNumMidLenSymbols = 1 << kNumMidLenBits;

    public OutputWindow window = new OutputWindow();
    public RangeDecoder rangeDecoder = new RangeDecoder();
    /**
     * Indexed by (state << 4) + posState: 12 states times 16 position states.
     */
    public short[] isMatchDecoders = new short[kNumStates << kNumPosStatesBitsMax];
    public short[] isRepDecoders = new short[kNumStates];
    public short[] isRepG0Decoders = new short[kNumStates];
    public short[] isRepG1Decoders = new short[kNumStates];
    public short[] isRepG2Decoders = new short[kNumStates];
    public short[] isRep0LongDecoders = new short[kNumStates << kNumPosStatesBitsMax];
    /**
     * One 6-bit slot tree per length bucket; match lengths 2, 3, 4 and 5 or more use trees 0 to 3.
     */
    public BitTreeDecoder[] posSlotDecoder = new BitTreeDecoder[kNumLenToPosStates];
    public short[] posDecoders = new short[kNumFullDistances - kEndPosModelIndex];
    public BitTreeDecoder alignDecoder = new BitTreeDecoder(kNumAlignBits);
    public LenDecoder lenDecoder = new LenDecoder();
    public LenDecoder repLenDecoder = new LenDecoder();
    public LiteralDecoder literalDecoder = new LiteralDecoder();

    public int dictionarySize;
    public int dictionarySizeCheck;

    public LzmaDecoder() {
        // -1 means no properties loaded yet, so the first setDecoderProperties call always sizes
        // the window.
        dictionarySize = -1;
        dictionarySizeCheck = -1;

        for (int i = 0; i < kNumLenToPosStates; i++) {
            posSlotDecoder[i] = new BitTreeDecoder(kNumPosSlotBits);
        }
    }


    /**
     * Returns true once outSize bytes are produced or, with a negative outSize, when the end
     * marker is read; returns false on an invalid distance.
     */
    public boolean decode(InputStream inStream, OutputStream outStream,
                          long outSize) throws java.io.IOException {

        rangeDecoder.input = inStream;
        // Bytes still pending from an earlier call go to the previous stream before out is
        // replaced.
        window.flush();
        window.out = null;
        window.out = outStream;

        //窗口初始化
        window.pendingStart = 0;
        // nowPos64 also restarts at 0 below, so the distance check keeps matches from reaching
        // bytes left in the buffer by an earlier call.
        window.pos = 0;

        //编码初始化
        RangeDecoder.initProbs(isMatchDecoders);
        RangeDecoder.initProbs(isRep0LongDecoders);
        RangeDecoder.initProbs(isRepDecoders);
        RangeDecoder.initProbs(isRepG0Decoders);
        RangeDecoder.initProbs(isRepG1Decoders);
        RangeDecoder.initProbs(isRepG2Decoders);
        RangeDecoder.initProbs(posDecoders);

        //文字解码初始化
        for (int j = 0; j < 1 << (literalDecoder.prevBits + literalDecoder.posBits); j++) {
            RangeDecoder.initProbs(literalDecoder.coders[j].probs);
        }
        int i;
        for (i = 0; i < kNumLenToPosStates; i++) {
            RangeDecoder.initProbs(posSlotDecoder[i].probs);
        }

        //len解码器初始化
        lenDecoder.init();
        repLenDecoder.init();
        RangeDecoder.initProbs(alignDecoder.probs);

        //区间解码器初始化，先读入5个字节
        rangeDecoder.code = 0;
        // -1 is the full 32-bit range 0xFFFFFFFF; of the five bytes read into code, the first is
        // shifted out of the 32-bit int.
        rangeDecoder.range = -1;
        for (int j = 0; j < 5; j++) {
            rangeDecoder.code = (rangeDecoder.code << 8) | rangeDecoder.input.read();
        }

        long nowPos64 = 0;
        int state = 0;
        int rep0 = 0, rep1 = 0, rep2 = 0, rep3 = 0;
        int len = 0;
        int posSlot;
        byte prevByte = 0;
        int posState;
        int distance;
        int decoderIndex;

        // A negative outSize means the size is unknown, so only the end marker stops the loop.
        while (outSize < 0 || nowPos64 < outSize) {
            // posState is reused later in the same step by the rep and length decoders.
            int ip = rangeDecoder.decodeBit(isMatchDecoders, (state << kNumPosStatesBitsMax) + (posState = (int) (nowPos64 &
                    posStateMask))); //nowPos 每次自增长
            if (ip == 0) {//没压缩可能
                // Context is the top prevBits bits of the previous byte plus the low posBits of
                // the position; with prevBits 3 and posBits 0, a previous byte 0xE5 selects coder
                // 7.
                LiteralDecoder.LiteralCoder lastCoder = literalDecoder.coders[((prevByte & 0xff) >>> (8 - literalDecoder.prevBits))
                        + (((int) nowPos64 & literalDecoder.posMask) << literalDecoder.prevBits)];

                // States below 7 mean the previous item was a literal, so eight bits come from the
                // plain tree; the symbol runs from 1 up to 256..511 and the byte cast drops the
                // leading one, so 0x141 becomes 0x41.
                if (state < 7) { //文字解码
                    int decodeSymbol = 1;
                    do {
                        decoderIndex = rangeDecoder.decodeBit(lastCoder.probs, decodeSymbol);
                        decodeSymbol = (decodeSymbol << 1) | decoderIndex;
                    }
                    while (decodeSymbol < 256);
                    prevByte = (byte) decodeSymbol;
                } else { //匹配模式
                    // After a match, the byte at distance rep0 guides decoding: each of its bits
                    // picks probabilities at offset 0x100 or 0x200, and once a decoded bit differs
                    // the rest is read from the plain tree.
                    int matchPos = window.pos - rep0 - 1;
                    if (matchPos < 0) {
                        matchPos += window.windowSize;
                    }
                    byte matchByte = window.buffer[matchPos];
                    int decodeSymbol = 1;
                    do {
                        decoderIndex = ((matchByte >> 7) & 1);
                        matchByte <<= 1;
                        int byteBit = rangeDecoder.decodeBit(lastCoder.probs, ((1 + decoderIndex) << 8) + decodeSymbol);
                        decodeSymbol = (decodeSymbol << 1) | byteBit;
                        if (decoderIndex != byteBit) {
                            while (decodeSymbol < 256) {
                                int nbit = rangeDecoder.decodeBit(lastCoder.probs, decodeSymbol);
                                decodeSymbol = (decodeSymbol << 1) | nbit;
                            }
                            break;
                        }
                    }
                    while (decodeSymbol < 256);
                    prevByte = (byte) decodeSymbol;
                }

                // Flushing when pos reaches windowSize writes the tail and wraps pos to 0 before
                // the next write.
                window.buffer[window.pos++] = prevByte;
                if (window.pos >= window.windowSize) {
                    window.flush();
                }
                // Literal transition: states 0-3 go to 0, 4-9 drop by 3 and 10-11 drop by 6, so 7
                // becomes 4 and 11 becomes 5.
                state = (state < 4) ? 0 : (((state) < 10) ? ((state) - 3) : ((state) - 6));
                ++nowPos64;
            } else {
                // A set bit means the match reuses a recent distance instead of reading a new one.
                ip = rangeDecoder.decodeBit(isRepDecoders, state);
                if (ip == 1) {
                    len = 0;
                    ip = rangeDecoder.decodeBit(isRepG0Decoders, state);
                    if (ip == 0) {
                        // A zero is a one-byte repeat at rep0; len 1 skips the length decoding
                        // below.
                        decoderIndex = rangeDecoder.decodeBit(isRep0LongDecoders, (state << kNumPosStatesBitsMax)
                                + posState);
                        if (decoderIndex == 0) {
                            // 单字节重复
                            state = state < 7 ? 9 : 11;
                            len = 1;
                        }
                    } else {
                        // Choosing rep1, rep2 or rep3 moves it to rep0 and shifts the more recent
                        // distances down, keeping the history ordered by recency.
                        ip = rangeDecoder.decodeBit(isRepG1Decoders, state);
                        if (ip == 0) {
                            distance = rep1;
                        } else {
                            ip = rangeDecoder.decodeBit(isRepG2Decoders, state);
                            if (ip == 0) {
                                distance = rep2;
                            } else {
                                distance = rep3;
                                rep3 = rep2;
                            }
                            rep2 = rep1;
                        }
                        rep1 = rep0;
                        rep0 = distance;
                    }
                    if (len == 0) {
                        len = repLenDecoder.decode(rangeDecoder, posState) + kMatchMinLen;
                        state = state < 7 ? 8 : 11;
                    }
                } else {
                    // A new distance pushes the history down, dropping the old rep3; rep0 is
                    // replaced below.
                    rep3 = rep2;
                    rep2 = rep1;
                    rep1 = rep0;
                    len = kMatchMinLen + lenDecoder.decode(rangeDecoder, posState);
                    state = state < 7 ? 7 : 10;
                    posSlot = posSlotDecoder[len - kMatchMinLen < kNumLenToPosStates ? len - kMatchMinLen : kNumLenToPosStates - 1]
                            .decode(rangeDecoder);
                    // Slots 0 to 3 are the distance itself; higher slots give a base of 2 or 3
                    // shifted left by slot / 2 - 1 plus that many extra bits, so slot 9 covers 24
                    // to 31.
                    if (posSlot >= 4) {
                        int numDirectBits = (posSlot >> 1) - 1;
                        rep0 = (2 | (posSlot & 1)) << numDirectBits;
                        if (posSlot < kEndPosModelIndex) {
                            // 反向位树解码
                            int startIndex = rep0 - posSlot - 1;
                            int reverseSymbol = 0;
                            int m = 1;
                            for (int k = 0; k < numDirectBits; k++) {
                                int b = rangeDecoder.decodeBit(posDecoders, startIndex + m);
                                m = (m << 1) + b;
                                reverseSymbol |= b << k;
                            }
                            rep0 += reverseSymbol;
                        } else {
                            // 直接位解码
                            int directBits = 0;
                            // The bits above the four align bits use a fixed probability of one
                            // half: range is halved, and t is the sign bit of code minus it; t 1
                            // gives bit 0 and leaves code, t 0 subtracts range and gives bit 1.
                            for (int k = numDirectBits - kNumAlignBits; k != 0; k--) {
                                rangeDecoder.range >>>= 1;
                                int t = (rangeDecoder.code - rangeDecoder.range) >>> 31;
                                rangeDecoder.code -= rangeDecoder.range & (t - 1);
                                directBits = (directBits << 1) | (1 - t);
                                if ((rangeDecoder.range & 0xff000000) == 0) {
                                    rangeDecoder.code = (rangeDecoder.code << 8) | rangeDecoder.input.read();
                                    rangeDecoder.range <<= 8;
                                }
                            }
                            rep0 += (directBits << kNumAlignBits);
                            int alignSymbol = 0;
                            int m = 1;
                            for (int k = 0; k < alignDecoder.numBits; k++) {
                                int b = rangeDecoder.decodeBit(alignDecoder.probs, m);
                                m = (m << 1) + b;
                                alignSymbol |= b << k;
                            }
                            rep0 += alignSymbol;
                            // Any negative distance other than -1 fails; -1 breaks out to the
                            // final flush and returns true.
                            if (rep0 < 0) {
                                // -1 为结束标记
                                if (rep0 == -1)
                                    break;
                                return false;
                            }
                        }
                    } else {
                        rep0 = posSlot;
                    }
                }
                // rep0 is the distance minus one, so it must stay below the bytes produced so far
                // and below dictionarySizeCheck.
                if (rep0 >= nowPos64 || rep0 >= dictionarySizeCheck) {
                    return false;
                }
                // 从窗口中复制匹配内容
                int srcPos = window.pos - rep0 - 1;
                if (srcPos < 0) {
                    srcPos += window.windowSize;
                }
                for (int n = len; n != 0; n--) {
                    if (srcPos >= window.windowSize) {
                        srcPos = 0;
                    }
                    window.buffer[window.pos++] = window.buffer[srcPos++];
                    if (window.pos >= window.windowSize) {
                        window.flush();
                    }
                }
                nowPos64 += len;
                // The next literal's context needs the last written byte, one slot behind pos,
                // which wraps to windowSize - 1 right after a flush.
                int lastPos = window.pos - 1;
                if (lastPos < 0) {
                    lastPos += window.windowSize;
                }
                prevByte = window.buffer[lastPos];
            }
        }

        window.flush();
        window.flush();
        window.out = null;
        rangeDecoder.input = null;


        return true;
    }

    /**
     * Returns false for fewer than five bytes, out-of-range lp or pb, or a dictionary size with
     * the top bit set; in that last case the literal and length coders are already updated.
     */
    public boolean setDecoderProperties(byte[] properties) {
        if (properties.length < 5) {
            return false;
        }
        // The first byte packs (pb * 5 + lp) * 9 + lc; 93 gives lc 3, lp 0, pb 2, while 255 gives
        // pb 5 and is rejected.
        int val = properties[0] & 0xFF;
        int lc = val % 9;
        int remainder = val / 9;
        int lp = remainder % 5;
        int pb = remainder / 5;
        int dictionarySize = 0;
        // Bytes 1 to 4 hold the dictionary size, little-endian.
        for (int i = 0; i < 4; i++) {
            dictionarySize += ((int) (properties[1 + i]) & 0xFF) << (i * 8);
        }
        if (lc > kNumLitContextBitsMax || lp > 4 || pb > kNumPosStatesBitsMax) {
            return false;
        }
        // Coders are rebuilt only when lc or lp changes, since their count is 2^(lc + lp).
        if (literalDecoder.coders == null || literalDecoder.prevBits != lc || literalDecoder.posBits != lp) {
            literalDecoder.posBits = lp;
            literalDecoder.posMask = (1 << lp) - 1;
            literalDecoder.prevBits = lc;
            int numStates = 1 << (lc + lp);
            literalDecoder.coders = new LiteralDecoder.LiteralCoder[numStates];
            for (int i = 0; i < numStates; i++)
                literalDecoder.coders[i] = literalDecoder.new LiteralCoder();
        }
        int numPosStates = 1 << pb;
        lenDecoder.create(numPosStates);
        repLenDecoder.create(numPosStates);
        posStateMask = numPosStates - 1;
        if (dictionarySize < 0) {
            return false;
        }
        if (this.dictionarySize != dictionarySize) {
            this.dictionarySize = dictionarySize;
            // dictionarySizeCheck is at least 1 and the window at least 4096 bytes; the buffer is
            // reallocated only when that size changes.
            dictionarySizeCheck = Math.max(this.dictionarySize, 1);
            int windowSize = Math.max(dictionarySizeCheck, (1 << 12));
            if (window.buffer == null || window.windowSize != windowSize) {
                window.buffer = new byte[windowSize];
            }
            window.windowSize = windowSize;
            window.pos = 0;
            window.pendingStart = 0;
        }
        return true;
    }

    /**
     * Decodes a match length minus 2 in three bands chosen by two choice bits.
     */
    public class LenDecoder {
        public short[] choice = new short[2];
        public BitTreeDecoder[] lowCoder = new BitTreeDecoder[kNumPosStatesEncodingMax];
        public BitTreeDecoder[] midCoder = new BitTreeDecoder[kNumPosStatesEncodingMax];
        public BitTreeDecoder highCoder = new BitTreeDecoder(kNumHighLenBits);
        public int numPosStates = 0;

        /**
         * Only grows; coders already built at lower indices are kept when a smaller count is
         * requested.
         */
        public void create(int numPosStates) {
            for (; this.numPosStates < numPosStates; this.numPosStates++) {
                lowCoder[this.numPosStates] = new BitTreeDecoder(kNumLowLenBits);
                midCoder[this.numPosStates] = new BitTreeDecoder(kNumMidLenBits);
            }
        }

        /**
         * Resets only coders built by create, so create must run before init.
         */
        public void init() {
            RangeDecoder.initProbs(choice);
            for (int posState = 0; posState < numPosStates; posState++) {
                RangeDecoder.initProbs(lowCoder[posState].probs);
                RangeDecoder.initProbs(midCoder[posState].probs);
            }
            RangeDecoder.initProbs(highCoder.probs);
        }

        /**
         * choice[0] 0 gives 0-7 from the low tree; otherwise choice[1] 0 gives 8-15 from the mid
         * tree and 1 gives 16-271 from the high tree, so lengths run 2 to 273 once the caller adds
         * 2.
         */
        public int decode(RangeDecoder rangeDecoder, int posState) throws IOException {
            if (rangeDecoder.decodeBit(choice, 0) == 0)
                return lowCoder[posState].decode(rangeDecoder);
            int symbol = kNumLowLenSymbols;
            if (rangeDecoder.decodeBit(choice, 1) == 0)
                symbol += midCoder[posState].decode(rangeDecoder);
            else {
                symbol += kNumMidLenSymbols;
                symbol += highCoder.decode(rangeDecoder);
            }
            return symbol;
        }
    }

    public class LiteralDecoder {
        public class LiteralCoder {
            /**
             * 256 probabilities for the plain tree plus two 256-entry sets used while the match
             * byte's bit is 0 or 1.
             */
            public short[] probs = new short[0x300];
        }

        public LiteralCoder[] coders;
        public int prevBits;
        public int posBits;
        public int posMask;
    }
}
