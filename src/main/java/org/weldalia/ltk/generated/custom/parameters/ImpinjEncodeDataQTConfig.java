/*
 * Holds a vendor-extension LLRP Custom parameter with three enumerated settings (data profile,
 * access range, persistence) followed by any number of nested Custom parameters, and converts it
 * to and from the LLRP binary and XML forms. encodeBinarySpecific writes the vendor identifier,
 * the subtype, the three enumerations in a fixed order and then each nested Custom.
 * decodeBinarySpecific reads them back in the same order, so the two methods must be changed
 * together. encodeXML throws if an enumeration is missing, while decodeXML accepts its absence and
 * leaves that field unchanged.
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
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTAccessRange;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTDataProfile;
import org.weldalia.ltk.generated.custom.enumerations.ImpinjQTPersistence;
import org.weldalia.ltk.generated.parameters.Custom;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedShort;

public class ImpinjEncodeDataQTConfig  extends Custom{


	  /**
	   * Together these identify this parameter: the no-argument and Element constructors copy them
	   * into the inherited vendorIdentifier and parameterSubtype, and decodeBinarySpecific
	   * compares the decoded values against them.
	   */
	  public final static UnsignedInteger PARAMETER_SUBTYPE = new UnsignedInteger(1511);
	  public final static UnsignedInteger VENDOR_ID = new UnsignedInteger(25882);
	  
	  private static final Logger LOGGER = Logger
	       .getLogger(ImpinjEncodeDataQTConfig.class);
	  
	
	    protected ImpinjQTDataProfile dataProfile;

	    protected ImpinjQTAccessRange accessRange;

	    protected ImpinjQTPersistence persistence;

	    /**
	     * Nested Custom parameters that follow the three enumerations; setCustomList can make this
	     * null, in which case both encoders skip it and addToCustomList recreates it.
	     */
	    private List<Custom> customList;
	    
	    public ImpinjEncodeDataQTConfig() {
		  super();
		  customList = new LinkedList<Custom>();
		  
		  vendorIdentifier = VENDOR_ID;
	      parameterSubtype = PARAMETER_SUBTYPE;
	    }

	    /**
	     * Does not preset vendorIdentifier or parameterSubtype; decodeBinarySpecific assigns both
	     * from the first bits it reads.
	     */
	    public ImpinjEncodeDataQTConfig(LLRPBitList list) {
		  super();
	      customList = new LinkedList<Custom>();
	  
		  decodeBinary(list);
	    }

	    /**
	     * Presets the identifiers because decodeXML reads only child elements and never assigns
	     * them.
	     */
	    public ImpinjEncodeDataQTConfig(Element element)
	    	throws InvalidLLRPMessageException {
		  super();
		  customList = new LinkedList<Custom>();
	  	
	      vendorIdentifier = VENDOR_ID;
	  	  parameterSubtype = PARAMETER_SUBTYPE;
	  	  decodeXML(element);
	    }
	    
	    /**
	     * Reinterprets a generic Custom by encoding it to bits and decoding those bits as this
	     * type; a Custom with another vendor or subtype still decodes and only logs an error.
	     */
	    public ImpinjEncodeDataQTConfig(Custom custom) {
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
		    	
		   		// Output order must match decodeBinarySpecific: vendor identifier, subtype, data
		   		// profile, access range, persistence, then each nested Custom in list order.
		   		LLRPBitList resultBits = new LLRPBitList();

		    	if (vendorIdentifier == null)
				   LOGGER.warn(" vendorIdentifier not set");
				
		   			 resultBits.append(vendorIdentifier.encodeBinary());
		   		if (parameterSubtype == null)
		   			 LOGGER.warn(" parameterSubtype not set");
		   		
		   			 resultBits.append(parameterSubtype.encodeBinary());
		    	if (dataProfile == null)
				   LOGGER.warn(" dataProfile not set");
				
		   			 resultBits.append(dataProfile.encodeBinary());
		    	if (accessRange == null)
				   LOGGER.warn(" accessRange not set");
				
		   			 resultBits.append(accessRange.encodeBinary());
		    	if (persistence == null)
				   LOGGER.warn(" persistence not set");
				
		   			 resultBits.append(persistence.encodeBinary());
		    	// A null list is logged and adds no bits, so the output ends after the persistence
		    	// field.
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

				// The namespace argument is replaced, so this element and every child, including
				// nested Custom elements, is written in the fixed vendor namespace.
				ns = Namespace.getNamespace("Impinj", "http://developer.impinj.com/ltk/schema/encoding/xml/1.18");
		   		Element element = new Element(name, ns);

			   	// Unlike the binary encoder, XML encoding stops with MissingParameterException as
			   	// soon as a required enumeration is missing.
			   	if (dataProfile == null){
			   		LOGGER.warn(" dataProfile not set");
					throw new MissingParameterException(" dataProfile not set");
				}
					element.addContent(dataProfile.encodeXML("DataProfile", ns));		    
			    if (accessRange == null){
			    	LOGGER.warn(" accessRange not set");
					throw new MissingParameterException(" accessRange not set");
				}
					element.addContent(accessRange.encodeXML("AccessRange", ns));		    
			    if (persistence == null){
			    	LOGGER.warn(" persistence not set");
					throw new MissingParameterException(" persistence not set");
				}
					element.addContent(persistence.encodeXML("Persistence", ns));		    
			    if (customList == null) {
				   LOGGER.info("customList not set");
				} else {
						for (Custom field : customList) {
					
							// The tag name is the class name with its package removed, e.g.
							// org.weldalia.ltk.generated.parameters.Custom becomes Custom.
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
			// position is a bit offset into binary; each fixed-size field advances it by its
			// type's length(), so the next field starts right after it.
			int position = 0;
			int tempLength = 0;
			
			vendorIdentifier = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
			position += UnsignedInteger.length();
			
			parameterSubtype = new UnsignedInteger(binary.subList(position, UnsignedInteger.length()));
			position += UnsignedInteger.length();
			
			// A mismatch is only logged; decoding continues and the decoded identifiers stay in
			// the fields.
			if (! vendorIdentifier.equals(VENDOR_ID) ) {
				LOGGER.error("custom vendor identifier -" + vendorIdentifier + "- does not match -"+VENDOR_ID+"-.");
			}
			if (! parameterSubtype.equals(PARAMETER_SUBTYPE) ) {
				LOGGER.error("custom subtype " + parameterSubtype + " identifier does not match "+PARAMETER_SUBTYPE+".");
			}
			
			dataProfile = new ImpinjQTDataProfile(binary.subList(position, ImpinjQTDataProfile.length()));
			position += ImpinjQTDataProfile.length();

			accessRange = new ImpinjQTAccessRange(binary.subList(position, ImpinjQTAccessRange.length()));
			position += ImpinjQTAccessRange.length();

			persistence = new ImpinjQTPersistence(binary.subList(position, ImpinjQTPersistence.length()));
			position += ImpinjQTPersistence.length();

			// Replaces any earlier list, so the result holds only the parameters found in these
			// bits.
			customList = new LinkedList<Custom>();
			
			while (position < binary.length()) {
				
					boolean atLeastOnce = false;
					// Reads an LLRP TLV header in place: the 10-bit type at offset 6 and the
					// 16-bit byte length at offset 16. That length spans the whole parameter, so
					// 20 bytes gives tempLength 160, and the Custom is cut from position to
					// position + 160.
					SignedShort typeValue = new SignedShort(binary.subList(position + 6, 10));
					// check length of parameter
					int tempByteLength = new UnsignedShort(binary.subList(position + 16, 16)).toShort();
					tempLength = 8 * tempByteLength;
					// A zero length would never advance position, so it ends the loop, as a
					// non-Custom type does; any bits that remain are not decoded.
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
		
			// Each child is looked up only in the element's own namespace; a missing child raises
			// no error and leaves the field unchanged, which is null on a new object.
			temp = element.getChild("DataProfile", element.getNamespace());
			if (temp != null) {
				dataProfile = new ImpinjQTDataProfile(temp);
			}
			temp = element.getChild("AccessRange", element.getNamespace());
			if (temp != null) {
				accessRange = new ImpinjQTAccessRange(temp);
			}
			temp = element.getChild("Persistence", element.getNamespace());
			if (temp != null) {
				persistence = new ImpinjQTPersistence(temp);
			}

		
			// The list is replaced, not appended to, so decoding into the same object twice does
			// not duplicate entries.
			customList = new LinkedList<Custom>();
			tempList = element.getChildren("Custom", element.getNamespace());
			// The fallback namespace is searched only when none were found in the element's
			// namespace, so Custom children split across both namespaces are not combined.
			if (tempList == null || tempList.isEmpty()) {
				// try llrp namespace
	    		Namespace llrpns = Namespace.getNamespace("llrp",
						"http://www.weldalia.org/ltk/schema/core/encoding/xml/1.0");
				tempList = element.getChildren("Custom", llrpns);
			}

			// An empty result is not an error; the list just stays empty.
			if (tempList == null || tempList.isEmpty()) {
				
				LOGGER.info("ImpinjEncodeDataQTConfig misses optional parameter of type customList");
					
				
			} else {
					for (Element e : tempList) {
						
							customList.add(new Custom(e));
							LOGGER.debug("adding Custom to customList ");
						}
			}
		}


		

		/**
		* set dataProfile
		*
		* @param dataProfile ImpinjQTDataProfile 
		*/
		public void setDataProfile(ImpinjQTDataProfile dataProfile) {
			this.dataProfile = dataProfile;
		}

		/**
		* set accessRange
		*
		* @param accessRange ImpinjQTAccessRange 
		*/
		public void setAccessRange(ImpinjQTAccessRange accessRange) {
			this.accessRange = accessRange;
		}

		/**
		* set persistence
		*
		* @param persistence ImpinjQTPersistence 
		*/
		public void setPersistence(ImpinjQTPersistence persistence) {
			this.persistence = persistence;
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
		* get dataProfile
		*
		* @return dataProfile  as ImpinjQTDataProfile
		*/
		public ImpinjQTDataProfile getDataProfile() {
				return this.dataProfile;
		}

		/**
		* get accessRange
		*
		* @return accessRange  as ImpinjQTAccessRange
		*/
		public ImpinjQTAccessRange getAccessRange() {
				return this.accessRange;
		}

		/**
		* get persistence
		*
		* @return persistence  as ImpinjQTPersistence
		*/
		public ImpinjQTPersistence getPersistence() {
				return this.persistence;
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
    	* Get the length of the ImpinjEncodeDataQTConfig Parameter
    	* 
    	*
    	* @return the length of the Parameter in bits as an Integer
    	*/
    	public static Integer length() {
    		// The parameter has no fixed bit length because the nested list varies in size, and
    		// this method returns 0 in every case.
    		return 0;
    	}

		public String getName() {
	                 return "ImpinjEncodeDataQTConfig";                    
		}


	


}
