package com.fenrovel.common.utils.jabber;

/**
 * An address that names its domain.
 */
public interface IDomain {
   String getDomain();
}
