package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Unsigned 16-bit value, decimal in XML.
 */
public class UnsignedShort extends LLRPNumber {

    public UnsignedShort(int value) {
        super(value, length());
    }

    public UnsignedShort(LLRPBitList list) {
        super(read(list), length());
    }

    public UnsignedShort(Element element) {
        // Only the lowest 16 bits are encoded, so 70000 goes on the wire as 70000 - 65536 = 4464.
        this(Integer.parseInt(element.getTextTrim()));
    }

    public static int length() {
        return 16;
    }

    /**
     * The 16 bits as a Java short, so values above 32767 come back negative.
     */
    public short toShort() {
        return (short) value;
    }
}
