package com.google.android.gms.internal.ads;

final class oo0 extends no {
    public final String l;

    public oo0(String contentLengthHeader, ko spec) {
        // String.valueOf turns a null header into the text "null" instead of throwing.
        super("Invalid content range: " + String.valueOf(contentLengthHeader), spec, 1);
        this.l = contentLengthHeader;
    }
}
