// Stand-in for the support library's ExifInterface (com.android.support:exifinterface, named by
// Picasso 2.71828's POM and not on Maven Central). Picasso only calls new ExifInterface(path) and
// getAttributeInt("Orientation", 1); this delegates them to the platform android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    public static final String TAG_ORIENTATION = "Orientation";

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
