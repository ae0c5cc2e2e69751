/*
 * Plain holder for a protocol error's key, code, message and content strings. Every field stays
 * null until its setter is called, and no value is checked or formatted.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.utils.Cross;

public class ProtocolError implements Cross {
    private String key;
    private String code;
    private String message;
    private String content;

    public String getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public String getKey() {
        return this.key;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
