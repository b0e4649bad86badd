/*
 * Outcome code of a whole encode OpSpec, written as 8 bits on the wire and as the entry name in
 * XML through LLRPEnumeration.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * Outcome of an encode OpSpec.
 */
public class ImpinjEncodeResultType extends LLRPEnumeration {

    public static final int Success = 0;
    public static final int Success_With_Degraded_Performance = 1;
    public static final int Encode_Timeout = 2;
    public static final int Encode_Data_Cache_Empty = 3;
    public static final int Wrong_Tag_IC_Detected = 4;

    /**
     * Index i holds the name of the constant with value i, so reordering would change what each
     * XML name means.
     */
    private static final String[] NAMES = {
            "Success", "Success_With_Degraded_Performance", "Encode_Timeout",
            "Encode_Data_Cache_Empty", "Wrong_Tag_IC_Detected"
    };

    /**
     * Values from 5 to 255 are accepted and print as plain numbers.
     */
    public ImpinjEncodeResultType(int value) {
        super(value, NAMES);
    }

    public ImpinjEncodeResultType(LLRPBitList list) {
        super(list, NAMES);
    }

    public ImpinjEncodeResultType(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
