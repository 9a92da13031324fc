/*
 * Checks that Back2d's stepped pixel collision, in both its plain and positioned forms, still
 * finds a sprite whose only set pixels lie below its top row.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.PixelFormat;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Back2d's pixel collisions, sampled every size pixels across and down the overlap.
 */
@RunWith(RobolectricTestRunner.class)
public class Back2dTest
{
	@Test
	public void A_Stepped_Pixel_Collision_Samples_Lower_Rows()
	{
		Back2d back2d = new Back2d(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder(), null, PixelFormat.RGBA_8888);
		Sprite solid = SfxTest.Numbered(4, 4);
		java.util.Arrays.fill(solid.data, 1);
		// only row 2 has pixels
		Sprite line = SfxTest.Numbered(4, 4);
		// i / 4 is the row in a 4-wide sprite, so indices 8 to 11 are 1 and the other twelve are
		// 0.
		for(int i = 0; i < 16; i++) {line.data[i] = (i / 4 == 2) ? 1 : 0;}
		solid.Visible = line.Visible = 1;

		// With a step of 2, only row 2 can give a hit, so these pass only if the sampling reaches
		// that row.
		assertTrue(back2d.Sprite_Collision_BIT(solid, line, 2));
		assertTrue(back2d.Sprite_Collision_BIT(solid, 0, 0, line, 0, 0, 2));
	}
}
