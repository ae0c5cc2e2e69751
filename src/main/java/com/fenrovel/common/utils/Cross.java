package com.fenrovel.common.utils;

/**
 * Marks the types that cross between the app's layers (tasks, listeners, protocol data).
 */
public interface Cross {
}
