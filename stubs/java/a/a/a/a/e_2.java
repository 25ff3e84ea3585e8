package a.a.a.a;

import cz.msebera.android.httpclient.Header;

/**
 * The app's name for a response header: holds one header of android-async-http 1.4.9.
 */
public class e_2 {

    public final Header header;

    public e_2(Header header) {
        this.header = header;
    }

    public static e_2[] a(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] wrapped = new e_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            wrapped[i] = new e_2(headers[i]);
        }
        return wrapped;
    }
}
