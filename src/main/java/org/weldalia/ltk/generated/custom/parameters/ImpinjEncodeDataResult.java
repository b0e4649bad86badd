/*
 * Holds a vendor-extension LLRP Custom parameter that reports the outcome of one operation: an
 * operation spec ID, a result code, a required EPCData parameter, an optional detailed-result
 * parameter and any number of nested Custom parameters. The binary encoder writes these in that
 * order, and decodeBinarySpecific reads them back in the same order. Before consuming each
 * sub-parameter, the decoder peeks at its header to decide what it is. encodeXML throws
 * MissingParameterException when the ID, the result or EPCData is absent, while decodeXML throws
 * only when EPCData is absent.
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
import org.weldalia.ltk.generated.parameters.EPCData;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedShort;

public class ImpinjEncodeDataResult  extends Custom{


	  /**
	   * Together these identify this parameter; decodeBinarySpecific compares the decoded vendor
	   * and subtype with them and only logs a mismatch.
	   */
	  public final static UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1518);
	  public final static UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);
	  
	  private static final Logger LOGGER = Logger
	       .getLogger(ImpinjEncodeDataResult.class);
	  
	
	    /**
	     * Operation spec identifier, encoded directly after the subtype.
	     */
	    protected UnsignedShort opSpecID;

	    protected ImpinjEncodeDataResultType result;

	    /**
	     * Required sub-parameter: encodeXML and decodeXML throw when it is absent.
	     */
	    private EPCData ePCData;

	    /**
	     * Optional sub-parameter; in binary it is recognised by the Custom type number plus the
	     * vendor and subtype constants of its own class.
	     */
	    private ImpinjEncodeDataDetailedResult impinjEncodeDataDetailedResult;

	    /**
	     * Nested Custom parameters after the detailed result; setCustomList can make this null,
	     * which both encoders skip.
	     */
	    private List<Custom> customList;
	    
	    public ImpinjEncodeDataResult() {
		  super();
		  customList = new LinkedList<Custom>();
		  
		  vendorIdentifier = VENDOR_ID;
	      parameterSubtype = PARAMETER_SUBTYPE;
	    }

	    /**
	     * Does not preset the identifiers; decodeBinarySpecific assigns both from the first bits
	     * it reads.
	     */
	    public ImpinjEncodeDataResult(LLRPBitList list) {
		  super();
	      customList = new LinkedList<Custom>();
	  
		  decodeBinary(list);
	    }

	    /**
	     * Presets the identifiers because decodeXML reads only child elements and never assigns
	     * them.
	     */
	    public ImpinjEncodeDataResult(Element element)
	    	throws InvalidLLRPMessageException {
		  super();
		  customList = new LinkedList<Custom>();
	  	
	      vendorIdentifier = VENDOR_ID;
	  	  parameterSubtype = PARAMETER_SUBTYPE;
	  	  decodeXML(element);
	    }
	    
	    /**
	     * Reinterprets a generic Custom by encoding it to bits and decoding those bits as this
	     * type; a wrong vendor or subtype is only logged.
	     */
	    public ImpinjEncodeDataResult(Custom custom) {
		  super();
	  	  customList = new LinkedList<Custom>();
	  
		  decodeBinary(custom.encodeBinary());
	    }

		/**
		 * encodes this LLRP Parameter into a binary LLRPBitList according to
		 * the LLRP Binary Encoding.
		 * 
		 * @return LLRPBitList
		 */
		 	public LLRPBitList encodeBinarySpecific() {
		    	
		   		// Field order must match decodeBinarySpecific; the detailed result and the nested
		   		// list are optional and add no bits when null.
		   		LLRPBitList resultBits = new LLRPBitList();

		    	if (vendorIdentifier == null)
				   LOGGER.warn(" vendorIdentifier not set");
				
		   			 resultBits.append(vendorIdentifier.encodeBinary());
		   		if (parameterSubtype == null)
		   			 LOGGER.warn(" parameterSubtype not set");
		   		
		   			 resultBits.append(parameterSubtype.encodeBinary());
		    	if (opSpecID == null)
				   LOGGER.warn(" opSpecID not set");
				
		   			 resultBits.append(opSpecID.encodeBinary());
		    	if (result == null)
				   LOGGER.warn(" result not set");
				
		   			 resultBits.append(result.encodeBinary());
		    	if (ePCData == null)
				   LOGGER.warn(" ePCData not set");
				
		   			 resultBits.append(ePCData.encodeBinary());
		    	if (impinjEncodeDataDetailedResult == null)
				   LOGGER.info(" impinjEncodeDataDetailedResult not set");
				else
					resultBits.append(impinjEncodeDataDetailedResult.encodeBinary());
				
		    	if (customList == null)
				   LOGGER.info(" customList not set");
				else
		   			 for (Custom field : customList)
			   			 	resultBits.append(field.encodeBinary());
		   		
		    	return resultBits;
		    }

		/**
		 * encodes the contents of this class into XML with the desired tag.
		 * 
		 * @return Content
		 */
		 	public Content encodeXML(String name, Namespace ns) {

				// The namespace argument is replaced, so every element here is written in the
				// fixed vendor namespace.
				ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
		   		Element element = new Element(name, ns);

			   	if (opSpecID == null){
			   		LOGGER.warn(" opSpecID not set");
					throw new MissingParameterException(" opSpecID not set");
				}
					element.addContent(opSpecID.encodeXML("OpSpecID", ns));		    
			    if (result == null){
			    	LOGGER.warn(" result not set");
					throw new MissingParameterException(" result not set");
				}
					element.addContent(result.encodeXML("Result", ns));		    
			    // A null EPCData stops encoding here, after the ID and result were already added
			    // to the element.
			    if (ePCData == null) {
				   LOGGER.info("ePCData not set");
				   throw new MissingParameterException("ePCData not set");
				} else {
					// EPCData and the detailed result are tagged with their simple class names,
					// which are the names decodeXML looks up.
					element.addContent(ePCData.encodeXML(ePCData.getClass().getSimpleName(), ns));
					
				}
			    if (impinjEncodeDataDetailedResult == null) {
				   LOGGER.info("impinjEncodeDataDetailedResult not set");
				} else {
					element.addContent(impinjEncodeDataDetailedResult.encodeXML(impinjEncodeDataDetailedResult.getClass().getSimpleName(), ns));
					
				}
			    if (customList == null) {
				   LOGGER.info("customList not set");
				} else {
						for (Custom field : customList) {
					
							// The tag is the class name with its package prefix stripped, so a
							// plain Custom is written as a Custom element.
							element.addContent(field.encodeXML(field.getClass().getName().replaceAll(field.getClass().getPackage().getName()+".", ""), ns));
				
						}
				}

		   		return element;

			}

	
		/**
		* decodes binary specific content from a binary LLRP message and fills the
		* corresponding member variables.
		* 
		* @param binary
		*            LLRPBitList
		*/
		protected void decodeBinarySpecific( LLRPBitList binary) {
			// position counts bits from the start of the specific content; each fixed-size field
			// advances it by its type's length().
			int position = 0;
			int tempLength = 0;
			
			vendorIdentifier = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
			position += UnsignedInteger.length();
			
			parameterSubtype = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
			position += UnsignedInteger.length();
			
			if (! vendorIdentifier.equals(VENDOR_ID) ) {
				LOGGER.error("custom vendor identifier -" + vendorIdentifier + "- does not match -"+VENDOR_ID+"-.");
			}
			if (! parameterSubtype.equals(PARAMETER_SUBTYPE) ) {
				LOGGER.error("custom subtype " + parameterSubtype + " identifier does not match "+PARAMETER_SUBTYPE+".");
			}
			
			// The ID and result sit at fixed offsets after the two identifiers, with widths from
			// UnsignedShort.length() and the enumeration's length().
			opSpecID = new UnsignedShort(binary.subList(position, UnsignedShort.length()));
			position += UnsignedShort.length();

			result = new ImpinjEncodeDataResultType(binary.subList(position, ImpinjEncodeDataResultType.length()));
			position += ImpinjEncodeDataResultType.length();

				// typeValue is reused for every later header peek in this method, including the
				// detailed result and the trailing Custom loop.
				SignedShort typeValue ;
				// a set first bit marks a TV-encoded parameter, otherwise it is TLV-encoded
				if ( binary.get(position) == true ) {
					// TV header: the type is the 7 bits after the flag bit and no length is
					// stored, so tempLength is taken from EPCData.length() below.
					typeValue = new SignedShort(binary.subList(position + 1, 7));
				} else {
					// TLV header: the 10-bit type follows 6 reserved bits, and a 16-bit length in
					// bytes follows at offset 16; a length of 14 bytes gives tempLength 112 bits.
					typeValue = new SignedShort(binary.subList(position + 6, 10));
					// check length of parameter
					int tempByteLength = new UnsignedShort(binary.subList(position + 6 + 10, UnsignedShort.length())).toShort();
					tempLength = 8 * tempByteLength;
				}
				
				// Any other type only logs a warning, leaving ePCData null and position unchanged,
				// so the same bits are examined again as a possible detailed result or Custom.
				if ( typeValue.equals(EPCData.TYPENUM) ) {
					if ( binary.get(position) == true ) {
						tempLength = EPCData.length();
					}

					ePCData = new EPCData(binary.subList(position, tempLength));
					position += tempLength;
				} else 
					LOGGER.warn("parameter " + ePCData+ " not set but it is not optional");
				
			// The detailed result is optional, so its header is examined only when bits remain.
			if ( position < binary.length() ) {
				if ( binary.get(position) == true ) {
					typeValue = new SignedShort(binary.subList(position + 1, 7));
				} else {
					typeValue = new SignedShort(binary.subList(position + 6, 10));
					// check length of parameter
					int tempByteLength = new UnsignedShort(binary.subList(position + 6 + 10, UnsignedShort.length())).toShort();
					tempLength = 8 * tempByteLength;
				}
				if ( Custom.TYPENUM.equals(typeValue) ) {
					// Vendor and subtype directly follow the TLV header: the vendor starts 16 +
					// UnsignedShort.length() bits into the parameter, and the subtype starts one
					// UnsignedInteger further.
					UnsignedInteger vendor = new UnsignedInteger(binary.subList(position + 6 + 10 + UnsignedShort.length(), UnsignedInteger.length()));
					UnsignedInteger subType = new UnsignedInteger(binary.subList(position + 6 + 10 + UnsignedShort.length() + UnsignedInteger.length(), UnsignedInteger.length()));
					// A Custom with another vendor or subtype is not consumed here and is left for
					// the generic Custom loop below.
					if ( vendor.equals(ImpinjEncodeDataDetailedResult.VENDOR_ID)  && subType.equals(ImpinjEncodeDataDetailedResult.PARAMETER_SUBTYPE) ) {
						impinjEncodeDataDetailedResult = new ImpinjEncodeDataDetailedResult(binary.subList(position, tempLength));
						position += tempLength;				
					}
				}			
			}
			// Replaces any earlier list, so the result holds only the parameters found in these
			// bits.
			customList = new LinkedList<Custom>();
			
			while (position < binary.length()) {
				
					boolean atLeastOnce = false;
					// Only TLV headers are read here; a non-Custom type or a zero byte length
					// stops the loop, because position would otherwise not advance.
					typeValue = new SignedShort(binary.subList(position + 6, 10));
					// check length of parameter
					int tempByteLength = new UnsignedShort(binary.subList(position + 16, 16)).toShort();
					tempLength = 8 * tempByteLength;
					if ( typeValue != null &&  typeValue.equals(Custom.TYPENUM) && tempLength > 0 ) {
				
								Custom customParam = new Custom(binary.subList(position, tempLength));
								customList.add(customParam);
								position += tempLength;
								atLeastOnce = true;
							}
					if (!atLeastOnce) {
						// no parameter matched therefore we jump out of the loop
						break;
					}
						
					}
		}
		
		/**
		* decodes XML specific content from a XML LLRP message and fills the
		* corresponding member variables.
		* @param element
		*            Element
		*/
		public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element temp = null;
		List<Element> tempList = null;
		
			// OpSpecID and Result are looked up only in the element's own namespace; an absent
			// child leaves the field unchanged.
			temp = element.getChild("OpSpecID", element.getNamespace());
			if (temp != null) {
				opSpecID = new UnsignedShort(temp);
			}
			temp = element.getChild("Result", element.getNamespace());
			if (temp != null) {
				result = new ImpinjEncodeDataResultType(temp);
			}
			// EPCData is searched for first in the element's namespace and then in the llrp
			// namespace.
			temp = element.getChild("EPCData", element.getNamespace());
			if (temp == null) {
				// try llrp namespace
				Namespace llrpns = Namespace.getNamespace("llrp",
						"http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
				temp = element.getChild("EPCData", llrpns);
			}
			// Unlike the fields above, a missing EPCData ends decoding with
			// MissingParameterException; the ID and result read so far stay set.
			if (temp == null) {
				LOGGER.warn("ImpinjEncodeDataResult misses non optional parameter of type ePCData");
				throw new MissingParameterException("ImpinjEncodeDataResult misses non optional parameter of type ePCData");
			} else {
				ePCData = new EPCData(temp);
				LOGGER.info("setting parameter ePCData for parameter ImpinjEncodeDataResult");
			}
			// The same two-namespace lookup applies to the detailed result.
			temp = element.getChild("ImpinjEncodeDataDetailedResult", element.getNamespace());
			if (temp == null) {
				// try llrp namespace
				Namespace llrpns = Namespace.getNamespace("llrp",
						"http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
				temp = element.getChild("ImpinjEncodeDataDetailedResult", llrpns);
			}
			// Absence is only logged, and the field stays as it was, null on a new object.
			if (temp == null) {
				LOGGER.info("ImpinjEncodeDataResult misses non optional parameter of type impinjEncodeDataDetailedResult");
			} else {
				impinjEncodeDataDetailedResult = new ImpinjEncodeDataDetailedResult(temp);
				LOGGER.info("setting parameter impinjEncodeDataDetailedResult for parameter ImpinjEncodeDataResult");
			}

		
			// The list is replaced, not appended to, so decoding twice does not duplicate entries.
			customList = new LinkedList<Custom>();
			tempList = element.getChildren("Custom", element.getNamespace());
			// The llrp namespace is searched only when none were found in the element's namespace,
			// so children in both namespaces are not combined.
			if (tempList == null || tempList.isEmpty()) {
				// try llrp namespace
	    		Namespace llrpns = Namespace.getNamespace("llrp",
						"http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
				tempList = element.getChildren("Custom", llrpns);
			}

			if (tempList == null || tempList.isEmpty()) {
				
				LOGGER.info("ImpinjEncodeDataResult misses optional parameter of type customList");
					
				
			} else {
					for (Element e : tempList) {
						
							customList.add(new Custom(e));
							LOGGER.debug("adding Custom to customList ");
						}
			}
		}


		

		/**
		* set opSpecID
		*
		* @param opSpecID UnsignedShort 
		*/
		public void setOpSpecID(UnsignedShort opSpecID) {
			this.opSpecID = opSpecID;
		}

		/**
		* set result
		*
		* @param result ImpinjEncodeDataResultType 
		*/
		public void setResult(ImpinjEncodeDataResultType result) {
			this.result = result;
		}

		/**
		* set ePCData
		*
		* @param ePCData EPCData 
		*/
		public void setEPCData(EPCData ePCData) {
			this.ePCData = ePCData;
		}

		/**
		* set impinjEncodeDataDetailedResult
		*
		* @param impinjEncodeDataDetailedResult ImpinjEncodeDataDetailedResult 
		*/
		public void setImpinjEncodeDataDetailedResult(ImpinjEncodeDataDetailedResult impinjEncodeDataDetailedResult) {
			this.impinjEncodeDataDetailedResult = impinjEncodeDataDetailedResult;
		}

		/**
    	* set customList
    	*
    	* @param customList Custom 
    	*/
    	public void setCustomList(List<Custom> customList) {
    		this.customList = customList;
    	}

		/**
		* get opSpecID
		*
		* @return opSpecID  as UnsignedShort
		*/
		public UnsignedShort getOpSpecID() {
				return this.opSpecID;
		}

		/**
		* get result
		*
		* @return result  as ImpinjEncodeDataResultType
		*/
		public ImpinjEncodeDataResultType getResult() {
				return this.result;
		}

		/**
		* get ePCData
		*
		* @return ePCData  as EPCData
		*/
		public EPCData getEPCData() {
				return this.ePCData;
		}

		/**
		* get impinjEncodeDataDetailedResult
		*
		* @return impinjEncodeDataDetailedResult  as ImpinjEncodeDataDetailedResult
		*/
		public ImpinjEncodeDataDetailedResult getImpinjEncodeDataDetailedResult() {
				return this.impinjEncodeDataDetailedResult;
		}

		/**
    	* get customList
    	*
    	*  @return customList  Custom
    	*/
    	public List<Custom> getCustomList() {
			return this.customList;
    	}

		/**
		* add a Custom to this Parameter.
		*/
		public void addToCustomList(Custom custom) {
    		// The list can be null after setCustomList(null), so it is created before the add.
    		if (customList == null) {
    			customList = new LinkedList<Custom>();
    		}
    		customList.add(custom);
    	}
    
		/**
    	* Get the length of the ImpinjEncodeDataResult Parameter
    	* 
    	*
    	* @return the length of the Parameter in bits as an Integer
    	*/
    	public static Integer length() {
    		// The parameter has no fixed bit length because its optional parts and nested list
    		// vary, and this method returns 0 in every case.
    		return 0;
    	}

		public String getName() {
	                 return "ImpinjEncodeDataResult";                    
		}


	


}
