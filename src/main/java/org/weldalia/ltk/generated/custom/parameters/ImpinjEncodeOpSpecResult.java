/*
 * Converts one vendor-defined custom parameter between its LLRP binary form and an XML element;
 * the parameter carries an op-spec ID, a result code, an elapsed time, attempt and success counts,
 * and any number of nested Custom parameters. A constructor picks the source: nothing (with the
 * vendor and subtype constants preset), a bit list, an XML element, or a generic Custom that is
 * re-encoded and decoded again. encodeBinarySpecific and decodeBinarySpecific share one field
 * order, and encodeXML and decodeXML share the child element names. The setters and adders fill
 * the same fields that both encoders read.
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
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeResultType;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedLong;
import org.weldalia.ltk.types.UnsignedShort;

public class ImpinjEncodeOpSpecResult extends Custom {

    /**
     * decodeBinarySpecific compares the decoded subtype with this constant and only logs a
     * mismatch. ImpinjEncodeReportData reads a nested Custom's vendor and subtype and builds this
     * class only when both equal these constants.
     */
    public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1517);
    public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);

    private static final Logger LOGGER = Logger.getLogger(ImpinjEncodeOpSpecResult.class);

    /**
     * These fixed fields are encoded and decoded in their declaration order.
     */
    protected UnsignedShort opSpecID;
    protected ImpinjEncodeResultType result;
    protected UnsignedLong elapsedTime;
    protected UnsignedInteger attemptCount;
    protected UnsignedInteger successCount;

    /**
     * Holds the nested Custom parameters that follow the fixed fields. Each constructor starts it
     * empty, and both decode methods replace it with a new list.
     */
    private List<Custom> customList;

    public ImpinjEncodeOpSpecResult() {
        customList = new LinkedList<Custom>();
        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
    }

    /**
     * Constructor to build message from bit string
     * @param binary binary representation of custom parameter
     */
    public ImpinjEncodeOpSpecResult(LLRPBitList binary) {
        // No identifiers are assigned here; decodeBinarySpecific reads them from the first bits of
        // the body.
        customList = new LinkedList<Custom>();
        decodeBinary(binary);
    }

    /**
     * Constructor to build message from XML DOM element
     * @param element XML DOM object to parse
     * @throws InvalidLLRPMessageException when DOM does not describe valid LLRP (sub) message
     */
    public ImpinjEncodeOpSpecResult(Element element) throws InvalidLLRPMessageException {
        customList = new LinkedList<Custom>();
        // decodeXML never reads the identifiers from XML, so they are fixed here to the
        // constants.
        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
        decodeXML(element);
    }

    public ImpinjEncodeOpSpecResult(Custom custom) {
        customList = new LinkedList<Custom>();
        // Turns a generic Custom into this type by encoding it back to bits and decoding those
        // bits with this class's layout. The Custom's body must therefore hold the fixed fields in
        // order.
        decodeBinary(custom.encodeBinary());
    }

    /**
     * Method to encode (a subset of) Message Fields
     * @return binary representation of message parameters
     */
    public LLRPBitList encodeBinarySpecific() {

        // Fields are appended in the order decodeBinarySpecific reads them: vendor identifier,
        // subtype, op-spec ID, result, elapsed time, attempt count, success count, then each
        // nested Custom. Reordering either side breaks a round trip.
        LLRPBitList resultBits = new LLRPBitList();

        if (vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        resultBits.append(vendorIdentifier.encodeBinary());

        if (parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        resultBits.append(parameterSubtype.encodeBinary());

        if (opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        resultBits.append(opSpecID.encodeBinary());

        if (result == null) {
            LOGGER.warn(" result not set");
        }
        resultBits.append(result.encodeBinary());

        if (elapsedTime == null) {
            LOGGER.warn(" elapsedTime not set");
        }
        resultBits.append(elapsedTime.encodeBinary());

        if (attemptCount == null) {
            LOGGER.warn(" attemptCount not set");
        }
        resultBits.append(attemptCount.encodeBinary());

        if (successCount == null) {
            LOGGER.warn(" successCount not set");
        }
        resultBits.append(successCount.encodeBinary());

        // A list set to null through setCustomList is skipped, so the body ends after the success
        // count.
        if (customList == null) {
            LOGGER.info(" customList not set");
        } else {
            for (Custom field : customList) {
                resultBits.append(field.encodeBinary());
            }
        }


        return resultBits;
    }

    public Content encodeXML(String elementname, Namespace ns) {
        // The namespace argument is replaced, so the element and every child written below use the
        // Impinj namespace whatever the caller passed.
        ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
        Element element = new Element(elementname, ns);

        // Each fixed field is required here: a missing one is logged and aborts encoding with
        // MissingParameterException before any later field is added.
        if (opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
            throw new MissingParameterException(" opSpecID not set");
        }
        element.addContent(opSpecID.encodeXML("OpSpecID", ns));

        if (result == null) {
            LOGGER.warn(" result not set");
            throw new MissingParameterException(" result not set");
        }
        element.addContent(result.encodeXML("Result", ns));

        if (elapsedTime == null) {
            LOGGER.warn(" elapsedTime not set");
            throw new MissingParameterException(" elapsedTime not set");
        }
        element.addContent(elapsedTime.encodeXML("ElapsedTime", ns));

        if (attemptCount == null) {
            LOGGER.warn(" attemptCount not set");
            throw new MissingParameterException(" attemptCount not set");
        }
        element.addContent(attemptCount.encodeXML("AttemptCount", ns));

        if (successCount == null) {
            LOGGER.warn(" successCount not set");
            throw new MissingParameterException(" successCount not set");
        }
        element.addContent(successCount.encodeXML("SuccessCount", ns));

        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom field : customList) {
                // The element name is the class name with its package prefix removed. For example,
                // org.weldalia.ltk.generated.parameters.Custom becomes Custom.
                element.addContent(field.encodeXML(field.getClass().getName().replaceAll(field.getClass().getPackage().getName()+".", ""), ns));
            }
        }

        return element;
    }

    /**
     * Decode the body of ImpinjEncodeOpSpecResult from a bit string
     *
     * @param binary
     *            , message with pos at first byte of body (after header)
     */
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // position counts bits from the start of the body. Each read takes a type's length in bits
        // at position, then advances past it.
        int position = 0;
        SignedShort typeNum;
        int tempLength = 0;

        vendorIdentifier = new UnsignedInteger(binary.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();
        // A mismatch is logged but not rejected, so the remaining bits are still decoded with this
        // class's layout.
        if (!vendorIdentifier.equals(VENDOR_ID)) {
            LOGGER.error("custom vendor identifier -" + vendorIdentifier + "- does not match -" + VENDOR_ID + "-.");
        }
        if (!parameterSubtype.equals(PARAMETER_SUBTYPE)) {
            LOGGER.error("custom subtype " +parameterSubtype + " identifier does not match " +PARAMETER_SUBTYPE+ ".");
        }

        opSpecID = new UnsignedShort(binary.subList(position, UnsignedShort.length()));
        position += UnsignedShort.length();

        result = new ImpinjEncodeResultType(binary.subList(position, ImpinjEncodeResultType.length()));
        position += ImpinjEncodeResultType.length();

        elapsedTime = new UnsignedLong(binary.subList(position, UnsignedLong.length()));
        position += UnsignedLong.length();

        attemptCount = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();

        successCount = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();

        // ----- parse optional and repeated parameters -----
        /** The customList will contain the List of Custom parameter */
        customList = new LinkedList<Custom>();

        // iterate over remaining bits to check for optional parameters
        while (position < binary.length()) {
            // Custom is a TLV parameter: type after the reserved bits, then the byte length
            typeNum = new SignedShort(binary.subList(position + 6, 10));
            // The header holds 6 reserved bits, a 10-bit type and a 16-bit length, so the type
            // starts at position+6 and the length at position+16.
            int tempByteLength = new UnsignedShort(binary.subList(position + 16,16)).toShort();
            // The length counts whole bytes from the start of the header. For example, a byte
            // length of 12 gives 96 bits, which is both the slice handed to Custom and the step to
            // the next parameter. Bits after the first non-Custom header are left unread.
            tempLength = 8*tempByteLength;


            if (typeNum != null && typeNum.equals(Custom.TYPENUM)) {

                Custom cus = new Custom(binary.subList(position, tempLength));
                this.customList.add(cus);
                // continue looking for more optional params
                position += tempLength;
            }else{
                // not a Custom parameter, stop parsing
                break;
            }
        }
    }

    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element temp = null;
        List<Element> tempList = null;



        // Children are looked up in the element's own namespace. A missing child leaves the field
        // as it was instead of failing, so the gap shows up only when encodeXML later throws.
        temp = element.getChild("OpSpecID", element.getNamespace());
        if (temp != null) {
            opSpecID = new UnsignedShort(temp);
        }

        temp = element.getChild("Result", element.getNamespace());
        if (temp != null) {
            result = new ImpinjEncodeResultType(temp);
        }

        temp = element.getChild("ElapsedTime", element.getNamespace());
        if (temp != null) {
            elapsedTime = new UnsignedLong(temp);
        }

        temp = element.getChild("AttemptCount", element.getNamespace());
        if (temp != null) {
            attemptCount = new UnsignedInteger(temp);
        }

        temp = element.getChild("SuccessCount", element.getNamespace());
        if (temp != null) {
            successCount = new UnsignedInteger(temp);
        }


        // Option/Repeat Params
        customList = new LinkedList<Custom>();

        // The llrp namespace is tried only when no Custom child exists in the element's namespace.
        // When both namespaces hold Custom children, only those in the element's namespace are
        // read.
        tempList = element.getChildren("Custom", element.getNamespace());
        if ((tempList == null || tempList.isEmpty())) {
            Namespace llrpns = Namespace.getNamespace("llrp", "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
            // try whether we find something for "llrp" namespace
            tempList = element.getChildren("Custom", llrpns);
        }

        if (tempList == null || tempList.isEmpty()) {
            LOGGER.info("ImpinjEncodeOpSpecResult misses optional parameter of type customList");
        } else {
            for (Element e : tempList) {
                this.customList.add(new Custom(e));
                LOGGER.debug("adding Custom to customList ");
            }
        }

    }

    /**
     * The setters store the given objects without checks. A null value is accepted here and
     * reported only by the encode methods.
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public void setResult(ImpinjEncodeResultType result) {
        this.result = result;
    }

    public void setElapsedTime(UnsignedLong elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setAttemptCount(UnsignedInteger attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setSuccessCount(UnsignedInteger successCount) {
        this.successCount = successCount;
    }

    /**
     * The caller's list reference is stored as is, so later changes made through that list show up
     * in encoding. A null list makes both encoders skip nested Customs.
     */
    public void setCustomList(List<Custom> customList) {
        this.customList = customList;
    }

    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    public ImpinjEncodeResultType getResult() {
        return this.result;
    }

    public UnsignedLong getElapsedTime() {
        return this.elapsedTime;
    }

    public UnsignedInteger getAttemptCount() {
        return this.attemptCount;
    }

    public UnsignedInteger getSuccessCount() {
        return this.successCount;
    }

    public List<Custom> getCustomList() {
        return customList;
    }

    /**
     * Recreates the list when setCustomList left it null, so adding still works after a null was
     * set.
     */
    public void addToCustomList(Custom custom) {
        if (customList == null) {
            customList = new LinkedList<Custom>();
        }
        customList.add(custom);
    }

    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "ImpinjEncodeOpSpecResult";
    }

}
