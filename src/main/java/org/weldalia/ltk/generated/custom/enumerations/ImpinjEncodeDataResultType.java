/*
 * Result code for each part of an encode-data operation, held as an 8-bit LLRPEnumeration. Each
 * int constant is the wire value and also the index of its name in NAMES, and that name is what
 * XML carries.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * Outcome of one part of an encode-data operation.
 */
public class ImpinjEncodeDataResultType extends LLRPEnumeration {

    public static final int Success = 0;
    public static final int Failure = 1;
    public static final int Timeout = 2;
    public static final int Not_Attempted = 3;
    public static final int Insufficient_Power = 4;
    public static final int No_Response_From_Tag = 5;
    public static final int Incorrect_Password_Error = 6;
    public static final int Tag_Memory_Locked_Error = 7;
    public static final int Nonspecific_Tag_Error = 8;
    public static final int Nonspecific_Reader_Error = 9;

    /**
     * The order must match the constants above, since LLRPEnumeration maps a value to names[value]
     * and maps a name back through its index.
     */
    private static final String[] NAMES = {
            "Success", "Failure", "Timeout", "Not_Attempted", "Insufficient_Power",
            "No_Response_From_Tag", "Incorrect_Password_Error", "Tag_Memory_Locked_Error",
            "Nonspecific_Tag_Error", "Nonspecific_Reader_Error"
    };

    /**
     * There is no range check, so a value of 10 or more is still written on the wire and prints as
     * its number.
     */
    public ImpinjEncodeDataResultType(int value) {
        super(value, NAMES);
    }

    /**
     * Reads every bit of the list as one unsigned value, so the caller must pass exactly the 8
     * enumeration bits.
     */
    public ImpinjEncodeDataResultType(LLRPBitList list) {
        super(list, NAMES);
    }

    /**
     * The trimmed text must equal an entry exactly, and any other name throws
     * InvalidLLRPMessageException.
     */
    public ImpinjEncodeDataResultType(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
