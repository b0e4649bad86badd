package org.weldalia.ltk.types;

import java.nio.ByteBuffer;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Shared base of the fixed-width values. The value is kept as a long and written as its lowest
 * width bits, most significant bit first. In XML it is the text of an element, as toString gives
 * it.
 */
public abstract class LLRPNumber {

    protected final long value;
    private final int width;

    protected LLRPNumber(long value, int width) {
        this.value = value;
        this.width = width;
    }

    /**
     * Reads all bits of the list as an unsigned number.
     */
    protected static long read(LLRPBitList list) {
        long read = 0;
        for (int i = 0; i < list.length(); i++) {
            // Each bit is shifted in from the right. Over 64 bits, the high bits fall out of the
            // long.
            read = (read << 1) | (list.get(i) ? 1 : 0);
        }
        return read;
    }

    public LLRPBitList encodeBinary() {
        // The value becomes 8 big-endian bytes, and the last width bits are kept. A width of 16
        // keeps bits 48-63, so -1 becomes sixteen ones.
        return new LLRPBitList(ByteBuffer.allocate(Long.BYTES).putLong(value).array())
                .subList(Long.SIZE - width, width);
    }

    public Content encodeXML(String name, Namespace ns) {
        Element element = new Element(name, ns);
        element.setText(toString());
        return element;
    }

    @Override
    public boolean equals(Object other) {
        // The classes must be the same, so an UnsignedInteger(7) never equals an
        // UnsignedInteger_HEX(7).
        return other != null && other.getClass() == getClass()
                && ((LLRPNumber) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
