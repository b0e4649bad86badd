/*
 * Checks that each custom parameter survives both wire forms unchanged. Each test fills a
 * parameter through its setters, then decodes it twice: once from its encoded bytes, first read
 * back as a generic Custom and then handed to the typed constructor, and once from its XML text,
 * written out and then parsed. Both decoded copies are put through the same assertions. The static
 * builders make nested fixtures that the composite tests reuse. Nested parameters and lists are
 * compared by their encoded bytes rather than field by field. Several tests also null the custom
 * list and check that decoding yields an empty list.
 */
package org.weldalia.ltk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.weldalia.ltk.ParameterTestSupport.assertSameParameters;
import static org.weldalia.ltk.ParameterTestSupport.bytes;
import static org.weldalia.ltk.ParameterTestSupport.custom;
import static org.weldalia.ltk.ParameterTestSupport.viaBytes;
import static org.weldalia.ltk.ParameterTestSupport.viaXml;

import java.util.HexFormat;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeDataResultType;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeResultType;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTAccessRange;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTDataProfile;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTPersistence;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjZoneReportType;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataDetailedResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataKillPassword;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataQTConfig;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeOpSpecResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeReportData;
import org.weldalia.ltk.generated.custom.parameters.ImpinjTransitionReportData;
import org.weldalia.ltk.generated.custom.parameters.ImpinjTransitionReporting;
import org.weldalia.ltk.generated.parameters.EPCData;
import org.weldalia.ltk.types.Bit;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedInteger_HEX;
import org.weldalia.ltk.types.UnsignedLong;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * One test per parameter: built, then decoded from its bytes through a generic Custom and from its
 * XML text, each giving the same fields.
 */
public class ParameterJobsTest {

    /**
     * Wraps one of the integer constants in the enumeration type so the detailed result builder
     * can stay one line per field.
     */
    static ImpinjEncodeDataResultType dataResult(int value) {
        return new ImpinjEncodeDataResultType(value);
    }

    /**
     * Gives all eight result fields different codes, so if the encoder or decoder swapped or
     * shifted two fields, at least one comparison would fail. A fixture with equal values would
     * hide that.
     */
    static ImpinjEncodeDataDetailedResult detailedResult() {
        ImpinjEncodeDataDetailedResult detailed = new ImpinjEncodeDataDetailedResult();
        detailed.setEncodeEPCResult(dataResult(ImpinjEncodeDataResultType.Success));
        detailed.setEncodePCBitsResult(dataResult(ImpinjEncodeDataResultType.Failure));
        detailed.setEncodeAccessPasswordResult(dataResult(ImpinjEncodeDataResultType.Timeout));
        detailed.setEncodeKillPasswordResult(dataResult(ImpinjEncodeDataResultType.Not_Attempted));
        detailed.setEncodeUserMemoryResult(dataResult(ImpinjEncodeDataResultType.Insufficient_Power));
        detailed.setEncodeAlternateEPCResult(dataResult(ImpinjEncodeDataResultType.No_Response_From_Tag));
        detailed.setEncodeQTConfigResult(dataResult(ImpinjEncodeDataResultType.Tag_Memory_Locked_Error));
        detailed.setEncodeLockConfigResult(dataResult(ImpinjEncodeDataResultType.Nonspecific_Reader_Error));
        return detailed;
    }

    /**
     * Parses the hex text into bytes for the EPC bit list, so the EPC length is half the string
     * length: "aaaa" gives 2 bytes. An odd-length or non-hex string makes HexFormat throw before
     * any parameter is built.
     */
    static EPCData epc(String hex) {
        EPCData epc = new EPCData();
        epc.setEPC(new LLRPBitList(HexFormat.of().parseHex(hex)));
        return epc;
    }

    /**
     * Only the op spec ID and the EPC vary between calls. The result code, the detailed result and
     * the one custom entry are the same each time, which lets the report test tell list entries
     * apart by ID and EPC length alone.
     */
    static ImpinjEncodeDataResult encodeDataResult(int opSpecID, String epcHex) {
        ImpinjEncodeDataResult result = new ImpinjEncodeDataResult();
        result.setOpSpecID(new UnsignedShort(opSpecID));
        result.setResult(dataResult(ImpinjEncodeDataResultType.Incorrect_Password_Error));
        result.setEPCData(epc(epcHex));
        result.setImpinjEncodeDataDetailedResult(detailedResult());
        // The custom helper prepends a 12-byte header to the data, so the two data bytes "0a0b"
        // make a 14-byte custom entry nested inside the result.
        result.addToCustomList(custom(25882, 9999, "0a0b"));
        return result;
    }

    static ImpinjEncodeOpSpecResult opSpecResult() {
        ImpinjEncodeOpSpecResult result = new ImpinjEncodeOpSpecResult();
        // 65000 is above the signed short maximum of 32767, so this only round-trips if the field
        // is carried as unsigned 16 bits.
        result.setOpSpecID(new UnsignedShort(65000));
        result.setResult(new ImpinjEncodeResultType(ImpinjEncodeResultType.Wrong_Tag_IC_Detected));
        result.setElapsedTime(new UnsignedLong(123456789012L));
        // 4000000000 exceeds the signed int maximum of 2147483647, so this checks that the attempt
        // count keeps all 32 unsigned bits.
        result.setAttemptCount(new UnsignedInteger(4000000000L));
        result.setSuccessCount(new UnsignedInteger(3));
        result.addToCustomList(custom(1234, 1, "ff"));
        return result;
    }

    @Test
    public void transitionReporting() throws Exception {
        ImpinjTransitionReporting reporting = new ImpinjTransitionReporting();
        reporting.setEnableTransitionReport(new Bit(true));
        reporting.setEnableStrayReport(new Bit(false));
        reporting.setEnableEntryReport(new Bit(true));
        reporting.setEnableDiagnosticReport(new Bit(true));

        // Pins the exact encoded bytes before any decoding, so a change in field order or bit
        // packing fails here. A round trip alone could still agree with itself after such a
        // change.
        assertArrayEquals(HexFormat.of().parseHex("03ff000d0000651a0000060eb0"), bytes(reporting));
        // The same field assertions run for both decode paths. The byte path goes through a
        // generic Custom, which tests that the typed constructor can rebuild its fields from that
        // form.
        for (ImpinjTransitionReporting back : List.of(new ImpinjTransitionReporting(viaBytes(reporting)),
                new ImpinjTransitionReporting(viaXml(reporting)))) {
            assertEquals(new Bit(true), back.getEnableTransitionReport());
            assertEquals(new Bit(false), back.getEnableStrayReport());
            assertEquals(new Bit(true), back.getEnableEntryReport());
            assertEquals(new Bit(true), back.getEnableDiagnosticReport());
        }
    }

    @Test
    public void transitionReportData() throws Exception {
        ImpinjTransitionReportData data = new ImpinjTransitionReportData();
        // With the top bit set this literal is negative as a Java long, so the timestamp must be
        // handled as unsigned 64 bits through both the binary and XML paths.
        data.setTimestampUTC(new UnsignedLong(0xF000000000000001L));
        data.setFromZoneID(new UnsignedShort(3));
        // 40000 is above 32767, the same unsigned-short boundary check as the op spec ID.
        data.setToZoneID(new UnsignedShort(40000));
        data.setConfidence(new UnsignedShort(87));
        data.setReportType(new ImpinjZoneReportType(ImpinjZoneReportType.TagTransition));
        data.addToCustomList(custom(25882, 4000, "01020304"));

        for (ImpinjTransitionReportData back : List.of(new ImpinjTransitionReportData(viaBytes(data)),
                new ImpinjTransitionReportData(viaXml(data)))) {
            assertEquals(new UnsignedLong(0xF000000000000001L), back.getTimestampUTC());
            assertEquals(new UnsignedShort(3), back.getFromZoneID());
            assertEquals(new UnsignedShort(40000), back.getToZoneID());
            assertEquals(new UnsignedShort(87), back.getConfidence());
            assertEquals(data.getReportType(), back.getReportType());
            assertSameParameters(data.getCustomList(), back.getCustomList());
        }
        // With the list set to null the encoder must still produce readable bytes, and the decoder
        // must return an empty list rather than null, as the size check requires.
        data.setCustomList(null);
        assertEquals(0, new ImpinjTransitionReportData(viaBytes(data)).getCustomList().size());
    }

    @Test
    public void encodeDataKillPassword() throws Exception {
        ImpinjEncodeDataKillPassword password = new ImpinjEncodeDataKillPassword();
        // 0xDEADBEEF is larger than the signed int maximum, so the hex-typed password must keep
        // its high bit. In XML it is also written in a hex form, which the XML decode has to read
        // back.
        password.setKillPassword(new UnsignedInteger_HEX(0xDEADBEEFL));
        // An empty data string gives a custom entry that is only its 12-byte header, covering the
        // zero-length payload case.
        password.addToCustomList(custom(1234, 5, ""));

        for (ImpinjEncodeDataKillPassword back : List.of(new ImpinjEncodeDataKillPassword(viaBytes(password)),
                new ImpinjEncodeDataKillPassword(viaXml(password)))) {
            assertEquals(new UnsignedInteger_HEX(0xDEADBEEFL), back.getKillPassword());
            assertSameParameters(password.getCustomList(), back.getCustomList());
        }
        password.setCustomList(null);
        assertEquals(0, new ImpinjEncodeDataKillPassword(viaBytes(password)).getCustomList().size());
    }

    @Test
    public void encodeDataQTConfig() throws Exception {
        ImpinjEncodeDataQTConfig config = new ImpinjEncodeDataQTConfig();
        config.setDataProfile(new ImpinjQTDataProfile(ImpinjQTDataProfile.Public));
        config.setAccessRange(new ImpinjQTAccessRange(ImpinjQTAccessRange.Short_Range));
        config.setPersistence(new ImpinjQTPersistence(ImpinjQTPersistence.Permanent));
        config.addToCustomList(custom(25882, 1, "00"));

        // The parsed element is kept in a variable so the same element is both inspected and
        // decoded below.
        Element xml = viaXml(config);
        // Checks that XML carries the enumeration by its name, "Short_Range", not by its number.
        // The element is looked up in the root's own namespace, so a namespace mismatch would make
        // getChildText return null.
        assertEquals("Short_Range", xml.getChildText("AccessRange", xml.getNamespace()));
        for (ImpinjEncodeDataQTConfig back : List.of(new ImpinjEncodeDataQTConfig(viaBytes(config)),
                new ImpinjEncodeDataQTConfig(xml))) {
            assertEquals(config.getDataProfile(), back.getDataProfile());
            assertEquals(config.getAccessRange(), back.getAccessRange());
            assertEquals(config.getPersistence(), back.getPersistence());
            assertSameParameters(config.getCustomList(), back.getCustomList());
        }
    }

    @Test
    public void encodeDataDetailedResult() throws Exception {
        ImpinjEncodeDataDetailedResult detailed = detailedResult();
        // A second custom entry is added to the shared fixture, so the custom list is non-empty
        // only in this test and not in the copies nested inside the data results.
        detailed.addToCustomList(custom(25882, 77, "abcdef"));

        for (ImpinjEncodeDataDetailedResult back : List.of(new ImpinjEncodeDataDetailedResult(viaBytes(detailed)),
                new ImpinjEncodeDataDetailedResult(viaXml(detailed)))) {
            assertEquals(detailed.getEncodeEPCResult(), back.getEncodeEPCResult());
            assertEquals(detailed.getEncodePCBitsResult(), back.getEncodePCBitsResult());
            assertEquals(detailed.getEncodeAccessPasswordResult(), back.getEncodeAccessPasswordResult());
            assertEquals(detailed.getEncodeKillPasswordResult(), back.getEncodeKillPasswordResult());
            assertEquals(detailed.getEncodeUserMemoryResult(), back.getEncodeUserMemoryResult());
            assertEquals(detailed.getEncodeAlternateEPCResult(), back.getEncodeAlternateEPCResult());
            assertEquals(detailed.getEncodeQTConfigResult(), back.getEncodeQTConfigResult());
            assertEquals(detailed.getEncodeLockConfigResult(), back.getEncodeLockConfigResult());
            assertSameParameters(detailed.getCustomList(), back.getCustomList());
        }
        detailed.setCustomList(null);
        assertEquals(0, new ImpinjEncodeDataDetailedResult(viaBytes(detailed)).getCustomList().size());
    }

    @Test
    public void encodeDataResult() throws Exception {
        ImpinjEncodeDataResult result = encodeDataResult(12, "300833b2ddd9014000000001");

        for (ImpinjEncodeDataResult back : List.of(new ImpinjEncodeDataResult(viaBytes(result)),
                new ImpinjEncodeDataResult(viaXml(result)))) {
            assertEquals(new UnsignedShort(12), back.getOpSpecID());
            assertEquals(result.getResult(), back.getResult());
            // The EPC is compared as raw bytes, so the 12-byte value must come back with no
            // padding or truncation.
            assertArrayEquals(HexFormat.of().parseHex("300833b2ddd9014000000001"),
                    back.getEPCData().getEPC().toByteArray());
            // The nested detailed result is compared by its encoded bytes, which checks all eight
            // result codes and its custom list in one assertion.
            assertArrayEquals(bytes(result.getImpinjEncodeDataDetailedResult()),
                    bytes(back.getImpinjEncodeDataDetailedResult()));
            assertSameParameters(result.getCustomList(), back.getCustomList());
        }
    }

    @Test
    public void encodeOpSpecResult() throws Exception {
        ImpinjEncodeOpSpecResult result = opSpecResult();

        for (ImpinjEncodeOpSpecResult back : List.of(new ImpinjEncodeOpSpecResult(viaBytes(result)),
                new ImpinjEncodeOpSpecResult(viaXml(result)))) {
            assertEquals(new UnsignedShort(65000), back.getOpSpecID());
            assertEquals(result.getResult(), back.getResult());
            assertEquals(new UnsignedLong(123456789012L), back.getElapsedTime());
            assertEquals(new UnsignedInteger(4000000000L), back.getAttemptCount());
            assertEquals(new UnsignedInteger(3), back.getSuccessCount());
            assertSameParameters(result.getCustomList(), back.getCustomList());
        }
        result.setCustomList(null);
        assertEquals(0, new ImpinjEncodeOpSpecResult(viaBytes(result)).getCustomList().size());
    }

    @Test
    public void encodeReportData() throws Exception {
        ImpinjEncodeReportData report = new ImpinjEncodeReportData();
        report.setAccessSpecID(new UnsignedInteger(42));
        report.setImpinjEncodeOpSpecResult(opSpecResult());
        // The two entries differ in op spec ID and EPC length (2 and 4 bytes). If the list were
        // reordered, or one entry's length were misread so that it ran into the next, the pairwise
        // byte comparison would fail.
        report.addToImpinjEncodeDataResultList(encodeDataResult(1, "aaaa"));
        report.addToImpinjEncodeDataResultList(encodeDataResult(2, "bbbbbbbb"));
        report.addToCustomList(custom(25882, 1600, "cafe"));

        for (ImpinjEncodeReportData back : List.of(new ImpinjEncodeReportData(viaBytes(report)),
                new ImpinjEncodeReportData(viaXml(report)))) {
            assertEquals(new UnsignedInteger(42), back.getAccessSpecID());
            assertArrayEquals(bytes(report.getImpinjEncodeOpSpecResult()), bytes(back.getImpinjEncodeOpSpecResult()));
            // assertSameParameters checks the list size first and then compares entry i against
            // entry i by encoded bytes, so both count and order must survive.
            assertSameParameters(report.getImpinjEncodeDataResultList(), back.getImpinjEncodeDataResultList());
            assertSameParameters(report.getCustomList(), back.getCustomList());
        }
    }
}
