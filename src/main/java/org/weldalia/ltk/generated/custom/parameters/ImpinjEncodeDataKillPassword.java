/*
 * Holds one vendor custom parameter made of a single killPassword value, stored as
 * UnsignedInteger_HEX, followed by any number of nested Custom sub-parameters, and converts it
 * between LLRP binary and JDOM XML. Binary output is the vendor identifier, the subtype,
 * killPassword and then each nested parameter. decodeBinarySpecific reads that same sequence, so
 * the two methods must stay in step. XML output requires killPassword and writes everything in the
 * vendor namespace, while XML input sets killPassword only when a KillPassword child exists.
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
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedInteger_HEX;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * Custom//vendor Impinj//subtype 1508
 */
public class ImpinjEncodeDataKillPassword extends Custom {

    /**
     * Written into the identifiers by the no-argument and XML constructors. Binary decoding
     * compares against them but only logs a mismatch.
     */
    public static final UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(
            1508);
    public static final UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);
    private static final Logger LOGGER = Logger
            .getLogger(ImpinjEncodeDataKillPassword.class);

    //  type: Unsigned = 32
    protected UnsignedInteger_HEX killPassword;
    /**
     * Starts empty, so a new instance encodes no nested parameters. A null set through
     * setCustomList is logged and skipped by both encoders.
     */
    private List<Custom>
            customList = new LinkedList<Custom>();

    /**
     * Only the identifiers are filled, so killPassword must be set before either encoder is
     * called.
     */
    public ImpinjEncodeDataKillPassword() {
        super();
        this.vendorIdentifier = VENDOR_ID;
        this.parameterSubtype = PARAMETER_SUBTYPE;
    }

    /**
     * Unlike the no-argument and XML constructors, this one does not preset the identifiers before
     * decoding.
     */
    public ImpinjEncodeDataKillPassword(LLRPBitList list) {
        this.decodeBinary(list);
    }


    public ImpinjEncodeDataKillPassword(Element element)
            throws InvalidLLRPMessageException {

        vendorIdentifier = VENDOR_ID;
        parameterSubtype = PARAMETER_SUBTYPE;
        decodeXML(element);
    }

    /**
     * Reinterprets a generic Custom by re-encoding it and decoding the bits with this type's
     * layout.
     */
    public ImpinjEncodeDataKillPassword(Custom custom) {
        decodeBinary(custom.encodeBinary());
    }

    /**
     * encode relevant content in TLV binary
     *
     * @return LLRPBitList
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();

        // The null checks only log, and the append after each one still calls encodeBinary, so
        // killPassword and both identifiers must be set first.
        if (vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        resultBits.append(vendorIdentifier.encodeBinary());

        if (parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        resultBits.append(parameterSubtype.encodeBinary());

        if (killPassword == null) {
            LOGGER.warn(" killPassword not set");
        }
        resultBits.append(killPassword.encodeBinary());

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

        // The ns argument is replaced, so the caller's namespace never reaches the output.
        ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
        Element element = new Element(name, ns);

        // A missing killPassword aborts XML encoding with MissingParameterException.
        if (killPassword == null) {
            LOGGER.warn(" killPassword not set");
            throw new MissingParameterException(" killPassword not set");
        }
        element.addContent(this.killPassword.encodeXML("KillPassword", ns));

        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom field : customList) {
                element.addContent(field.encodeXML(
                        field.getClass().getName().replaceAll(field.getClass().getPackage().getName() + ".", ""), ns));
            }
        }
        return element;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList in) {

        int position = 0;
        int tempLength = 0;

        // Reads in the same order as encodeBinarySpecific: two UnsignedInteger.length() identifier
        // fields, then killPassword of UnsignedInteger_HEX.length() bits.
        vendorIdentifier = new UnsignedInteger(in.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();

        parameterSubtype = new UnsignedInteger(in.subList(position,
                UnsignedInteger.length()));
        position += UnsignedInteger.length();

        // Mismatches are logged and decoding still continues.
        if (!vendorIdentifier.equals(VENDOR_ID)) {
            LOGGER.error("custom vendor identifier -" + vendorIdentifier
                    + "- does not match -" + VENDOR_ID + "-.");
        }

        if (!parameterSubtype.equals(PARAMETER_SUBTYPE)) {
            LOGGER.error("custom subtype " + parameterSubtype
                    + " identifier does not match " + PARAMETER_SUBTYPE + ".");
        }

        killPassword = new UnsignedInteger_HEX(in.subList(position,
                UnsignedInteger_HEX.length()));
        position += UnsignedInteger_HEX.length();

        // A fresh list per decode keeps nested parameters from piling up across calls.
        customList = new LinkedList<Custom>();
        while (position < in.length()) {
            boolean atLeastOnce = false;
            // Fewer than 32 remaining bits cannot hold the header fields read below, so the loop
            // stops.
            if (in.length() - position < 32) {
                LOGGER.warn("incomplete TLV sub-parameter header at position " + position);
                break;
            }
            // type and byte length from the header of the next TLV sub-parameter
            SignedShort _type = new SignedShort(in.subList(position + 6, 10));
            int tempByteLength = new UnsignedShort(in.subList(position + 16,
                    16)).toShort();
            // The byte length covers the whole sub-parameter, header included. A field value of 8
            // gives 64 bits, which must all remain from position.
            tempLength = 8 * tempByteLength;
            // A zero length could never advance position, and an oversized one would run past the
            // end of in.
            if (tempLength <= 0 || tempLength > in.length() - position) {
                LOGGER.warn("invalid TLV sub-parameter length " + tempByteLength
                        + " at position " + position);
                break;
            }
            // Any type other than Custom ends the loop, and the remaining bits are left unread.
            if (_type != null && _type.equals(Custom.TYPENUM)) {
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

        // A missing KillPassword child leaves the previous killPassword value in place.
        temp = element.getChild(
                "KillPassword", element.getNamespace());
        if (temp != null) {
            this.killPassword = new UnsignedInteger_HEX(temp);
        }

        customList = new LinkedList<Custom>();
        tempList = element.getChildren(
                "Custom", element.getNamespace());
        // Checks the core LLRP namespace only when none are found in the element's own namespace.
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

        if (!atLeastOnce) {
            LOGGER.info(
                    "ImpinjEncodeDataKillPassword misses optional parameter of type customList");
        }
    }

    /**
     * sets killPassword
     *
     * @param killPassword of type UnsignedInteger_HEX
     */
    public void setKillPassword(UnsignedInteger_HEX killPassword) {
        this.killPassword = killPassword;
    }

    /**
     * sets customList
     *
     * @param customList of type List&lt;Custom&gt;
     */
    public void setCustomList(List<Custom> customList) {
        // Keeps the caller's list object itself, and null is allowed.
        this.customList = customList;
    }

    /**
     * gets killPassword
     *
     * @return killPassword
     */
    public UnsignedInteger_HEX getKillPassword() {
        return killPassword;
    }

    /**
     * gets customList
     *
     * @return customList
     */
    public List<Custom> getCustomList() {
        // Returns the live list, not a copy.
        return customList;
    }

    /**
     * adds a Custom to customList
     *
     * @param custom of type Custom
     */
    public void addToCustomList(Custom custom) {
        // Recreates the list if setCustomList left it null.
        if (customList == null) {
            customList = new LinkedList<Custom>();
        }
        this.customList.add(custom);
    }

    /**
     * Static and always 0, whatever an instance contains.
     */
    public static Integer length() {
        return 0;
    }

    @Override
    public String getName() {
        return "ImpinjEncodeDataKillPassword";
    }
}
