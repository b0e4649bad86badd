/*
 * Builds an encode report as a reader would, with one OpSpec result and one data result, encodes
 * it to bytes and prints them as hex. It then decodes those bytes as a generic Custom, rebuilds
 * the report from that Custom, and prints the report as XML. Custom.decodeBinary keeps the bits
 * after the vendor identifier and the subtype as raw data, so the report is built from the Custom
 * and not directly from the bytes.
 */
import java.util.HexFormat;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeDataResultType;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeResultType;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataDetailedResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeDataResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeOpSpecResult;
import org.weldalia.ltk.generated.custom.parameters.ImpinjEncodeReportData;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.generated.parameters.EPCData;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedLong;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * Plays both sides: the reader builds an encode report and sends its bytes, the client reads
 * them as a generic Custom, turns that into the report again and prints it as XML.
 */
public class EncodeReportExample {

    public static void main(String[] args) {
        ImpinjEncodeOpSpecResult opSpecResult = new ImpinjEncodeOpSpecResult();
        // The data result below uses the same OpSpecID, 7.
        opSpecResult.setOpSpecID(new UnsignedShort(7));
        opSpecResult.setResult(new ImpinjEncodeResultType(ImpinjEncodeResultType.Success));
        opSpecResult.setElapsedTime(new UnsignedLong(1500));
        opSpecResult.setAttemptCount(new UnsignedInteger(2));
        opSpecResult.setSuccessCount(new UnsignedInteger(1));

        ImpinjEncodeDataDetailedResult detailed = new ImpinjEncodeDataDetailedResult();
        // LLRPNumber keeps its value in a final field, so one enumeration instance can be handed
        // to several setters.
        ImpinjEncodeDataResultType success = new ImpinjEncodeDataResultType(ImpinjEncodeDataResultType.Success);
        ImpinjEncodeDataResultType notAttempted = new ImpinjEncodeDataResultType(ImpinjEncodeDataResultType.Not_Attempted);
        detailed.setEncodeEPCResult(success);
        detailed.setEncodePCBitsResult(success);
        // Only the EPC and PC bits are marked as written, while the remaining six parts report
        // Not_Attempted, which is value 3.
        detailed.setEncodeAccessPasswordResult(notAttempted);
        detailed.setEncodeKillPasswordResult(notAttempted);
        detailed.setEncodeUserMemoryResult(notAttempted);
        detailed.setEncodeAlternateEPCResult(notAttempted);
        detailed.setEncodeQTConfigResult(notAttempted);
        detailed.setEncodeLockConfigResult(notAttempted);

        EPCData epc = new EPCData();
        // The 24 hex digits give 12 bytes, so the EPC is 96 bits long. Because that is a whole
        // number of bytes, EPCData writes (8 - 96 % 8) % 8 = 0 padding bits after it.
        epc.setEPC(new LLRPBitList(HexFormat.of().parseHex("300833B2DDD9014000000001")));
        ImpinjEncodeDataResult dataResult = new ImpinjEncodeDataResult();
        dataResult.setOpSpecID(new UnsignedShort(7));
        dataResult.setResult(success);
        dataResult.setEPCData(epc);
        dataResult.setImpinjEncodeDataDetailedResult(detailed);

        ImpinjEncodeReportData report = new ImpinjEncodeReportData();
        report.setAccessSpecID(new UnsignedInteger(42));
        report.setImpinjEncodeOpSpecResult(opSpecResult);
        // The report carries exactly one data result.
        report.addToImpinjEncodeDataResultList(dataResult);

        // reader side: the bytes on the wire
        byte[] bytes = report.encodeBinary().toByteArray();
        // HexFormat prints two lowercase hex digits for each byte.
        System.out.println("bytes: " + HexFormat.of().formatHex(bytes));

        // client side: a generic Custom first, then the report it holds
        Custom custom = new Custom(new LLRPBitList(bytes));
        // The Custom's vendor identifier, subtype and raw data come from the bytes, and
        // Custom.decodeBinary reads only as many bytes as the TLV length field gives.
        ImpinjEncodeReportData received = new ImpinjEncodeReportData(custom);
        // A null namespace puts the elements in no namespace. The cast relies on encodeXML
        // returning an Element.
        Element xml = (Element) received.encodeXML("ImpinjEncodeReportData", null);
        System.out.println(new XMLOutputter(Format.getPrettyFormat()).outputString(xml));
    }
}
