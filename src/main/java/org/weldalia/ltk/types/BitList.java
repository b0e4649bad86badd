package org.weldalia.ltk.types;

/**
 * Reserved padding: a number of bits that are always written as zero.
 */
public class BitList {

    private final int length;

    public BitList(int length) {
        this.length = length;
    }

    public LLRPBitList encodeBinary() {
        // This is a zeroed byte array cut to length: 4 bits take one byte, and subList keeps the
        // first 4 zero bits.
        return new LLRPBitList(new byte[(length + 7) / 8]).subList(0, length);
    }

    public int length() {
        return length;
    }
}
