package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Signed 16-bit value, decimal in XML. Also holds the type number of a parameter header.
 */
public class SignedShort extends LLRPNumber {

    public SignedShort(int value) {
        super(value, length());
    }

    /**
     * Sixteen bits are read as a signed number. A shorter list, such as the 10-bit type field of a
     * TLV header or the 7-bit one of a TV header, is read as a plain number.
     */
    public SignedShort(LLRPBitList list) {
        // Sixteen bits are cast to short, so 0xFFFF reads as -1. The 10-bit 1023 stays 1023
        // because a shorter list is not cast.
        super(list.length() == length() ? (short) read(list) : read(list), length());
    }

    public SignedShort(Element element) {
        this(Integer.parseInt(element.getTextTrim()));
    }

    public static int length() {
        return 16;
    }
}
