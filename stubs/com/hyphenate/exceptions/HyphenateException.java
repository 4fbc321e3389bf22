package com.hyphenate.exceptions;

/**
 * Stand-in for the Easemob SDK's HyphenateException: a refused client call with its error code.
 */
public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String message) {
        super(message);
    }
}
