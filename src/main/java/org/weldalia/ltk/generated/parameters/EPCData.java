package org.weldalia.ltk.generated.parameters;

import java.util.HexFormat;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.types.BitList;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.TLVParameter;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * EPCData parameter (TLV type 241) holding an EPC of any bit length. The body is the EPC length in
 * bits (16 bits), the EPC, then zero bits up to a whole byte. In XML the EPC is a child EPC of hex
 * digits.
 */
public class EPCData extends TLVParameter {

    public static final SignedShort TYPENUM = new SignedShort(241);

    protected LLRPBitList epc;

    public EPCData() {
    }

    public EPCData(LLRPBitList list) {
        decodeBinary(list);
    }

    public EPCData(Element element) throws InvalidLLRPMessageException {
        decodeXML(element);
    }

    @Override
    public SignedShort getTypeNum() {
        return TYPENUM;
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();
        // The bit length goes in 16 unsigned bits, so an EPC can hold at most 65535 bits.
        resultBits.append(new UnsignedShort(epc.length()).encodeBinary());
        resultBits.append(epc);
        // The outer % 8 keeps a whole-byte EPC from getting 8 padding bits. A 20-bit EPC gets 4
        // zero bits and a 96-bit EPC gets none.
        resultBits.append(new BitList((8 - epc.length() % 8) % 8).encodeBinary());
        return resultBits;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // & 0xFFFF turns a bit length above 32767 from the signed short back into a positive
        // number.
        int bitLength = new UnsignedShort(binary.subList(0, UnsignedShort.length())).toShort() & 0xFFFF;
        // Only the bit length given in the header is taken, so the padding after the EPC is never
        // read.
        epc = binary.subList(UnsignedShort.length(), bitLength);
    }

    @Override
    public Content encodeXML(String name, Namespace ns) {
        Element element = new Element(name, ns);
        // toByteArray pads the last byte with zero bits, so a 20-bit EPC is written as six hex
        // digits.
        element.addContent(new Element("EPC", ns).setText(HexFormat.of().formatHex(epc.toByteArray())));
        return element;
    }

    /**
     * The EPC child is read in the element's own namespace. Each pair of hex digits gives one byte.
     */
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element temp = element.getChild("EPC", element.getNamespace());
        if (temp != null) {
            epc = new LLRPBitList(HexFormat.of().parseHex(temp.getTextTrim()));
        }
    }

    public void setEPC(LLRPBitList epc) {
        this.epc = epc;
    }

    public LLRPBitList getEPC() {
        return epc;
    }

    /**
     * Always 0. The size depends on the EPC and is carried in the TLV length field.
     */
    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "EPCData";
    }
}
