// Stand-in for pdfium's PdfDocument (not served by Maven Central): the descriptor and password it
// was opened with.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public final class PdfDocument {
    public final ParcelFileDescriptor fd;
    public final String password;

    public PdfDocument(ParcelFileDescriptor fd, String password) {
        this.fd = fd;
        this.password = password;
    }
}
