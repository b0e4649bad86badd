/*
 * Tag QT access range as an 8-bit enumeration. XML carries Unknown, Normal_Range or Short_Range,
 * matched case-sensitively against NAMES.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * QT access range of a tag.
 */
public class ImpinjQTAccessRange extends LLRPEnumeration {

    public static final int Unknown = 0;
    public static final int Normal_Range = 1;
    public static final int Short_Range = 2;

    /**
     * The position in this array is the wire value, so Short_Range is written as 2.
     */
    private static final String[] NAMES = {"Unknown", "Normal_Range", "Short_Range"};

    public ImpinjQTAccessRange(int value) {
        super(value, NAMES);
    }

    public ImpinjQTAccessRange(LLRPBitList list) {
        super(list, NAMES);
    }

    /**
     * A name outside NAMES, such as Far_Range, throws InvalidLLRPMessageException.
     */
    public ImpinjQTAccessRange(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
