package com.fenrovel.common.data.simple.parent;

/**
 * A bean that is sent as a method call.
 */
public abstract class SimpleMethod extends KnownData {
}
