/*
 * One-bit flag stored as 0 or 1 and written as true or false in XML.
 */
package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * A single bit, true or false in XML.
 */
public class Bit extends LLRPNumber {

    public Bit(boolean value) {
        super(value ? 1 : 0, length());
    }

    public Bit(LLRPBitList list) {
        super(read(list), length());
    }

    /**
     * Boolean.parseBoolean treats any text other than true, in any case, as false, without raising
     * an error.
     */
    public Bit(Element element) {
        this(Boolean.parseBoolean(element.getTextTrim()));
    }

    public static int length() {
        return 1;
    }

    @Override
    public String toString() {
        // Any nonzero value prints true.
        return Boolean.toString(value != 0);
    }
}
