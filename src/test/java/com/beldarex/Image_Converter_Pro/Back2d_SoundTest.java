/*
 * Runs Back2d_Sound on Robolectric's SoundPool and MediaPlayer shadows, giving every media source
 * a 1500 ms duration and keeping the last MediaPlayer created so its looping can be read. Set_Up
 * creates the sound object before each test and Stop deletes it after.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Effects and music through Robolectric's SoundPool and MediaPlayer, which take every source as
 * 1.5 seconds long; an image asset stands for the sound.
 */
@RunWith(RobolectricTestRunner.class)
public class Back2d_SoundTest
{
	private Back2d_Sound sound = new Back2d_Sound();
	private MediaPlayer made;

	@Before
	public void Set_Up()
	{
		// MediaInfo takes the duration in milliseconds and a preparation delay, here none.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// Each new player overwrites made, so after a Play it holds the player that call built.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made = player);
		sound.Create(4, RuntimeEnvironment.getApplication());
	}

	@After
	public void Stop()
	{
		sound.Delete();
	}

	@Test
	public void An_Effect_Lasts_Its_Playing_Time_And_Loops_As_Asked() throws Exception
	{
		// The length comes back as the 1500 ms the provider gives every source.
		assertEquals(1500, sound.Load_Sound("icon.png").length);

		Sound_FX fx = sound.Load_Sound(R.drawable.sys2);
		assertEquals(1, sound.Play(fx, Back2d_Sound.NORMAL, 2));
		// sound_player is private, so reflection reaches the SoundPool whose shadow recorded the
		// playback; its loop must be the 2 passed to Play.
		Field pool = Back2d_Sound.class.getDeclaredField("sound_player");
		pool.setAccessible(true);
		assertEquals(2, shadowOf((SoundPool)pool.get(sound)).getResourcePlaybacks(R.drawable.sys2).get(0).loop);
	}

	@Test
	public void Music_Loops_When_Asked_And_Fails_When_It_Cannot_Be_Prepared()
	{
		assertTrue(sound.Play(sound.Load_Music("icon.png"), 1));
		assertTrue(made.isLooping());

		Music broken = sound.Load_Music("icon.png");
		// An IOException registered for this asset's exact descriptor, offset and length makes the
		// shadow fail when that source is set, so Play must report false.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.file.getFileDescriptor(), broken.file.getStartOffset(),
				broken.file.getLength()), new IOException("not music"));
		assertFalse(sound.Play(broken, 0));
	}
}
