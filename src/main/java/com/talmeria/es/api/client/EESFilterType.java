package com.talmeria.es.api.client;

/**
 * Filter clause kinds; each constant name mirrors its lower-case label.
 */
public enum EESFilterType {
    /**
     * must
     */
    MUST,
    /**
     * must not
     */
    MUST_NOT,
    /**
     * should
     */
    SHOULD;
}
