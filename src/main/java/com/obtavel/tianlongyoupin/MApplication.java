/*
 * Runs once at process start and fills shared state that the screens read later: the version name
 * sent in request bodies, the global image loader, and the screen width in pixels.
 */
package com.obtavel.tianlongyoupin;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtavel.tianlongyoupin.common.AppConstants;

public class MApplication extends Application {

    public static String versionName;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If the lookup fails, the field stays null, and request bodies then carry "andnull"
            // as their Version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppConstants.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
