/*
 * Starts the stub shop server and sets shop.server to its url before building MainActivity. It
 * then steps the paused main looper until the data status view stops being visible, or 15 seconds
 * pass without failing. Last, it prints the shown texts of the window, the home list's row count
 * and the number of banner dots, and draws the window into a PNG.
 */
package com.obtavel.tianlongyoupin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;

import stub.ShopServer;

/**
 * The start command (README): runs the stub server and the launcher activity under Robolectric, the app's host
 * here, pointed at the stub, then prints what the home screen shows and saves a screenshot under target/.
 * Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2200dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when the port property is unset or not a number.
        ShopServer server = new ShopServer(Integer.getInteger("port", 0));
        server.start();
        // Set before buildActivity, so the value is in place when the activity's setup runs.
        System.setProperty("shop.server", server.url());
        System.out.println("stub server: " + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View statusView = activity.findViewById(R.id.data_status);
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        // poll waits up to 50 ms for posted work and idle runs what is due. The loop ends at the
        // deadline without failing, so the printout shows whatever state was reached.
        while (statusView.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            looper.poll(50);
            looper.idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("home screen shows:");
        print(root);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_home_list);
        RadioGroup dots = (RadioGroup) activity.findViewById(R.id.focusPoint);
        System.out.println("list rows (refresh header, banner, goods, footer): " + list.getAdapter().getItemCount());
        System.out.println("banners: " + dots.getChildCount());
        try {
            // Sized from the decor view's layout; under NATIVE graphics mode the draw yields real
            // pixels. Any failure, such as a zero size, is only printed, so the server is still
            // stopped.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Written under the buildDir property if set, otherwise under target relative to the
            // working directory.
            File file = new File(System.getProperty("buildDir", "target"), "home.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Exception e) {
            System.out.println("no screenshot: " + e);
        }
        server.stop();
    }

    private void print(View view) {
        // Hidden and zero-height views are skipped with their subtrees, so only text that takes up
        // space is printed.
        if (!view.isShown() || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
