package org.weldalia.ltk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.HexFormat;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.TLVParameter;

/**
 * Moves parameters through bytes and XML text the way a client of the library does.
 */
final class ParameterTestSupport {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private ParameterTestSupport() {
    }

    /** A generic Custom read from the bytes a reader would send. */
    static Custom custom(long vendor, long subtype, String hexData) {
        // hexData needs an even number of digits; an empty string gives no data.
        byte[] data = HexFormat.of().parseHex(hexData);
        // The 12-byte header is type 1023, total length, vendor and subtype, big-endian. For
        // example, "0a0b" gives a length of 14. The int casts keep only the low 32 bits of vendor
        // and subtype.
        ByteBuffer bytes = ByteBuffer.allocate(12 + data.length).putShort((short) 1023)
                .putShort((short) (12 + data.length)).putInt((int) vendor).putInt((int) subtype).put(data);
        return new Custom(new LLRPBitList(bytes.array()));
    }

    /** The parameter encoded to bytes, read back as a generic Custom. */
    static Custom viaBytes(TLVParameter parameter) {
        // Decoding as a generic Custom is how a client meets a vendor parameter.
        return new Custom(new LLRPBitList(parameter.encodeBinary().toByteArray()));
    }

    /** The parameter written as XML text and parsed back to an element. */
    static Element viaXml(TLVParameter parameter) throws Exception {
        // Writing out text and parsing it back tests serialization, not just the in-memory tree.
        String text = new XMLOutputter().outputString(
                (Element) parameter.encodeXML(parameter.getClass().getSimpleName(), null));
        return parseXml(text);
    }

    static Element parseXml(String text) throws Exception {
        return new SAXBuilder().build(new StringReader(text)).getRootElement();
    }

    static byte[] bytes(TLVParameter parameter) {
        return parameter.encodeBinary().toByteArray();
    }

    /**
     * The size is checked first, so a short list fails with a size mismatch rather than an index
     * error.
     */
    static void assertSameParameters(List<? extends TLVParameter> expected, List<? extends TLVParameter> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertArrayEquals(bytes(expected.get(i)), bytes(actual.get(i)));
        }
    }
}
