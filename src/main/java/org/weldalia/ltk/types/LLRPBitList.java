package org.weldalia.ltk.types;

import java.util.BitSet;

/**
 * A list of bits in wire order: bit 0 is the most significant bit of the first byte.
 */
public class LLRPBitList {

    private final BitSet bits = new BitSet();
    /**
     * The length is kept apart from the BitSet because a BitSet does not record zero bits at its
     * end. Without it, trailing zeros would be lost.
     */
    private int length;

    public LLRPBitList() {
    }

    /**
     * Bits of the given bytes, most significant bit of each byte first, as a reader sends them.
     */
    public LLRPBitList(byte[] bytes) {
        for (int i = 0; i < bytes.length * 8; i++) {
            // Bit i sits in byte i / 8 under mask 0x80 >>> (i % 8), so bit 0 is the 0x80 bit of
            // the first byte.
            bits.set(i, (bytes[i / 8] & (0x80 >>> (i % 8))) != 0);
        }
        length = bytes.length * 8;
    }

    public void append(LLRPBitList other) {
        for (int i = 0; i < other.length; i++) {
            // set(index, false) also clears a bit, so appended zero bits are stored just as ones
            // are.
            bits.set(length + i, other.bits.get(i));
        }
        length += other.length;
    }

    /**
     * A copy of the bits from position from on, length bits long.
     */
    public LLRPBitList subList(int from, int length) {
        if (from < 0 || length < 0 || from + length > this.length) {
            throw new IndexOutOfBoundsException("bits " + from + " to " + (from + length)
                    + " lie outside a list of " + this.length + " bits");
        }
        LLRPBitList result = new LLRPBitList();
        // BitSet.get(from, to) returns a new BitSet shifted down to index 0, so the sublist does
        // not share bits with this list.
        result.bits.or(bits.get(from, from + length));
        result.length = length;
        return result;
    }

    public boolean get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("bit " + index + " lies outside a list of "
                    + length + " bits");
        }
        return bits.get(index);
    }

    /**
     * Length in bits.
     */
    public int length() {
        return length;
    }

    /**
     * The bits as bytes for a reader, the last byte padded with zero bits.
     */
    public byte[] toByteArray() {
        // The byte count rounds up: 20 bits take (20 + 7) / 8 = 3 bytes.
        byte[] bytes = new byte[(length + 7) / 8];
        // Only set bits are visited. The fresh array is already zero everywhere else.
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            bytes[i / 8] |= 0x80 >>> (i % 8);
        }
        return bytes;
    }
}
