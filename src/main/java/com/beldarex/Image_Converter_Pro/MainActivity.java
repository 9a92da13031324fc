/*
 * Runs the app as one fullscreen, landscape, screen-on activity whose content is a GameView, and
 * tracks storage access in PERMISSIONS. PERMISSIONS is 0 until read access is seen as granted,
 * then PERMISSION_DISK_ACCESS. Below API 23, where runtime checks are not used, it is
 * PERMISSION_ALL.
 */
package com.beldarex.Image_Converter_Pro;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {
	public static final int PERMISSION_ALL = 255;
	public static final int PERMISSION_DISK_ACCESS = 1;
	public int PERMISSIONS;

    private GameView gv = null;

    @Override
    public void onCreate(Bundle bundle) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(bundle);

        PERMISSIONS = 0;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					PERMISSIONS = PERMISSION_DISK_ACCESS;
				}

		} else {
			PERMISSIONS = PERMISSION_ALL;
		}

        Window window = getWindow();
        // Android requires requestWindowFeature to run before setContentView, so the window is set
        // up before the GameView is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gv = new GameView(this, window, this);
        setContentView(gv);
    }
    
	/**
	 * Requests read and write access together; the answer arrives later in
	 * onRequestPermissionsResult, so on API 23 and up PERMISSIONS is unchanged when this returns.
	 */
	public void Ask_Permission(int per) {
    	if (android.os.Build.VERSION.SDK_INT >= 23) {
			// ask for permission
			if (per == PERMISSION_DISK_ACCESS) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// The request code must match the case handled in onRequestPermissionsResult.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
																			Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_DISK_ACCESS);
				}
			}
		} else {
			PERMISSIONS = PERMISSION_ALL;
		}
	}
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] per, int[] result) {
		super.onRequestPermissionsResult(requestCode, per, result);
		switch (requestCode) {
			case PERMISSION_DISK_ACCESS: 	// read and write external storage
				// Only the first result, read access, sets the flag; a denial leaves PERMISSIONS
				// as it was.
				if ((result.length > 0) && (result[0] == PackageManager.PERMISSION_GRANTED)) {
					PERMISSIONS = MainActivity.PERMISSION_DISK_ACCESS;
				}
				break;
			default:
				break;
		}
	}

    /**
     * True for large and extra-large screens, since the size bits are compared with
     * SCREENLAYOUT_SIZE_LARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * Without a call to super, back does not finish the activity.
     */
    @Override
    public void onBackPressed() {
        // back button is ignored
    }
    
    @Override
    protected void onDestroy() {
		// The GameView shuts down before the activity's own teardown.
		gv.G_Shut();
        super.onDestroy();
    }
}
