/*
 * Tag QT data profile as an 8-bit enumeration whose XML text is Unknown, Private or Public.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * QT data profile of a tag.
 */
public class ImpinjQTDataProfile extends LLRPEnumeration {

    public static final int Unknown = 0;
    public static final int Private = 1;
    public static final int Public = 2;

    /**
     * The array index is the wire value, so Private is 1 and Public is 2. LLRPEnumeration.toString
     * prints a value of 3 or more as its number.
     */
    private static final String[] NAMES = {"Unknown", "Private", "Public"};

    public ImpinjQTDataProfile(int value) {
        super(value, NAMES);
    }

    public ImpinjQTDataProfile(LLRPBitList list) {
        super(list, NAMES);
    }

    public ImpinjQTDataProfile(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
