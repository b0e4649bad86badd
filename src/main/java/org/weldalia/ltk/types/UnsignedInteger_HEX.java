/*
 * Unsigned 32-bit number written in XML as hex digits instead of decimal.
 */
package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Unsigned 32-bit value, hex digits in XML.
 */
public class UnsignedInteger_HEX extends UnsignedInteger {

    public UnsignedInteger_HEX(long value) {
        super(value);
    }

    public UnsignedInteger_HEX(LLRPBitList list) {
        super(list);
    }

    /**
     * Hex digits in either case are parsed with radix 16.
     */
    public UnsignedInteger_HEX(Element element) {
        super(Long.parseLong(element.getTextTrim(), 16));
    }

    @Override
    public String toString() {
        // The output is uppercase with no leading zeros, so 0x1234ABCD gives 1234ABCD and 7 gives
        // 7. LLRPNumber.equals compares classes, so this never equals an UnsignedInteger of the
        // same value.
        return Long.toHexString(value).toUpperCase();
    }
}
