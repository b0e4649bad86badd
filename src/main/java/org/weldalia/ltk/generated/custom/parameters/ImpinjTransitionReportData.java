/*
 * Holds one vendor-specific LLRP custom parameter with a timestamp, a from-zone and a to-zone ID,
 * a confidence value, a report type, and any number of nested Custom parameters. An object is
 * filled in one of four ways: decoding a bit list, decoding a JDOM element, re-encoding a generic
 * Custom, or calling the setters. It is written back out as bits by encodeBinarySpecific or as XML
 * by encodeXML. The binary layout has a fixed order: vendor identifier, subtype, the five fields,
 * then the nested parameters. decodeBinarySpecific reads them in exactly the order
 * encodeBinarySpecific writes them.
 */
package org.weldalia.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.exceptions.MissingParameterException;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjZoneReportType;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedLong;
import org.weldalia.ltk.types.UnsignedShort;

public class ImpinjTransitionReportData extends Custom {
  /**
   * Both constants are written as the first two fields of the binary form and compared with the
   * decoded values, where a mismatch is only logged.
   */
  public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1551);
  public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);

  private static final Logger LOGGER = Logger
      .getLogger(ImpinjTransitionReportData.class);

  /**
   * Parameter <--> Object converted from definition
   * ImpinjTransitionReportData
   **/

  protected UnsignedLong timestampUTC;
  protected UnsignedShort fromZoneID;
  protected UnsignedShort toZoneID;
  protected UnsignedShort confidence;
  protected ImpinjZoneReportType reportType;

  /**
   * Optional nested parameters, kept in insertion order. Both decoders replace this with a fresh
   * list rather than appending, and the encoders accept it being null.
   */
  private List<Custom> customList = new LinkedList<Custom>();

  /**
   * Constructor should only be used by decode functions only as the object does
   * not reflect a valid LLRP message in this state. Use the constructor with
   * parameters instead.
   */
  public ImpinjTransitionReportData() {
    // Presetting the identifiers lets an object built through the setters encode a matching header
    // without the caller supplying them.
    vendorIdentifier = VENDOR_ID;
    parameterSubtype = PARAMETER_SUBTYPE;
  }

  /**
   * Constructor decoding from a bit list.
   * 
   */
  public ImpinjTransitionReportData(LLRPBitList list) {
    // Unlike the other constructors, vendorIdentifier and parameterSubtype are not preset here, so
    // they hold whatever the decode assigns from the bits.
    super();
    decodeBinary(list);
  }

  public ImpinjTransitionReportData(Element element)
      throws InvalidLLRPMessageException {
    vendorIdentifier = VENDOR_ID;
    parameterSubtype = PARAMETER_SUBTYPE;

    // The identifiers are set before decoding because the XML form carries neither of them;
    // decodeXML fills only the five fields and the nested list.
    decodeXML(element);
  }

  /**
   * Convert from an abstract custom object
   */
  public ImpinjTransitionReportData(Custom custom) {
    // Round-trips the generic parameter through its bit form so its payload is parsed into this
    // type's fields; a different vendor or subtype is logged by decodeBinarySpecific but not
    // rejected.
    decodeBinary(custom.encodeBinary());
  }

  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList resultBits = new LLRPBitList();

    if (vendorIdentifier == null) {
      LOGGER.warn(" vendorIdentifier not set");
    }
    resultBits.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      LOGGER.warn(" parameterSubtype not set");
    }
    resultBits.append(parameterSubtype.encodeBinary());
    if (timestampUTC == null) {
      LOGGER.warn(" timestampUTC not set");
    }
    resultBits.append(timestampUTC.encodeBinary());
    if (fromZoneID == null) {
      LOGGER.warn(" fromZoneID not set");
    }
    resultBits.append(fromZoneID.encodeBinary());
    if (toZoneID == null) {
      LOGGER.warn(" toZoneID not set");
    }
    resultBits.append(toZoneID.encodeBinary());
    if (confidence == null) {
      LOGGER.warn(" confidence not set");
    }
    resultBits.append(confidence.encodeBinary());
    if (reportType == null) {
      LOGGER.warn(" reportType not set");
    }
    resultBits.append(reportType.encodeBinary());
    // A null list and an empty list both add no bits after reportType.
    if (customList == null) {
      LOGGER.info(" customList not set");
    } else {
      // Nested parameters are appended after reportType in list order, which is the order
      // decodeBinarySpecific reads them back.
      for (Custom field : customList) {
        resultBits.append(field.encodeBinary());
      }
    }

    return resultBits;
  }

  @Override
  public Content encodeXML(String name, Namespace ns) {
    // elements of this parameter always use the Impinj namespace
    ns = Namespace.getNamespace("Impinj",
        "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");

    Element element = new Element(name, ns);

    // Fields are checked in output order, so the exception names the first missing one and no
    // partial element is returned; vendorIdentifier and parameterSubtype have no XML form.
    if (timestampUTC == null) {
      LOGGER.warn(" timestampUTC not set");
      throw new MissingParameterException(" timestampUTC not set");
    }
    element.addContent(timestampUTC.encodeXML("TimestampUTC", ns));
    if (fromZoneID == null) {
      LOGGER.warn(" fromZoneID not set");
      throw new MissingParameterException(" fromZoneID not set");
    }
    element.addContent(fromZoneID.encodeXML("FromZoneID", ns));
    if (toZoneID == null) {
      LOGGER.warn(" toZoneID not set");
      throw new MissingParameterException(" toZoneID not set");
    }
    element.addContent(toZoneID.encodeXML("ToZoneID", ns));
    if (confidence == null) {
      LOGGER.warn(" confidence not set");
      throw new MissingParameterException(" confidence not set");
    }
    element.addContent(confidence.encodeXML("Confidence", ns));
    if (reportType == null) {
      LOGGER.warn(" reportType not set");
      throw new MissingParameterException(" reportType not set");
    }
    element.addContent(reportType.encodeXML("ReportType", ns));
    if (customList == null) {
      LOGGER.info("customList not set");
    } else {
      for (Custom field : customList) {
        // Children are named by their class name with the package prefix removed, so
        // org.weldalia.ltk.generated.parameters.Custom becomes "Custom".
        element.addContent(field.encodeXML(field.getClass().getName()
            .replaceAll(field.getClass().getPackage().getName() + ".", ""), ns));
      }
    }

    return element;
  }

  protected void decodeBinarySpecific(LLRPBitList binary) {
    // position is a bit offset into binary that advances by each field's length() in the same
    // order encodeBinarySpecific writes the fields.
    int position = 0;
    int tempLength = 0;

    vendorIdentifier = new UnsignedInteger(binary.subList(
        position, UnsignedInteger.length()));
    position += UnsignedInteger.length();
    parameterSubtype = new UnsignedInteger(binary.subList(
        position, UnsignedInteger.length()));
    position += UnsignedInteger.length();
    // Mismatched identifiers are only logged and decoding continues, reading the remaining fields
    // from the same offsets.
    if (!vendorIdentifier.equals(VENDOR_ID))
      LOGGER.error("custom vendor identifier -"
          + vendorIdentifier.toString()
          + "- does not match -" + VENDOR_ID + "-.");
    if (!parameterSubtype.equals(PARAMETER_SUBTYPE))
      LOGGER.error("custom subtype " + parameterSubtype.toString()
          + " identifier does not match " + PARAMETER_SUBTYPE + ".");
    timestampUTC = new UnsignedLong(binary.subList(
        position, UnsignedLong.length()));
    position += UnsignedLong.length();
    fromZoneID = new UnsignedShort(binary.subList(
        position, UnsignedShort.length()));
    position += UnsignedShort.length();
    toZoneID = new UnsignedShort(binary.subList(
        position, UnsignedShort.length()));
    position += UnsignedShort.length();
    confidence = new UnsignedShort(binary.subList(
        position, UnsignedShort.length()));
    position += UnsignedShort.length();
    reportType = new ImpinjZoneReportType(binary.subList(
        position, ImpinjZoneReportType.length()));
    position += ImpinjZoneReportType.length();

    // Every bit left after reportType is treated as a sequence of nested parameters, each sized by
    // its own header.
    customList = new LinkedList<Custom>();
    boolean atLeastOnce = false;
    // this subparam is either present, or not required
    while (position < binary.length()) {
      atLeastOnce = false;

      // parameter type sits in bits 6..15, byte length in bits 16..31
      SignedShort _type = new SignedShort(binary.subList(
          position + 6, 10));

      // The length is in bytes and the slice below starts at position, so the count covers the
      // header too; a byte length of 20 gives tempLength 160 and moves position past the whole
      // nested parameter.
      int tempByteLength = new UnsignedShort(
          binary.subList(position + 16,
              16)).toShort();
      tempLength = Byte.SIZE * tempByteLength;
      // Only Custom parameters with a nonzero length are taken. A zero length would leave position
      // unchanged and repeat the same read, so it falls through to the break instead.
      if ((_type != null) && (_type.equals(Custom.TYPENUM))
          && tempLength > 0) {
        Custom cus = new Custom(binary.subList(position, tempLength));
        customList.add(cus);
        position += tempLength;
        atLeastOnce = true;
      }
      // Any other parameter type stops decoding: the bits after it are dropped and customList
      // keeps what was read so far.
      if (!atLeastOnce) {
        LOGGER.warn("ImpinjTransitionReportData: unexpected parameter at bit "
            + position + ", remaining bits not decoded");
        break;
      }
    }
  }

  /**
   * Each field comes from the child of the same name in the element's own namespace. A missing
   * child leaves the field at its previous value, which is null for a freshly constructed object,
   * and encodeXML later rejects that.
   */
  @SuppressWarnings("unchecked")
  public void decodeXML(Element element)
      throws InvalidLLRPMessageException {
    Element temp = null;
    List<Element> tempList = null;

    temp = element.getChild("TimestampUTC", element.getNamespace());

    if (temp != null) {
      timestampUTC = new UnsignedLong(temp);
    }
    temp = element.getChild("FromZoneID", element.getNamespace());

    if (temp != null) {
      fromZoneID = new UnsignedShort(temp);
    }
    temp = element.getChild("ToZoneID", element.getNamespace());

    if (temp != null) {
      toZoneID = new UnsignedShort(temp);
    }
    temp = element.getChild("Confidence", element.getNamespace());

    if (temp != null) {
      confidence = new UnsignedShort(temp);
    }
    temp = element.getChild("ReportType", element.getNamespace());

    if (temp != null) {
      reportType = new ImpinjZoneReportType(temp);
    }

    // The list is replaced, so this decode discards any nested parameters added earlier.
    customList = new LinkedList<Custom>();
    tempList = element.getChildren("Custom", element.getNamespace());

    // fall back to the core LLRP namespace
    if (tempList == null || tempList.isEmpty()) {
      // This namespace is consulted only when no Custom child exists in the element's own
      // namespace, so one decode never mixes children from both.
      Namespace llrpns = Namespace.getNamespace("llrp",
          "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
      tempList = element.getChildren("Custom", llrpns);
    }

    if (tempList != null && !tempList.isEmpty()) {
      for (Element e : tempList) {
        customList.add(new Custom(e));
        LOGGER.debug("adding Custom to customList ");
      }
    } else {
      LOGGER
          .info("ImpinjTransitionReportData misses optional parameter of type customList");
    }

  }

  public void setTimestampUTC(UnsignedLong timestampUTC) {
    this.timestampUTC = timestampUTC;
  }
  public void setFromZoneID(UnsignedShort fromZoneID) {
    this.fromZoneID = fromZoneID;
  }
  public void setToZoneID(UnsignedShort toZoneID) {
    this.toZoneID = toZoneID;
  }
  public void setConfidence(UnsignedShort confidence) {
    this.confidence = confidence;
  }
  public void setReportType(ImpinjZoneReportType reportType) {
    this.reportType = reportType;
  }

  /**
   * Stores the given list itself, not a copy. Passing null is allowed, and addToCustomList creates
   * a new list on next use.
   */
  public void setCustomList(List<Custom> customList) {
    this.customList = customList;
  }

  public UnsignedLong getTimestampUTC() {
    return timestampUTC;
  }
  public UnsignedShort getFromZoneID() {
    return fromZoneID;
  }
  public UnsignedShort getToZoneID() {
    return toZoneID;
  }
  public UnsignedShort getConfidence() {
    return confidence;
  }
  public ImpinjZoneReportType getReportType() {
    return reportType;
  }

  public List<Custom> getCustomList() {
    return customList;
  }
  /**
   * Creates the list on demand so adding still works after setCustomList(null).
   */
  public void addToCustomList(Custom custom) {
    if (this.customList == null)
      this.customList = new LinkedList<Custom>();
    customList.add(custom);
  }

  public static Integer length() {
    return 0;

  }

  public String getName() {
    return "ImpinjTransitionReportData";
  }

}
