package org.weldalia.ltk.exceptions;

/**
 * Checked exception for a binary or XML message that does not describe a valid LLRP (sub) message.
 */
public class InvalidLLRPMessageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown, for instance, by LLRPEnumeration for an XML name that matches no entry.
     */
    public InvalidLLRPMessageException(String message) {
        super(message);
    }
}
