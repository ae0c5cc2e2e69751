package com.fenrovel.xml.vtd;

import com.fenrovel.xml.vtd.exception.VTDNavParserException;

/**
 * A cursor over the elements of a parsed document.
 */
public interface IParser {

    String getCurrentTagName() throws VTDNavParserException;

    /**
     * Moves to the first child element of that name; the cursor stays put when there is none.
     */
    boolean toFirstChild(String name) throws VTDNavParserException;

    /**
     * Moves to the next sibling element of that name; the cursor stays put when there is none.
     */
    boolean toNext(String name) throws VTDNavParserException;

    boolean toParent() throws VTDNavParserException;

    /**
     * The current element's text with entities resolved, or null when it has none.
     */
    String getText() throws VTDNavParserException;
}
