package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Unsigned 64-bit value, kept in a long and written in XML as its unsigned decimal.
 */
public class UnsignedLong extends LLRPNumber {

    public UnsignedLong(long value) {
        super(value, length());
    }

    public UnsignedLong(LLRPBitList list) {
        // Sixty-four bits with the top bit set read as a negative long. toString still prints them
        // unsigned.
        super(read(list), length());
    }

    public UnsignedLong(Element element) {
        // parseUnsignedLong accepts the whole range up to 18446744073709551615.
        this(Long.parseUnsignedLong(element.getTextTrim()));
    }

    public static int length() {
        return 64;
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
