package org.weldalia.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.exceptions.MissingParameterException;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * Report parameter holding accessSpecID, at most one ImpinjEncodeOpSpecResult, then
 * ImpinjEncodeDataResult entries, then Custom entries. Binary decoding depends on exactly this
 * order.
 */
public class ImpinjEncodeReportData extends Custom {

    public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1516);
    public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);

    private static final Logger LOGGER = Logger.getLogger(ImpinjEncodeReportData.class);

    protected UnsignedInteger accessSpecID;
    /**
     * Optional. Binary decoding finds it only when it sits directly after accessSpecID.
     */
    private ImpinjEncodeOpSpecResult impinjEncodeOpSpecResult;
    private List<ImpinjEncodeDataResult> impinjEncodeDataResultList;
    private List<Custom> customList;

    public ImpinjEncodeReportData() {
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();
        customList = new LinkedList<Custom>();
        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
    }

    /**
     * Constructor to build message from bit string
     * @param binary binary representation of custom parameter
     */
    public ImpinjEncodeReportData(LLRPBitList binary) {
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();
        customList = new LinkedList<Custom>();
        decodeBinary(binary);
    }

    /**
     * Constructor to build message from XML DOM element
     * @param element XML DOM object to parse
     * @throws InvalidLLRPMessageException when DOM does not describe valid LLRP (sub) message
     */
    public ImpinjEncodeReportData(Element element) throws InvalidLLRPMessageException {
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();
        customList = new LinkedList<Custom>();
        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
        decodeXML(element);
    }

    public ImpinjEncodeReportData(Custom custom) {
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();
        customList = new LinkedList<Custom>();
        // Same binary round-trip as the other constructors. The source must hold at least an
        // accessSpecID.
        decodeBinary(custom.encodeBinary());
    }

    /**
     * Method to encode (a subset of) Message Fields
     * @return binary representation of message parameters
     */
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

        if (accessSpecID == null) {
            LOGGER.warn(" accessSpecID not set");
        }
        // The order written here (accessSpecID, op spec result, data results, customs) is the
        // order decodeBinarySpecific expects.
        resultBits.append(accessSpecID.encodeBinary());

        // When null, nothing is written, so the decoder finds the first data result right after
        // accessSpecID.
        if (impinjEncodeOpSpecResult == null) {
            LOGGER.info(" impinjEncodeOpSpecResult not set");
        } else {
            resultBits.append(impinjEncodeOpSpecResult.encodeBinary());
        }

        if (impinjEncodeDataResultList == null) {
            LOGGER.info(" impinjEncodeDataResultList not set");
        } else {
            for (ImpinjEncodeDataResult field : impinjEncodeDataResultList) {
                resultBits.append(field.encodeBinary());
            }
        }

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
        // The caller's namespace is always replaced by this fixed one.
        ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
        Element element = new Element(elementname, ns);

        if (accessSpecID == null) {
            LOGGER.warn(" accessSpecID not set");
            throw new MissingParameterException(" accessSpecID not set");
        }
        element.addContent(accessSpecID.encodeXML("AccessSpecID", ns));

        if (impinjEncodeOpSpecResult == null) {
            LOGGER.info("impinjEncodeOpSpecResult not set");
        } else {
            // getSimpleName yields ImpinjEncodeOpSpecResult, the same child name decodeXML looks
            // for.
            element.addContent(impinjEncodeOpSpecResult.encodeXML(impinjEncodeOpSpecResult.getClass().getSimpleName(), ns));
        }

        if (impinjEncodeDataResultList == null) {
            LOGGER.info("impinjEncodeDataResultList not set");
        } else {
            for (ImpinjEncodeDataResult field : impinjEncodeDataResultList) {
                element.addContent(field.encodeXML(field.getClass().getName().replaceAll(field.getClass().getPackage().getName()+".", ""), ns));
            }
        }

        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom field : customList) {
                element.addContent(field.encodeXML(field.getClass().getName().replaceAll(field.getClass().getPackage().getName()+".", ""), ns));
            }
        }

        return element;
    }

    /**
     * Decode the body of ImpinjEncodeReportData from a bit string
     *
     * @param binary
     *            , message with pos at first byte of body (after header)
     */
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int position = 0;
        SignedShort typeNum;
        int tempLength = 0;

        vendorIdentifier = new UnsignedInteger(binary.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();
        if (!vendorIdentifier.equals(VENDOR_ID)) {
            LOGGER.error("custom vendor identifier -" + vendorIdentifier + "- does not match -" + VENDOR_ID + "-.");
        }
        if (!parameterSubtype.equals(PARAMETER_SUBTYPE)) {
            LOGGER.error("custom subtype " +parameterSubtype + " identifier does not match " +PARAMETER_SUBTYPE+ ".");
        }

        accessSpecID = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();


        // Only the one slot right after accessSpecID is probed for the op spec result.
        if (position < binary.length()) {
            // are we looking at a TLV or TV parameter?
            if (binary.get(position)) {
                // TV parameter (first bit set):
                typeNum = new SignedShort(binary.subList(position + 1, 7));
            } else {
                // TLV parameter (first bit not set):
                typeNum = new SignedShort(binary.subList(position + 6, 10));

                // The length sits at position + 16, right after the 6 reserved bits and the 10-bit
                // type. For example, a value of 28 bytes gives tempLength 224 bits.
                int tempByteLength = new UnsignedShort(binary.subList(position + 6 + 10, UnsignedShort.length())).toShort();
                tempLength = 8*tempByteLength;
            }



            // the op spec result is sent as a Custom parameter
            if (Custom.TYPENUM.equals(typeNum)) {
                // It is a custom, we compare here to OpSpecResult VendorID and SubType
                UnsignedInteger vendor = new UnsignedInteger(binary.subList(position + 6 + 10 + UnsignedShort.length(), UnsignedInteger.length()));
                // Vendor id and subtype follow the 32-bit TLV header (6 + 10 + 16 bits), in the
                // order ImpinjEncodeOpSpecResult writes them.
                UnsignedInteger subType = new UnsignedInteger(binary.subList(position + 6 + 10 +
                        UnsignedShort.length() + UnsignedInteger.length(), UnsignedInteger.length()));

                // A Custom with any other vendor or subtype leaves position unchanged. The
                // data-result loop then stops on it, and the Custom loop below takes it as a plain
                // Custom.
                if (vendor.equals(ImpinjEncodeOpSpecResult.VENDOR_ID) && subType.equals(ImpinjEncodeOpSpecResult.PARAMETER_SUBTYPE)) {
                    // this is OpSpecResult parameter
                    impinjEncodeOpSpecResult = new ImpinjEncodeOpSpecResult(binary.subList(position, tempLength));
                    // tempLength was set only in the TLV branch, which is the only way to reach
                    // this line with a matching Custom.
                    position += tempLength;
                }
            }

        }

        // ----- parse optional and repeated parameters -----
        /** The impinjEncodeDataResultList will contain the List of ImpinjEncodeDataResult parameter */
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();

        // iterate over remaining bits to check for optional parameters
        while (position < binary.length()) {

            // ImpinjEncodeDataResult is a TLV parameter: type after the reserved bits, then the byte length
            typeNum = new SignedShort(binary.subList(position + 6, 10));
            int tempByteLength = new UnsignedShort(binary.subList(position + 16,16)).toShort();

            tempLength = 8*tempByteLength;


            // Only a Custom with the vendor and subtype of ImpinjEncodeDataResult is taken. Parsing
            // stops at the first other parameter, and the Custom loop resumes from there. Data
            // results that appear after a Custom are therefore never read.
            if (typeNum.equals(ImpinjEncodeDataResult.TYPENUM)
                    && new UnsignedInteger(binary.subList(position + 6 + 10 + UnsignedShort.length(), UnsignedInteger.length())).equals(ImpinjEncodeDataResult.VENDOR_ID)
                    && new UnsignedInteger(binary.subList(position + 6 + 10 + UnsignedShort.length() + UnsignedInteger.length(), UnsignedInteger.length())).equals(ImpinjEncodeDataResult.PARAMETER_SUBTYPE)) {
                impinjEncodeDataResultList.add(new ImpinjEncodeDataResult(
                        binary.subList(position, tempLength)));
                // continue looking for more optional params
                position += tempLength;
            }else{
                // position stays at the unmatched parameter so the Custom loop sees it.
                break;
            }
        }
        // ----- also parse optional and repeated parameters from
        // customList subgroup -----
        /** The customList will contain the List of Custom parameter */
        customList = new LinkedList<Custom>();

        // iterate over remaining bits to check for optional parameters
        while (position < binary.length()) {
            // Custom is a TLV parameter: type after the reserved bits, then the byte length
            typeNum = new SignedShort(binary.subList(position + 6, 10));
            // Same TLV header layout as above. The length is in bytes and covers the whole
            // parameter.
            int tempByteLength = new UnsignedShort(binary.subList(position + 16,16)).toShort();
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



        // A missing AccessSpecID leaves the field null. encodeXML later throws
        // MissingParameterException for it.
        temp = element.getChild("AccessSpecID", element.getNamespace());
        if (temp != null) {
            accessSpecID = new UnsignedInteger(temp);
        }

        // The llrp namespace is tried only when no child is found in the element's own namespace.
        temp = element.getChild("ImpinjEncodeOpSpecResult", element.getNamespace());
        if ((temp == null)) {
            Namespace llrpns = Namespace.getNamespace("llrp", "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
            // try whether we find something for "llrp" namespace
            temp = element.getChild("ImpinjEncodeOpSpecResult", llrpns);
        }
        if (temp != null) {
            impinjEncodeOpSpecResult = new ImpinjEncodeOpSpecResult(temp);
            LOGGER.info("setting parameter impinjEncodeOpSpecResult for parameter ImpinjEncodeReportData");
        }else{
            // Although logged as non-optional, a missing child only leaves the field null.
            // encodeXML then omits it.
            LOGGER.info("ImpinjEncodeReportData misses non optional parameter of type impinjEncodeOpSpecResult");
        }
        // Option/Repeat Params
        impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();

        tempList = element.getChildren("ImpinjEncodeDataResult", element.getNamespace());
        if ((tempList == null || tempList.isEmpty())) {
            Namespace llrpns = Namespace.getNamespace("llrp", "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
            // try whether we find something for "llrp" namespace
            tempList = element.getChildren("ImpinjEncodeDataResult", llrpns);
        }

        if (tempList == null || tempList.isEmpty()) {
            LOGGER.info("ImpinjEncodeReportData misses optional parameter of type impinjEncodeDataResultList");
        } else {
            for (Element e : tempList) {
                this.impinjEncodeDataResultList.add(new ImpinjEncodeDataResult(e));
                LOGGER.debug("adding ImpinjEncodeDataResult to impinjEncodeDataResultList ");
            }
        }

        // ----- parse optional and repeated parameters from
        // customList subgroup -----
        customList = new LinkedList<Custom>();

        // Custom children are matched only by the name Custom. Other element names are ignored.
        tempList = element.getChildren("Custom", element.getNamespace());
        if ((tempList == null || tempList.isEmpty())) {
            Namespace llrpns = Namespace.getNamespace("llrp", "http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
            // try whether we find something for "llrp" namespace
            tempList = element.getChildren("Custom", llrpns);
        }

        if (tempList == null || tempList.isEmpty()) {
            LOGGER.info("ImpinjEncodeReportData misses optional parameter of type customList");
        } else {
            for (Element e : tempList) {
                this.customList.add(new Custom(e));
                LOGGER.debug("adding Custom to customList ");
            }
        }

    }

    public void setAccessSpecID(UnsignedInteger accessSpecID) {
        this.accessSpecID = accessSpecID;
    }

    public void setImpinjEncodeOpSpecResult(ImpinjEncodeOpSpecResult impinjEncodeOpSpecResult) {
        this.impinjEncodeOpSpecResult = impinjEncodeOpSpecResult;
    }

    public void setImpinjEncodeDataResultList(List<ImpinjEncodeDataResult> impinjEncodeDataResultList) {
        // Stores the caller's list reference. A null list is skipped by encodeBinary and encodeXML.
        this.impinjEncodeDataResultList = impinjEncodeDataResultList;
    }

    public void setCustomList(List<Custom> customList) {
        this.customList = customList;
    }

    public UnsignedInteger getAccessSpecID() {
        return this.accessSpecID;
    }

    public ImpinjEncodeOpSpecResult getImpinjEncodeOpSpecResult() {
        return this.impinjEncodeOpSpecResult;
    }

    public List<ImpinjEncodeDataResult> getImpinjEncodeDataResultList() {
        // Returns the live list, not a copy.
        return impinjEncodeDataResultList;
    }

    public List<Custom> getCustomList() {
        return customList;
    }

    /**
     * Recreates the list in case a setter stored null.
     */
    public void addToImpinjEncodeDataResultList(ImpinjEncodeDataResult impinjEncodeDataResult) {
        if (impinjEncodeDataResultList == null) {
            impinjEncodeDataResultList = new LinkedList<ImpinjEncodeDataResult>();
        }
        impinjEncodeDataResultList.add(impinjEncodeDataResult);
    }

    public void addToCustomList(Custom custom) {
        if (customList == null) {
            customList = new LinkedList<Custom>();
        }
        customList.add(custom);
    }

    /**
     * Always 0. The size depends on the optional and repeated children.
     */
    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "ImpinjEncodeReportData";
    }

}
