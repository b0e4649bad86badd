package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;

/**
 * Base of the TLV parameters. On the wire a TLV parameter is 6 reserved zero bits, a 10-bit type,
 * a 16-bit length in bytes of the whole parameter (this 32-bit header included), then its body.
 * Subclasses encode and decode the body only.
 */
public abstract class TLVParameter {

    public LLRPBitList encodeBinary() {
        LLRPBitList body = encodeBinarySpecific();
        LLRPBitList resultBits = new LLRPBitList();
        // A type below 1024 in 16 bits is the 6 reserved zero bits followed by the 10-bit type.
        resultBits.append(getTypeNum().encodeBinary());
        // The length counts bytes, header included: a 12-byte body gives 4 + 12 = 16. The division
        // drops a part byte, so a body must end on a whole byte, as EPCData's padding ensures.
        resultBits.append(new UnsignedShort(4 + body.length() / 8).encodeBinary());
        resultBits.append(body);
        return resultBits;
    }

    /**
     * Reads the length from the header and hands the body, without the header, to
     * decodeBinarySpecific. Bits past that length are not read.
     */
    public void decodeBinary(LLRPBitList list) {
        int byteLength = new UnsignedShort(list.subList(16, UnsignedShort.length())).toShort() & 0xFFFF;
        // A length of 16 bytes gives 8 * 16 - 32 = 96 body bits from bit 32 on. A length below 4,
        // or a list shorter than the length claims, makes subList throw IndexOutOfBoundsException.
        decodeBinarySpecific(list.subList(32, 8 * byteLength - 32));
    }

    public abstract SignedShort getTypeNum();

    public abstract LLRPBitList encodeBinarySpecific();

    protected abstract void decodeBinarySpecific(LLRPBitList binary);

    public abstract Content encodeXML(String name, Namespace ns);

    public abstract void decodeXML(Element element) throws InvalidLLRPMessageException;

    public abstract String getName();
}
