/*
 * Checks how the encode-report parameters decode and fail. The cases are missing required fields,
 * unknown enumeration names, sub-parameters left out before trailing Custom parameters, Custom
 * children in another namespace, and broken trailing sub-parameters. Objects go through their
 * binary form with viaBytes and are compared with assertSameParameters.
 */
package org.weldalia.ltk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.weldalia.ltk.ParameterTestSupport.assertSameParameters;
import static org.weldalia.ltk.ParameterTestSupport.custom;
import static org.weldalia.ltk.ParameterTestSupport.parseXml;
import static org.weldalia.ltk.ParameterTestSupport.viaBytes;

import java.util.HexFormat;
import java.util.List;

import org.junit.Test;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.exceptions.MissingParameterException;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataKillPassword;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataQTConfig;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeOpSpecResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeReportData;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedInteger_HEX;

/**
 * The branches and error paths the eight parameters rest on.
 */
public class DecodingRulesTest {

    /**
     * Namespace declaration pasted into the XML snippets, binding the Impinj prefix for the vendor
     * elements.
     */
    private static final String IMPINJ = "xmlns:Impinj='http://developer.impinj.com/ltk/schema/encoding/xml/1.18'";
    /**
     * Binds the llrp prefix, used for a Custom child that sits in a different namespace from its
     * parent.
     */
    private static final String CORE = "xmlns:llrp='http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0'";

    @Test
    public void missingRequiredFieldsFailInXml() throws Exception {
        // An OpSpec result with nothing set fails when it is written to XML, not when it is built.
        assertThrows(MissingParameterException.class,
                () -> new ImpinjEncodeOpSpecResult().encodeXML("ImpinjEncodeOpSpecResult", null));
        // XML that gives only OpSpecID and Result must fail while decoding, with the unchecked
        // MissingParameterException.
        assertThrows(MissingParameterException.class, () -> new ImpinjEncodeDataResult(parseXml(
                "<Impinj:ImpinjEncodeDataResult " + IMPINJ + "><Impinj:OpSpecID>1</Impinj:OpSpecID>"
                        + "<Impinj:Result>Success</Impinj:Result></Impinj:ImpinjEncodeDataResult>")));
    }

    @Test
    public void unknownEnumerationNameIsInvalid() throws Exception {
        // Far_Range is none of the names Unknown, Normal_Range and Short_Range that
        // ImpinjQTAccessRange accepts, so the checked exception is expected.
        assertThrows(InvalidLLRPMessageException.class, () -> new ImpinjEncodeDataQTConfig(parseXml(
                "<Impinj:Q " + IMPINJ + "><Impinj:AccessRange>Far_Range</Impinj:AccessRange></Impinj:Q>")));
    }

    /**
     * Without its detailed result, a Custom of another subtype after the EPC goes to customList. The
     * 20-bit EPC is padded to a whole byte, which must be skipped to reach that Custom.
     */
    @Test
    public void dataResultWithoutDetailedResult() {
        ImpinjEncodeDataResult result = ParameterJobsTest.encodeDataResult(5, "abcdef");
        // Keeps the first 20 bits, which are the hex digits abcde, so EPCData must add (8 - 20 %
        // 8) % 8 = 4 zero bits to fill the last byte.
        result.getEPCData().setEPC(result.getEPCData().getEPC().subList(0, 20));
        // With the detailed result removed, the Custom below follows the EPC data directly.
        result.setImpinjEncodeDataDetailedResult(null);
        result.setCustomList(List.of(custom(25882, 1508, "11223344")));

        // Round trip through bytes, in which decoding must step over the 4 padding bits to find
        // the Custom header.
        ImpinjEncodeDataResult back = new ImpinjEncodeDataResult(viaBytes(result));
        assertNull(back.getImpinjEncodeDataDetailedResult());
        // The length comes from the EPC's 16-bit bit count and not from the padded byte size,
        // which is why it is 20 rather than 24.
        assertEquals(20, back.getEPCData().getEPC().length());
        // toByteArray pads the last byte with zero bits, so abcde comes back as abcde0.
        assertArrayEquals(HexFormat.of().parseHex("abcde0"), back.getEPCData().getEPC().toByteArray());
        assertSameParameters(result.getCustomList(), back.getCustomList());
    }

    @Test
    public void reportWithoutOpSpecResultReadsDataResultsAndTrailingCustom() {
        ImpinjEncodeReportData report = new ImpinjEncodeReportData();
        report.setAccessSpecID(new UnsignedInteger(9));
        report.addToImpinjEncodeDataResultList(ParameterJobsTest.encodeDataResult(1, "0102"));
        // This Custom of subtype 1600 follows the data results and must come back in customList.
        report.addToCustomList(custom(25882, 1600, "99"));

        ImpinjEncodeReportData back = new ImpinjEncodeReportData(viaBytes(report));
        // The OpSpec result was never set, so decoding must give null.
        assertNull(back.getImpinjEncodeOpSpecResult());
        assertSameParameters(report.getImpinjEncodeDataResultList(), back.getImpinjEncodeDataResultList());
        assertSameParameters(report.getCustomList(), back.getCustomList());
    }

    @Test
    public void customChildrenInCoreNamespaceAreRead() throws Exception {
        // The parent is in the Impinj namespace and the Custom is in the core one. The Custom's
        // own children share the llrp prefix, because Custom.decodeXML looks them up in the
        // element's own namespace.
        ImpinjEncodeDataKillPassword password = new ImpinjEncodeDataKillPassword(parseXml(
                "<Impinj:ImpinjEncodeDataKillPassword " + IMPINJ + " " + CORE + ">"
                        + "<Impinj:KillPassword>1234ABCD</Impinj:KillPassword>"
                        + "<llrp:Custom><llrp:VendorIdentifier>25882</llrp:VendorIdentifier>"
                        + "<llrp:ParameterSubtype>99</llrp:ParameterSubtype><llrp:Data>0102</llrp:Data></llrp:Custom>"
                        + "</Impinj:ImpinjEncodeDataKillPassword>"));
        // The KillPassword text is hex, parsed with radix 16. The expected value must be an
        // UnsignedInteger_HEX because LLRPNumber.equals compares classes.
        assertEquals(new UnsignedInteger_HEX(0x1234ABCDL), password.getKillPassword());
        assertSameParameters(List.<Custom>of(custom(25882, 99, "0102")), password.getCustomList());
    }

    /**
     * A trailing sub-parameter of zero length, or a header cut short, ends the Custom loop.
     */
    @Test(timeout = 5000)
    public void brokenTrailingSubParameterEndsCustomLoop() {
        // In both strings 03ff is a type field of 1023, which is Custom's TYPENUM. The first
        // string adds a length of 0000, and the second stops before any length. The test's timeout
        // catches a loop that never ends.
        for (String trailing : List.of("03ff0000", "03ff")) {
            ImpinjEncodeDataKillPassword back = new ImpinjEncodeDataKillPassword(
                    custom(25882, 1508, "00000007" + trailing));
            assertEquals(new UnsignedInteger_HEX(7), back.getKillPassword());
            // Neither broken header may yield a Custom.
            assertTrue(back.getCustomList().isEmpty());
        }
    }
}
