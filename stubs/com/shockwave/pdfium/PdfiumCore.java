// Stand-in for pdfium's PdfiumCore (not served by Maven Central): opening a document only keeps
// its descriptor and password; the renderer itself is not rebuilt.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public class PdfiumCore {
    /**
     * Opens and checks nothing, unlike pdfium, which parses the file natively.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) {
        return new PdfDocument(fd, password);
    }
}
