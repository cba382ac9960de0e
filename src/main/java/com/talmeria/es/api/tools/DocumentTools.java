/*
 * Builds document ids by joining the given parts with hyphens.
 */
package com.talmeria.es.api.tools;

import com.google.common.base.Joiner;

public class DocumentTools {

    /**
     * Nulls become "*", so (7, null, "en") yields "7-*-en".
     */
    public static String makeDocumentId(Object ... values) {
        return Joiner.on("-").useForNull("*").join(values);
    }
}
