/*
 * Boots the app under Robolectric as a launcher would, waits for the home rows to fill, then
 * reports what they show. The launcher activity is found through the package manager rather than
 * named, so whichever activity the manifest marks as launcher is the one started. Output goes to
 * standard out and to a PNG drawn from the window.
 */
package com.dralavia.tmkoc;


import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android's part, played by Robolectric. The manifest's Application, then the launcher
 * activity, on the web API stand-in; once the last row shows its first image, prints the titles
 * that each row shows and writes target/start.png. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApi.start();
        // Restricting the query to this package keeps other launcher entries out, and the first
        // match is taken.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        int[] rows = {R.id.list_comedy_1, R.id.list_comedy_2, R.id.list_comedy_3};
        RecyclerView last = activity.findViewById(rows[2]);
        // The wait ends only when the third row's first child has an image set, which means its
        // data arrived and at least one thumbnail was delivered.
        TestApi.idleUntil(() -> last.getAdapter() != null && last.getChildCount() > 0
                && ((ImageView) last.getChildAt(0).findViewById(R.id.img_profile)).getDrawable() != null);
        for (int row : rows) {
            RecyclerView list = activity.findViewById(row);
            System.out.println("Row " + activity.getResources().getResourceEntryName(row) + ":");
            // getChildCount counts laid-out children, so only each row's visible items are
            // printed, not every item of its adapter.
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() has given it; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the file
        // even if compress fails.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }
}
