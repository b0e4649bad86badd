/*
 * Holds a vendor-specific LLRP custom parameter made of four on/off flags named for transition,
 * stray, entry and diagnostic reports. An object is built through the setters or decoded from
 * bits, from a JDOM element, or from a generic Custom. It is encoded back by encodeBinarySpecific
 * and encodeXML. The binary form is vendor identifier, subtype, the four flags in fixed order,
 * then reserved bits; the XML form carries only the four flags.
 */
package org.weldalia.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.exceptions.MissingParameterException;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.Bit;
import org.weldalia.ltk.types.BitList;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.UnsignedInteger;

public class ImpinjTransitionReporting extends Custom {
  /**
   * Written first in the binary form and compared on decode, where a mismatch is only logged.
   */
  public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1550);
  public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);

  private static final Logger LOGGER = Logger
      .getLogger(ImpinjTransitionReporting.class);

  /**
   * Parameter <--> Object converted from definition ImpinjTransitionReporting
   **/

  protected Bit enableTransitionReport;
  protected Bit enableStrayReport;
  protected Bit enableEntryReport;
  protected Bit enableDiagnosticReport;
  
  /**
   * Reserved bits that only fill out the encoded layout: they are appended on encode, skipped by
   * length on decode, and never read or exposed.
   */
  private BitList reserved0 = new BitList(4);

  /**
   * Constructor should only be used by decode functions only as the object does
   * not reflect a valid LLRP message in this state. This constructor sets all
   * parameters to null. Use the constructor with parameters instead.
   */
  public ImpinjTransitionReporting() {
    // Presetting the identifiers lets an object built through the setters encode a matching
    // header.
    vendorIdentifier = VENDOR_ID;
    parameterSubtype = PARAMETER_SUBTYPE;
  }

  /**
   * Constructor decoding from a bit list.
   * 
   */
  public ImpinjTransitionReporting(LLRPBitList list) {
    // The identifiers are not preset here, so they hold whatever the decode assigns from the bits.
    super();
    decodeBinary(list);
  }

  public ImpinjTransitionReporting(Element element)
      throws InvalidLLRPMessageException {
    vendorIdentifier = VENDOR_ID;
    parameterSubtype = PARAMETER_SUBTYPE;

    // XML has no identifier fields, so they are preset before decodeXML fills in the flags.
    decodeXML(element);
  }

  /**
   * Convert from an abstract custom object
   */
  public ImpinjTransitionReporting(Custom custom) {
    // Round-trips the generic parameter through bits to parse its payload as this type; a wrong
    // vendor or subtype is only logged.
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
    if (enableTransitionReport == null) {
      LOGGER.warn(" enableTransitionReport not set");
    }
    // The flags carry no names in bits, so this order must match the read order in
    // decodeBinarySpecific.
    resultBits.append(enableTransitionReport.encodeBinary());
    if (enableStrayReport == null) {
      LOGGER.warn(" enableStrayReport not set");
    }
    resultBits.append(enableStrayReport.encodeBinary());
    if (enableEntryReport == null) {
      LOGGER.warn(" enableEntryReport not set");
    }
    resultBits.append(enableEntryReport.encodeBinary());
    if (enableDiagnosticReport == null) {
      LOGGER.warn(" enableDiagnosticReport not set");
    }
    resultBits.append(enableDiagnosticReport.encodeBinary());
    // The reserved bits always follow the flags, which keeps the layout the same length that
    // decodeBinarySpecific skips.
    resultBits.append(reserved0.encodeBinary());

    return resultBits;
  }

  @Override
  public Content encodeXML(String name, Namespace ns) {
    // elements of this parameter always use the Impinj namespace
    ns = Namespace.getNamespace("Impinj",
        "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");

    Element element = new Element(name, ns);

    // Every flag is required: the first null one, checked in output order, aborts with
    // MissingParameterException. The reserved bits and identifiers have no XML form.
    if (enableTransitionReport == null) {
      LOGGER.warn(" enableTransitionReport not set");
      throw new MissingParameterException(" enableTransitionReport not set");
    }
    element.addContent(enableTransitionReport
        .encodeXML("EnableTransitionReport", ns));
    if (enableStrayReport == null) {
      LOGGER.warn(" enableStrayReport not set");
      throw new MissingParameterException(" enableStrayReport not set");
    }
    element.addContent(enableStrayReport.encodeXML("EnableStrayReport", ns));
    if (enableEntryReport == null) {
      LOGGER.warn(" enableEntryReport not set");
      throw new MissingParameterException(" enableEntryReport not set");
    }
    element.addContent(enableEntryReport.encodeXML("EnableEntryReport", ns));
    if (enableDiagnosticReport == null) {
      LOGGER.warn(" enableDiagnosticReport not set");
      throw new MissingParameterException(" enableDiagnosticReport not set");
    }
    element.addContent(enableDiagnosticReport.encodeXML(
        "EnableDiagnosticReport", ns));

    return element;
  }

  protected void decodeBinarySpecific(LLRPBitList binary) {
    // position is a bit offset advanced by each field's length() in the order encodeBinarySpecific
    // writes them.
    int position = 0;

    vendorIdentifier = new UnsignedInteger(binary.subList(
        position, UnsignedInteger.length()));
    position += UnsignedInteger.length();
    parameterSubtype = new UnsignedInteger(binary.subList(
        position, UnsignedInteger.length()));
    position += UnsignedInteger.length();
    // Mismatched identifiers are logged and decoding continues at the same offsets.
    if (!vendorIdentifier.equals(VENDOR_ID))
      LOGGER.error("custom vendor identifier -"
          + vendorIdentifier.toString()
          + "- does not match -" + VENDOR_ID + "-.");
    if (!parameterSubtype.equals(PARAMETER_SUBTYPE))
      LOGGER.error("custom subtype " + parameterSubtype.toString()
          + " identifier does not match " + PARAMETER_SUBTYPE + ".");
    enableTransitionReport = new Bit(binary.subList(position,
        Bit.length()));
    position += Bit.length();
    enableStrayReport = new Bit(binary.subList(position, Bit.length()));
    position += Bit.length();
    enableEntryReport = new Bit(binary.subList(position, Bit.length()));
    position += Bit.length();
    enableDiagnosticReport = new Bit(binary.subList(position,
        Bit.length()));
    position += Bit.length();
    // The reserved field is skipped by advancing position without storing anything.
    position += reserved0.length();
  }

  /**
   * A missing child leaves that flag unchanged, so an object built from XML may hold nulls that
   * encodeXML later reports.
   */
  public void decodeXML(Element element)
      throws InvalidLLRPMessageException {
    Element temp = null;

    temp = element.getChild("EnableTransitionReport", element.getNamespace());

    if (temp != null) {
      enableTransitionReport = new Bit(temp);
    }
    temp = element.getChild("EnableStrayReport", element.getNamespace());

    if (temp != null) {
      enableStrayReport = new Bit(temp);
    }
    temp = element.getChild("EnableEntryReport", element.getNamespace());

    if (temp != null) {
      enableEntryReport = new Bit(temp);
    }
    temp = element.getChild("EnableDiagnosticReport", element.getNamespace());

    if (temp != null) {
      enableDiagnosticReport = new Bit(temp);
    }
  }

  /**
   * Each setter stores the given Bit as is; null is accepted here and only caught when encoding.
   */
  public void setEnableTransitionReport(Bit enableTransitionReport) {
    this.enableTransitionReport = enableTransitionReport;
  }
  public void setEnableStrayReport(Bit enableStrayReport) {
    this.enableStrayReport = enableStrayReport;
  }
  public void setEnableEntryReport(Bit enableEntryReport) {
    this.enableEntryReport = enableEntryReport;
  }
  public void setEnableDiagnosticReport(Bit enableDiagnosticReport) {
    this.enableDiagnosticReport = enableDiagnosticReport;
  }

 

  public Bit getEnableTransitionReport() {
    return enableTransitionReport;
  }
  public Bit getEnableStrayReport() {
    return enableStrayReport;
  }
  public Bit getEnableEntryReport() {
    return enableEntryReport;
  }
  public Bit getEnableDiagnosticReport() {
    return enableDiagnosticReport;
  }

  public static Integer length() {
    return 0;

  }

  public String getName() {
    return "ImpinjTransitionReporting";
  }

}
