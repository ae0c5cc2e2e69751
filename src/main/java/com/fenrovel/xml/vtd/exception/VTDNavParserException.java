package com.fenrovel.xml.vtd.exception;

/**
 * A document that VTD-XML cannot read or navigate.
 */
public class VTDNavParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public VTDNavParserException(Throwable cause) {
        super(cause);
    }
}
