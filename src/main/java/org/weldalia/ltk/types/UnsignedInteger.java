/*
 * Unsigned 32-bit number kept in a long, so values up to 4294967295 stay positive.
 */
package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Unsigned 32-bit value, decimal in XML.
 */
public class UnsignedInteger extends LLRPNumber {

    /**
     * There is no range check, and encodeBinary writes only the low 32 bits.
     */
    public UnsignedInteger(long value) {
        super(value, length());
    }

    public UnsignedInteger(LLRPBitList list) {
        super(read(list), length());
    }

    public UnsignedInteger(Element element) {
        this(Long.parseLong(element.getTextTrim()));
    }

    public static int length() {
        return 32;
    }
}
