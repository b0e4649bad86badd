package org.weldalia.ltk.exceptions;

/**
 * Unchecked exception for a required field or sub-parameter that is not set, thrown while encoding
 * or decoding XML.
 */
public class MissingParameterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so encodeXML, which declares no exceptions, can still throw it.
     */
    public MissingParameterException(String message) {
        super(message);
    }
}
