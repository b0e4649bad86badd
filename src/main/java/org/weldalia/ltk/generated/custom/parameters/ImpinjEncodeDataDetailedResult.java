/*
 * Holds one vendor custom parameter made of eight ImpinjEncodeDataResultType result fields
 * followed by any number of nested Custom sub-parameters, and converts it between LLRP binary and
 * JDOM XML. Binary output writes the vendor identifier, the subtype, the eight results in a fixed
 * order and then each nested parameter. decodeBinarySpecific reads that same sequence back, so the
 * two methods must change together. XML output requires all eight results, while XML input sets
 * only the results it finds. Each constructor either presets the identifiers and fills nothing
 * else, or hands its input to a decode method.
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
import org.weldalia.ltk.generated.custom.enumerations.ImpinjEncodeDataResultType;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * Custom//vendor Impinj//subtype 1519
 */
public class ImpinjEncodeDataDetailedResult extends Custom {

    /**
     * The no-argument and XML constructors write these constants into the identifiers. Binary
     * decoding compares against them but only logs a mismatch.
     */
    public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(
            1519);
    public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);
    private static final Logger LOGGER = Logger
            .getLogger(ImpinjEncodeDataDetailedResult.class);

    /**
     * The eight results keep this same order in the binary layout, the XML children and both
     * decode paths. Both encoders need every one set, and decodeXML leaves a field at its previous
     * value when its child is absent.
     */
    protected ImpinjEncodeDataResultType encodeEPCResult;
    protected ImpinjEncodeDataResultType encodePCBitsResult;
    protected ImpinjEncodeDataResultType encodeAccessPasswordResult;
    protected ImpinjEncodeDataResultType encodeKillPasswordResult;
    protected ImpinjEncodeDataResultType encodeUserMemoryResult;
    protected ImpinjEncodeDataResultType encodeAlternateEPCResult;
    protected ImpinjEncodeDataResultType encodeQTConfigResult;
    protected ImpinjEncodeDataResultType encodeLockConfigResult;
    /**
     * Starts empty rather than null, so a new instance encodes no nested parameters. setCustomList
     * may replace it with null, which both encoders log and skip.
     */
    private List<Custom>
            customList = new LinkedList<Custom>();

    /**
     * Only the identifiers are filled, so the eight results must be set through the setters before
     * either encoder is called.
     */
    public ImpinjEncodeDataDetailedResult() {
        super();
        this.vendorIdentifier = VENDOR_ID;
        this.parameterSubtype = PARAMETER_SUBTYPE;
    }

    /**
     * Unlike the no-argument and XML constructors, this one does not preset the identifiers before
     * decoding.
     */
    public ImpinjEncodeDataDetailedResult(LLRPBitList list) {
        this.decodeBinary(list);
    }


    /**
     * The identifiers are preset because decodeXML reads only the results and nested parameters,
     * never the identifiers.
     */
    public ImpinjEncodeDataDetailedResult(Element element)
            throws InvalidLLRPMessageException {

        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
        decodeXML(element);
    }

    /**
     * Reinterprets a generic Custom by encoding it to bits and decoding those bits as this type,
     * so its bits must follow the layout decodeBinarySpecific expects.
     */
    public ImpinjEncodeDataDetailedResult(Custom custom) {
        decodeBinary(custom.encodeBinary());
    }

    /**
     * encode relevant content in TLV binary
     *
     * @return LLRPBitList
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Layout: vendor identifier, subtype, the eight results in field order, then each nested
        // parameter's full encoding.
        LLRPBitList resultBits = new LLRPBitList();

        // This null check only logs, and the append below still calls encodeBinary on the field.
        // Every field must therefore be set before this method runs, and the same holds for each
        // result check that follows.
        if (vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        resultBits.append(vendorIdentifier.encodeBinary());

        if (parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        resultBits.append(parameterSubtype.encodeBinary());

        if (encodeEPCResult == null) {
            LOGGER.warn(" encodeEPCResult not set");
        }
        resultBits.append(encodeEPCResult.encodeBinary());

        if (encodePCBitsResult == null) {
            LOGGER.warn(" encodePCBitsResult not set");
        }
        resultBits.append(encodePCBitsResult.encodeBinary());

        if (encodeAccessPasswordResult == null) {
            LOGGER.warn(" encodeAccessPasswordResult not set");
        }
        resultBits.append(encodeAccessPasswordResult.encodeBinary());

        if (encodeKillPasswordResult == null) {
            LOGGER.warn(" encodeKillPasswordResult not set");
        }
        resultBits.append(encodeKillPasswordResult.encodeBinary());

        if (encodeUserMemoryResult == null) {
            LOGGER.warn(" encodeUserMemoryResult not set");
        }
        resultBits.append(encodeUserMemoryResult.encodeBinary());

        if (encodeAlternateEPCResult == null) {
            LOGGER.warn(" encodeAlternateEPCResult not set");
        }
        resultBits.append(encodeAlternateEPCResult.encodeBinary());

        if (encodeQTConfigResult == null) {
            LOGGER.warn(" encodeQTConfigResult not set");
        }
        resultBits.append(encodeQTConfigResult.encodeBinary());

        if (encodeLockConfigResult == null) {
            LOGGER.warn(" encodeLockConfigResult not set");
        }
        resultBits.append(encodeLockConfigResult.encodeBinary());

        // A null list is logged and skipped, and an empty list adds nothing.
        if (this.customList == null) {
            LOGGER.info(" customList not set");
        } else {
            for (Custom field : customList) {
                resultBits.append(field.encodeBinary());
            }
        }

        return resultBits;
    }


    @Override
    public Content encodeXML(String name, Namespace ns) {

        // The ns argument is discarded, and every child, nested parameters included, is written in
        // the vendor namespace.
        ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
        Element element = new Element(name, ns);

        // Unlike binary encoding, a missing result aborts with MissingParameterException, and no
        // later child is added.
        if (encodeEPCResult == null) {
            LOGGER.warn(" encodeEPCResult not set");
            throw new MissingParameterException(" encodeEPCResult not set");
        }
        element.addContent(this.encodeEPCResult.encodeXML(
                "EncodeEPCResult", ns));

        if (encodePCBitsResult == null) {
            LOGGER.warn(" encodePCBitsResult not set");
            throw new MissingParameterException(" encodePCBitsResult not set");
        }
        element.addContent(this.encodePCBitsResult.encodeXML(
                "EncodePCBitsResult", ns));

        if (encodeAccessPasswordResult == null) {
            LOGGER.warn(" encodeAccessPasswordResult not set");
            throw new MissingParameterException(" encodeAccessPasswordResult not set");
        }
        element.addContent(this.encodeAccessPasswordResult.encodeXML(
                "EncodeAccessPasswordResult", ns));

        if (encodeKillPasswordResult == null) {
            LOGGER.warn(" encodeKillPasswordResult not set");
            throw new MissingParameterException(" encodeKillPasswordResult not set");
        }
        element.addContent(this.encodeKillPasswordResult.encodeXML(
                "EncodeKillPasswordResult", ns));

        if (encodeUserMemoryResult == null) {
            LOGGER.warn(" encodeUserMemoryResult not set");
            throw new MissingParameterException(" encodeUserMemoryResult not set");
        }
        element.addContent(this.encodeUserMemoryResult.encodeXML(
                "EncodeUserMemoryResult", ns));

        if (encodeAlternateEPCResult == null) {
            LOGGER.warn(" encodeAlternateEPCResult not set");
            throw new MissingParameterException(" encodeAlternateEPCResult not set");
        }
        element.addContent(this.encodeAlternateEPCResult.encodeXML(
                "EncodeAlternateEPCResult", ns));

        if (encodeQTConfigResult == null) {
            LOGGER.warn(" encodeQTConfigResult not set");
            throw new MissingParameterException(" encodeQTConfigResult not set");
        }
        element.addContent(this.encodeQTConfigResult.encodeXML(
                "EncodeQTConfigResult", ns));

        if (encodeLockConfigResult == null) {
            LOGGER.warn(" encodeLockConfigResult not set");
            throw new MissingParameterException(" encodeLockConfigResult not set");
        }
        element.addContent(this.encodeLockConfigResult.encodeXML(
                "EncodeLockConfigResult", ns));

        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom field : customList) {
                // The child element is named after the class without its package. For example,
                // org.weldalia.ltk.generated.parameters.Custom becomes Custom.
                element.addContent(field.encodeXML(
                        field.getClass().getName().replaceAll(field.getClass().getPackage().getName() + ".", ""), ns));
            }
        }
        return element;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList in) {

        // position counts the bits consumed from in. Each read takes in.subList(position, length)
        // and then advances position by that same length.
        int position = 0;
        int tempLength = 0;

        vendorIdentifier = new UnsignedInteger(in.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();

        parameterSubtype = new UnsignedInteger(in.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();

        // Mismatches are only logged. Decoding continues, and the values read stay in the fields.
        if (!vendorIdentifier.equals(VENDOR_ID)) {
            LOGGER.error("custom vendor identifier -" + vendorIdentifier
                    + "- does not match -" + VENDOR_ID + "-.");
        }

        if (!parameterSubtype.equals(PARAMETER_SUBTYPE)) {
            LOGGER.error("custom subtype " + parameterSubtype
                    + " identifier does not match " + PARAMETER_SUBTYPE + ".");
        }

        // Results are read back to back, each ImpinjEncodeDataResultType.length() bits long, in
        // the order encodeBinarySpecific writes them.
        encodeEPCResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodePCBitsResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeAccessPasswordResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeKillPasswordResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeUserMemoryResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeAlternateEPCResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeQTConfigResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        encodeLockConfigResult = new ImpinjEncodeDataResultType(in.subList(position,
                ImpinjEncodeDataResultType.length()));
        position += ImpinjEncodeDataResultType.length();

        // Replaces any previous list, so nested parameters never pile up across repeated decodes.
        customList = new LinkedList<Custom>();
        // Each pass must consume one whole nested parameter or the loop ends. Any bits left after
        // a stop are ignored without an error.
        while (position < in.length()) {
            boolean atLeastOnce = false;
            // At least 32 bits must remain for both header fields below to be read.
            if (in.length() - position < 32) {
                LOGGER.warn("incomplete TLV sub-parameter header at position " + position);
                break;
            }
            // type and byte length from the header of the next TLV sub-parameter
            SignedShort _type = new SignedShort(in.subList(position + 6, 10));
            // The length field counts bytes of the whole sub-parameter, header included. For
            // example, a field value of 12 gives tempLength 96.
            int tempByteLength = new UnsignedShort(in.subList(position + 16,
                    16)).toShort();
            tempLength = 8 * tempByteLength;
            // A zero length would never advance position, and a length past the end would read
            // beyond in, so either case ends the loop. For example, with 80 bits left, a 96-bit
            // length is rejected.
            if (tempLength <= 0 || tempLength > in.length() - position) {
                LOGGER.warn("invalid TLV sub-parameter length " + tempByteLength
                        + " at position " + position);
                break;
            }
            // Only the Custom type number is accepted. Any other type leaves atLeastOnce false and
            // ends the loop.
            if (_type != null && _type.equals(Custom.TYPENUM)) {
                // The Custom receives the full sub-parameter from its header onward and parses it
                // itself.
                Custom cus = new Custom(in.subList(position, tempLength));
                customList.add(cus);

                position += tempLength;
                atLeastOnce = true;
            }
            if (!atLeastOnce) {
                break;
            }
        }
    }

    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {

        Element temp = null;
        List<Element> tempList = null;
        boolean atLeastOnce = false;

        // Each result child is looked up in the element's own namespace. A missing one leaves its
        // field unchanged, so an instance decoded twice can keep older values.
        temp = element.getChild(
                "EncodeEPCResult", element.getNamespace());
        if (temp != null) {
            this.encodeEPCResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodePCBitsResult", element.getNamespace());
        if (temp != null) {
            this.encodePCBitsResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeAccessPasswordResult", element.getNamespace());
        if (temp != null) {
            this.encodeAccessPasswordResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeKillPasswordResult", element.getNamespace());
        if (temp != null) {
            this.encodeKillPasswordResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeUserMemoryResult", element.getNamespace());
        if (temp != null) {
            this.encodeUserMemoryResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeAlternateEPCResult", element.getNamespace());
        if (temp != null) {
            this.encodeAlternateEPCResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeQTConfigResult", element.getNamespace());
        if (temp != null) {
            this.encodeQTConfigResult = new ImpinjEncodeDataResultType(temp);
        }

        temp = element.getChild(
                "EncodeLockConfigResult", element.getNamespace());
        if (temp != null) {
            this.encodeLockConfigResult = new ImpinjEncodeDataResultType(temp);
        }

        customList = new LinkedList<Custom>();
        tempList = element.getChildren(
                "Custom", element.getNamespace());
        // Falls back to the core LLRP namespace only when the element's own namespace yields no
        // Custom children, so children from the two namespaces are never combined.
        if (tempList == null || tempList.isEmpty()) {
            Namespace llrpns = Namespace.getNamespace("llrp", "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
            tempList = element.getChildren(
                    "Custom", llrpns);
        }

        if ((tempList != null) && (!tempList.isEmpty())) {

            for (Element e : tempList) {
                customList.add(new Custom(e));
                LOGGER.debug("adding Custom to customList ");
            }

            atLeastOnce = true;
        }

        // atLeastOnce only selects this log message, and an empty customList is a valid outcome.
        if (!atLeastOnce) {
            LOGGER.info(
                    "ImpinjEncodeDataDetailedResult misses optional parameter of type customList");
        }
    }

    /**
     * sets encodeEPCResult
     *
     * @param encodeEPCResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeEPCResult(ImpinjEncodeDataResultType encodeEPCResult) {
        // Stores the value as given, null included. A null result is accepted here but makes
        // encodeXML throw MissingParameterException.
        this.encodeEPCResult = encodeEPCResult;
    }

    /**
     * sets encodePCBitsResult
     *
     * @param encodePCBitsResult of type ImpinjEncodeDataResultType
     */
    public void setEncodePCBitsResult(ImpinjEncodeDataResultType encodePCBitsResult) {
        this.encodePCBitsResult = encodePCBitsResult;
    }

    /**
     * sets encodeAccessPasswordResult
     *
     * @param encodeAccessPasswordResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeAccessPasswordResult(ImpinjEncodeDataResultType encodeAccessPasswordResult) {
        this.encodeAccessPasswordResult = encodeAccessPasswordResult;
    }

    /**
     * sets encodeKillPasswordResult
     *
     * @param encodeKillPasswordResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeKillPasswordResult(ImpinjEncodeDataResultType encodeKillPasswordResult) {
        this.encodeKillPasswordResult = encodeKillPasswordResult;
    }

    /**
     * sets encodeUserMemoryResult
     *
     * @param encodeUserMemoryResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeUserMemoryResult(ImpinjEncodeDataResultType encodeUserMemoryResult) {
        this.encodeUserMemoryResult = encodeUserMemoryResult;
    }

    /**
     * sets encodeAlternateEPCResult
     *
     * @param encodeAlternateEPCResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeAlternateEPCResult(ImpinjEncodeDataResultType encodeAlternateEPCResult) {
        this.encodeAlternateEPCResult = encodeAlternateEPCResult;
    }

    /**
     * sets encodeQTConfigResult
     *
     * @param encodeQTConfigResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeQTConfigResult(ImpinjEncodeDataResultType encodeQTConfigResult) {
        this.encodeQTConfigResult = encodeQTConfigResult;
    }

    /**
     * sets encodeLockConfigResult
     *
     * @param encodeLockConfigResult of type ImpinjEncodeDataResultType
     */
    public void setEncodeLockConfigResult(ImpinjEncodeDataResultType encodeLockConfigResult) {
        this.encodeLockConfigResult = encodeLockConfigResult;
    }

    /**
     * sets customList
     *
     * @param customList of type List&lt;Custom&gt;
     */
    public void setCustomList(List<Custom> customList) {
        // Keeps the caller's list object, so later changes to that list change what is encoded.
        // Null is allowed and makes both encoders skip nested parameters.
        this.customList = customList;
    }

    /**
     * gets encodeEPCResult
     *
     * @return encodeEPCResult
     */
    public ImpinjEncodeDataResultType getEncodeEPCResult() {
        return encodeEPCResult;
    }

    /**
     * gets encodePCBitsResult
     *
     * @return encodePCBitsResult
     */
    public ImpinjEncodeDataResultType getEncodePCBitsResult() {
        return encodePCBitsResult;
    }

    /**
     * gets encodeAccessPasswordResult
     *
     * @return encodeAccessPasswordResult
     */
    public ImpinjEncodeDataResultType getEncodeAccessPasswordResult() {
        return encodeAccessPasswordResult;
    }

    /**
     * gets encodeKillPasswordResult
     *
     * @return encodeKillPasswordResult
     */
    public ImpinjEncodeDataResultType getEncodeKillPasswordResult() {
        return encodeKillPasswordResult;
    }

    /**
     * gets encodeUserMemoryResult
     *
     * @return encodeUserMemoryResult
     */
    public ImpinjEncodeDataResultType getEncodeUserMemoryResult() {
        return encodeUserMemoryResult;
    }

    /**
     * gets encodeAlternateEPCResult
     *
     * @return encodeAlternateEPCResult
     */
    public ImpinjEncodeDataResultType getEncodeAlternateEPCResult() {
        return encodeAlternateEPCResult;
    }

    /**
     * gets encodeQTConfigResult
     *
     * @return encodeQTConfigResult
     */
    public ImpinjEncodeDataResultType getEncodeQTConfigResult() {
        return encodeQTConfigResult;
    }

    /**
     * gets encodeLockConfigResult
     *
     * @return encodeLockConfigResult
     */
    public ImpinjEncodeDataResultType getEncodeLockConfigResult() {
        return encodeLockConfigResult;
    }

    /**
     * gets customList
     *
     * @return customList
     */
    public List<Custom> getCustomList() {
        // Returns the live list, not a copy. Each decode replaces it with a new list.
        return customList;
    }

    /**
     * adds a Custom to customList
     *
     * @param custom of type Custom
     */
    public void addToCustomList(Custom custom) {
        // Recreates the list if setCustomList left it null, so adding never needs a prior setter
        // call.
        if (customList == null) {
            customList = new LinkedList<Custom>();
        }
        this.customList.add(custom);
    }

    /**
     * Static and always 0, so it does not reflect the binary size of any instance, which grows
     * with its nested parameters.
     */
    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "ImpinjEncodeDataDetailedResult";
    }
}
