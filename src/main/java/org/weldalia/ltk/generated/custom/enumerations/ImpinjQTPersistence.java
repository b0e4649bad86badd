/*
 * Persistence of a QT setting as an 8-bit enumeration, written as Unknown, Temporary or Permanent
 * in XML and as the matching index on the wire.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * Persistence of a QT setting.
 */
public class ImpinjQTPersistence extends LLRPEnumeration {

    public static final int Unknown = 0;
    public static final int Temporary = 1;
    public static final int Permanent = 2;

    private static final String[] NAMES = {"Unknown", "Temporary", "Permanent"};

    /**
     * Any int is kept, but encodeBinary writes only the low 8 bits, so 258 goes out as 2 while
     * toString still prints 258.
     */
    public ImpinjQTPersistence(int value) {
        super(value, NAMES);
    }

    public ImpinjQTPersistence(LLRPBitList list) {
        super(list, NAMES);
    }

    public ImpinjQTPersistence(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
