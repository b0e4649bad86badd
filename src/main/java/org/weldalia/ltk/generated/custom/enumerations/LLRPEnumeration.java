package org.weldalia.ltk.generated.custom.enumerations;

import java.util.Arrays;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.LLRPNumber;

/**
 * Shared base of the enumerations: 8 bits on the wire, and in XML the name of the entry, which is
 * its index in the names a subclass hands in.
 */
public abstract class LLRPEnumeration extends LLRPNumber {

    private final String[] names;

    protected LLRPEnumeration(int value, String[] names) {
        // Only the lowest 8 bits are written, so a value of 300 (0x12C) goes on the wire as 44
        // (0x2C).
        super(value, length());
        this.names = names;
    }

    protected LLRPEnumeration(LLRPBitList list, String[] names) {
        // read takes every bit of the list, so the caller passes exactly the 8 bits of the field.
        this((int) read(list), names);
    }

    protected LLRPEnumeration(Element element, String[] names) throws InvalidLLRPMessageException {
        // A name must match an entry exactly after trimming, with case counting. Any other name
        // throws.
        this(indexOf(element.getTextTrim(), names), names);
    }

    private static int indexOf(String name, String[] names) throws InvalidLLRPMessageException {
        int value = Arrays.asList(names).indexOf(name);
        if (value < 0) {
            throw new InvalidLLRPMessageException("unknown enumeration entry " + name);
        }
        return value;
    }

    public static int length() {
        return 8;
    }

    /**
     * The entry's name, or the number for a value that names no entry.
     */
    @Override
    public String toString() {
        // This covers a value at or past the number of names: 12 read from the wire prints as
        // "12".
        return value < names.length ? names[(int) value] : super.toString();
    }
}
