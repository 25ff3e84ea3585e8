package android.support.b;

import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * The app's name for multidex: hands on to multidex 1.0.3.
 */
public class a_2 {

    public static void a(Context context) {
        MultiDex.install(context);
    }
}
