/*
 * Signals a Content-Range header that could not be used, keeping the raw header text in a public
 * field for whoever catches it.
 */
package com.google.android.gms.internal.ads;

final class InvalidContentRangeException extends HttpDataSourceException {
    public final String contentRangeHeader;

    public InvalidContentRangeException(String contentRangeHeader, DataSpec spec) {
        // String.valueOf turns a null header into the text "null" instead of throwing.
        super("Invalid content range: " + String.valueOf(contentRangeHeader), spec, 1);
        this.contentRangeHeader = contentRangeHeader;
    }
}
