package com.fenrovel.xml.vtd;

import com.fenrovel.xml.vtd.exception.VTDNavParserException;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * IParser over VTD-XML, parsed without namespaces; the cursor starts on the root element.
 */
public class VTDNavParser implements IParser {

    private final VTDNav nav;

    public VTDNavParser(File file) throws VTDNavParserException {
        this.nav = parse(readFile(file));
    }

    public VTDNavParser(String xml) throws VTDNavParserException {
        try {
            this.nav = parse(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new VTDNavParserException(e);
        }
    }

    private static byte[] readFile(File file) throws VTDNavParserException {
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new VTDNavParserException(e);
        }
    }

    private static VTDNav parse(byte[] data) throws VTDNavParserException {
        try {
            VTDGen gen = new VTDGen();
            gen.setDoc(data);
            gen.parse(false);
            return gen.getNav();
        } catch (Exception e) {
            throw new VTDNavParserException(e);
        }
    }

    @Override
    public String getCurrentTagName() throws VTDNavParserException {
        try {
            return nav.toRawString(nav.getCurrentIndex());
        } catch (NavException e) {
            throw new VTDNavParserException(e);
        }
    }

    @Override
    public boolean toFirstChild(String name) throws VTDNavParserException {
        try {
            return nav.toElement(VTDNav.FIRST_CHILD, name);
        } catch (NavException e) {
            throw new VTDNavParserException(e);
        }
    }

    @Override
    public boolean toNext(String name) throws VTDNavParserException {
        try {
            return nav.toElement(VTDNav.NEXT_SIBLING, name);
        } catch (NavException e) {
            throw new VTDNavParserException(e);
        }
    }

    @Override
    public boolean toParent() throws VTDNavParserException {
        try {
            return nav.toElement(VTDNav.PARENT);
        } catch (NavException e) {
            throw new VTDNavParserException(e);
        }
    }

    @Override
    public String getText() throws VTDNavParserException {
        try {
            int index = nav.getText();
            return index == -1 ? null : nav.toString(index);
        } catch (NavException e) {
            throw new VTDNavParserException(e);
        }
    }
}
