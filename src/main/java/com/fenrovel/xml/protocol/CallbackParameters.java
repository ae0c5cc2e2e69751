/*
 * Ordered list of DDAction callback values; getParameter returns the first, or null when empty,
 * and toArray copies the list into a new array.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.xml.protocol.action.DDAction;

import java.util.ArrayList;
import java.util.List;

public class CallbackParameters implements ICallbackParameters {
    private List actions;

    public CallbackParameters() {
        super();
        this.actions = new ArrayList();
    }

    public CallbackParameters(DDAction action) {
        this();
        addParameter(action);
    }

    public void addParameter(DDAction action) {
        this.actions.add(action);
    }

    /**
     * A value that is not a DDAction makes the cast throw ClassCastException.
     */
    public void addParameter(Object o) {
        addParameter((DDAction) o);
    }

    public DDAction getParameter() {
        return this.actions.size() > 0 ? (DDAction) this.actions.get(0) : null;
    }

    public DDAction[] toArray() {
        return (DDAction[]) this.actions.toArray(new DDAction[this.actions
                .size()]);
    }

}
