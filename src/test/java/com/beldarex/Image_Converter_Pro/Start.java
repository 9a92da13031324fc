package com.beldarex.Image_Converter_Pro;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on a 1280x800 screen with the folder -Dhome as the device's external storage, taps
 * the points of -Dtaps ("x,y;x,y", or "x,y>x2,y2" for a drag) and saves the last frame to
 * target/screen.png. Run it with the README's command; surefire's defaults skip it in `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen_Shadow.class, qualifiers = "w1280dp-h800dp-land")
public class Start
{
	@Test
	public void Run() throws Exception
	{
		String home = System.getProperty("home");
		if(home != null) {ShadowEnvironment.setExternalStorageDirectory(Paths.get(home).toAbsolutePath());}
		Environment.getExternalStorageDirectory().mkdirs();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameView view = (GameView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		Screen_Shadow.Screen screen = ((Screen_Shadow)Shadow.extract(view)).Screen();
		screen.Show();
		screen.Wait_Frames(3);

		String taps = System.getProperty("taps", "");
		for(String tap : taps.split(";"))
		{
			if(tap.isEmpty()) {continue;}
			String[] ends = tap.split(">");
			String[] from = ends[0].split(",");
			String[] to = ends[ends.length - 1].split(",");
			screen.Drag(Integer.parseInt(from[0].trim()), Integer.parseInt(from[1].trim()),
					Integer.parseInt(to[0].trim()), Integer.parseInt(to[1].trim()));
		}
		screen.Wait_Frames(3);

		File out = new File("target/screen.png").getAbsoluteFile();
		try(FileOutputStream file = new FileOutputStream(out)) {screen.Frame().compress(Bitmap.CompressFormat.PNG, 100, file);}
		screen.Hide();
		System.out.println("Start: screen saved to " + out);
	}
}
