package org.weldalia.ltk.generated.parameters;

import java.util.HexFormat;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.TLVParameter;
import org.weldalia.ltk.types.UnsignedInteger;

/**
 * Custom parameter (TLV type 1023): a vendor identifier, the vendor's parameter subtype and the
 * vendor's data. As a generic parameter it keeps the bits after the two identifiers unchanged as
 * its data, so a vendor class can later be decoded from it. Vendor classes extend it and write
 * their own fields after the two identifiers instead.
 */
public class Custom extends TLVParameter {

    /**
     * 1023 is the largest value that fits the 10-bit type field, so the six reserved bits stay
     * zero.
     */
    public static final SignedShort TYPENUM = new SignedShort(1023);

    protected UnsignedInteger vendorIdentifier;
    protected UnsignedInteger parameterSubtype;
    private LLRPBitList data = new LLRPBitList();

    public Custom() {
    }

    public Custom(LLRPBitList list) {
        decodeBinary(list);
    }

    public Custom(Element element) throws InvalidLLRPMessageException {
        decodeXML(element);
    }

    @Override
    public SignedShort getTypeNum() {
        return TYPENUM;
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();
        resultBits.append(vendorIdentifier.encodeBinary());
        resultBits.append(parameterSubtype.encodeBinary());
        // The data bits are written back unchanged. This lets a Custom read from the wire encode
        // to the same body.
        resultBits.append(data);
        return resultBits;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // The vendor identifier is bits 0-31 and the subtype is bits 32-63. The rest is data: a
        // 12-byte body leaves 32 data bits, and an 8-byte body leaves no data.
        int position = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();
        data = binary.subList(position, binary.length() - position);
    }

    /**
     * Children VendorIdentifier, ParameterSubtype and Data (hex), all in the given namespace.
     */
    @Override
    public Content encodeXML(String name, Namespace ns) {
        Element element = new Element(name, ns);
        element.addContent(vendorIdentifier.encodeXML("VendorIdentifier", ns));
        element.addContent(parameterSubtype.encodeXML("ParameterSubtype", ns));
        // Data is written as whole bytes, so data that is not a multiple of 8 bits gets zero bits
        // at the end of its last byte.
        element.addContent(new Element("Data", ns).setText(HexFormat.of().formatHex(data.toByteArray())));
        return element;
    }

    /**
     * Children are read in the element's own namespace. A missing child leaves its field as it was.
     */
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element temp = element.getChild("VendorIdentifier", element.getNamespace());
        if (temp != null) {
            vendorIdentifier = new UnsignedInteger(temp);
        }
        temp = element.getChild("ParameterSubtype", element.getNamespace());
        if (temp != null) {
            parameterSubtype = new UnsignedInteger(temp);
        }
        temp = element.getChild("Data", element.getNamespace());
        if (temp != null) {
            // HexFormat.parseHex throws IllegalArgumentException for an odd number of digits or a
            // non-hex character.
            data = new LLRPBitList(HexFormat.of().parseHex(temp.getTextTrim()));
        }
    }

    /**
     * Always 0. The size depends on the data and is carried in the TLV length field.
     */
    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "Custom";
    }
}
