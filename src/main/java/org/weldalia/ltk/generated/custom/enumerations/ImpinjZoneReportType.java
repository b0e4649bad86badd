/*
 * Kind of zone report as an 8-bit enumeration, where the value is the index of NewTag, StrayTag or
 * TagTransition in NAMES.
 */
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;

/**
 * Kind of a zone transition report.
 */
public class ImpinjZoneReportType extends LLRPEnumeration {

    public static final int NewTag = 0;
    public static final int StrayTag = 1;
    public static final int TagTransition = 2;

    private static final String[] NAMES = {"NewTag", "StrayTag", "TagTransition"};

    public ImpinjZoneReportType(int value) {
        super(value, NAMES);
    }

    /**
     * Every bit of the list is read into the value, so the list must be the 8-bit field alone,
     * because a longer slice gives a larger number.
     */
    public ImpinjZoneReportType(LLRPBitList list) {
        super(list, NAMES);
    }

    public ImpinjZoneReportType(Element element) throws InvalidLLRPMessageException {
        super(element, NAMES);
    }
}
