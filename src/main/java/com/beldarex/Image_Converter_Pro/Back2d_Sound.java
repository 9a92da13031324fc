/*
 * Plays short effects through a SoundPool and music through one MediaPlayer at a time. Every
 * loaded or copied Sound_FX and Music is kept in node so Delete can unload them, while channels
 * holds the effects currently counted as playing. The code tracks each effect's end itself: Play
 * sets pos to the clip length from MediaPlayer, and Update, called each frame, subtracts the time
 * the timer measured and marks the effect stopped once pos falls below 0. Create must run before
 * any other call.
 */
package com.beldarex.Image_Converter_Pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;

public class Back2d_Sound {
	private Context _context;
	private SoundPool sound_player;
	private MediaPlayer music_player, loader;
	public Node channels;
	private Node node;
	private Timer timer = new Timer();
	/**
	 * The Music last started by Play, cleared when a Playing check finds it finished or Stop_Music
	 * runs.
	 */
	private Music playing;
	public final static int RES = 0, ASSET = 1, STOP = 0, PLAY = 1, AFTER = 1,
			RESTART = 2, NORMAL = 0;

	@SuppressLint("NewApi")
	public int Create(int max_streams, Context cont) {
		if (Build.VERSION.SDK_INT >= 21)
			sound_player = new SoundPool.Builder().setMaxStreams(max_streams).build() ;
		else
			sound_player = new SoundPool(max_streams, AudioManager.STREAM_MUSIC, 0);
	
		_context = cont;
		node = new Node();
		channels = new Node();
		return 1;
	}

	// int max_streams (max playable sounds ) ,
	// AudioManager.STREAM_MUSIC (stream type music)
	// 0 (source quality)

	public int Delete() {
		Sound_FX test_sound;
		Music test_music;
		int index;
		int count;

		// With nothing loaded it returns early, once the players are released.
		if (node.Size() == 0) {
			sound_player.release();
			if (music_player != null)
				music_player.release();
			return 0;
		}

		// All streams are paused before their samples are unloaded.
		sound_player.autoPause();
		if (music_player != null)
			music_player.stop();
		count = node.Size();

		// channels holds extra entries for effects that node also holds, so it is emptied without
		// unloading anything.
		channels.Delete();
		node.First();
		index = 0;
		while (index < count) {
			// Id 0 holds sounds, any other id holds music; memory 2 marks a copy.
			if (node.Id() == 0) {
				test_sound = (Sound_FX) node.Item();
				// A copy shares the original's SoundPool id, so the id is unloaded once, by the
				// original.
				if (node.Item_Memory() != Node.COPY) {
					sound_player.unload(test_sound.data);
				}
			} else {
				test_music = (Music) node.Item();
				if (node.Item_Memory() != Node.COPY) {
					if (test_music.file != null)
					try {
						test_music.file.close();
						test_music.file = null;
					} catch (Exception e) {
					}
				}
			}
			node.Next();
			index++;
		}
		node.Delete();

		sound_player.release();
		if (music_player != null)
			music_player.release();
		return 1;
	}

	public Sound_FX Load_Sound(int resource) {
		Sound_FX fx = new Sound_FX();
		// A temporary MediaPlayer gives the clip length, which Update later counts down.
		loader = MediaPlayer.create(_context, resource);
		fx.length = loader.getDuration();
		loader.release();

		fx.data = sound_player.load(_context, resource, 1);
		// ch_used -1 means no stream has been started yet.
		fx.ch_used = -1;
		fx.vol = 1f;
		fx.state = STOP;
		node.Add(fx, 0, Node.MEMORY);

		return fx;
	}

	public Sound_FX Load_Sound(String s) {
		Sound_FX fx = new Sound_FX();

		// The descriptor is closed however the try ends.
		try (AssetFileDescriptor file = _context.getAssets().openFd(s)) {
			// The descriptor's length is in bytes, so a throwaway MediaPlayer gives the duration in
			// ms.
			loader = new MediaPlayer();
			loader.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			loader.prepare();
			fx.length = loader.getDuration();
			loader.release();

			fx.data = sound_player.load(file, 1);
		} catch (Exception e) {
			// A missing or unreadable asset gives no sound.
			return null;
		}

		fx.ch_used = -1;
		fx.vol = 1f;
		fx.state = STOP;
		node.Add(fx, 0, Node.MEMORY);

		return fx;
	}

	/**
	 * Gives a second handle on the same loaded sample with its own volume, state and countdown; it
	 * is stored as a copy so Delete does not unload the shared id.
	 */
	public Sound_FX Copy(Sound_FX sfx) {
		Sound_FX fx;
		if (sfx == null)
			return null;

		fx = new Sound_FX();
		fx.length = sfx.length;
		fx.data = sfx.data;
		fx.ch_used = -1;
		fx.vol = 1f;
		fx.state = STOP;
		node.Add(fx, 0, Node.COPY);
		return fx;
	}

	public int Stop(Sound_FX fx) {
		if (fx == null)
			return 0;

		if (fx.state == PLAY) {
			sound_player.stop(fx.ch_used);
			fx.state = STOP;
			fx.pos = -1;

			channels.Null_Node();
			if (channels.Search(fx)) {
				channels.Remove();
			}
			return 1;
		} else
			return 0;
	}

	public int Play(Sound_FX fx, int play, int loop) {
		if (fx == null)
			return 0;

		// Need to start the channel timer if its not already.
		if (channels.Size() == 0)
			timer.Start();

		// With NORMAL every call starts another stream and only the newest stream id is kept.
		// Otherwise a stopped effect starts; a playing one restarts with RESTART, or with AFTER
		// only once its countdown has run out. For example, AFTER on a 500 ms effect whose pos is
		// still 300 does nothing.
		if (play != NORMAL) {
			// If sound is not playing
			if (fx.state != PLAY) {
				// Left and right volume are both vol, priority 0, the given loop count and normal
				// rate 1.
				fx.ch_used = sound_player.play(fx.data, fx.vol, fx.vol, 0, loop, 1);
				channels.Add(fx, 0, Node.COPY);
				fx.state = PLAY;
				fx.pos = fx.length;
			} else
			// The sound is already playing if it as ended then RESTART otherwise
			// Play after.
			if (play == RESTART) {
				sound_player.stop(fx.ch_used);
				fx.ch_used = sound_player.play(fx.data, fx.vol, fx.vol, 0, loop, 1);
				fx.pos = fx.length;
			} else if (fx.pos <= 0) {
				sound_player.stop(fx.ch_used);
				fx.ch_used = sound_player.play(fx.data, fx.vol, fx.vol, 0, loop, 1);
				fx.pos = fx.length;
			}
		} else {
			fx.ch_used = sound_player.play(fx.data, fx.vol, fx.vol, 0, loop, 1);
			if (fx.state == STOP) {
				channels.Add(fx, 0, Node.COPY);
				fx.state = PLAY;
			}
			fx.pos = fx.length;
		}
		return 1;
	}

	private Sound_FX test_sound;

	/**
	 * The check comes before the subtraction, so an effect is stopped one Update after pos drops
	 * below zero. With pos 500 and 16 measured per frame, pos reaches -12 on the 32nd Update and
	 * the effect stops on the 33rd.
	 */
	public void Update() {
		int tmp = (int) timer.Stop();
		timer.Start();

		test_sound = (Sound_FX) channels.First();
		while (test_sound != null) {
			// Reduce the lenght of the sound on the channel.
			if ((test_sound.pos < 0)) {
				test_sound.state = STOP;
				channels.Remove();
			} else
				test_sound.pos -= tmp;
			test_sound = (Sound_FX) channels.Next();
		}
	}

	public boolean Set_Volume(Sound_FX fx, int f) {
		if (fx == null)
			return false;
		// f is a percentage, so 50 gives 0.5, and only a playing stream's volume changes at once.
		fx.vol = (float) 0.01 * f;
		if (fx.state == PLAY)
			sound_player.setVolume(fx.ch_used, fx.vol, fx.vol);

		return true;
	}

	public boolean Playing(Sound_FX fx) {
		if (fx == null)
			return false;

		if (fx.state == PLAY)
			return true;

		return false;
	}

	/**
	 * Stops every stream in channels and empties it; effects not counted there are untouched.
	 */
	public int Stop_Sound() {
		if (channels.Size() == 0)
			return 0;
		test_sound = (Sound_FX) channels.First();
		while (test_sound != null) {
			sound_player.stop(test_sound.ch_used);
			test_sound.state = STOP;
			test_sound.pos = -1;
			test_sound = (Sound_FX) channels.Next();
		}
		channels.Delete();
		return 1;
	}

	public Music Load_Music(int resource) {
		// Resource music keeps only the id; a MediaPlayer is built from it at each Play.
		Music music = new Music();
		music.data = resource;
		music.vol = 1f;

		node.Add(music, 1, Node.MEMORY);
		return music;
	}
	public Music Load_Music(String name) {
		Music music = new Music();

		try {
			// The asset descriptor stays open, since each Play reads from it, and Delete closes
			// it.
			music.file = _context.getAssets().openFd(name);
			music.data_type = ASSET;
		} catch (Exception e) {
			return null;
		}
		music.vol = 1f;

		node.Add(music, 1, Node.MEMORY);
		return music;
	}

	public boolean Play(Music music, int loop) {
		if (music == null)
			return false;

		// Starting any music stops and releases the current player first, so only one track plays
		// at once.
		if (music_player != null) {
			music_player.stop();
			music_player.release();
			music_player = null;
		}
		if (music.data_type == RES)
			music_player = MediaPlayer.create(_context, music.data);
		else {
			music_player = new MediaPlayer();
			try {
				music_player.setDataSource(music.file.getFileDescriptor(),music.file.getStartOffset(), music.file.getLength());
				music_player.prepare();
			} catch (IOException ex) {
				music_player.release();
				music_player = null;
			}
		}
		// MediaPlayer.create returns null on failure, and a player that could not be prepared is
		// dropped.
		if (music_player == null)
			return false;
		playing = music;

		// Any loop other than 0 plays the music over and over.
		music_player.setLooping(loop != 0);
		music_player.setVolume(music.vol, music.vol);
		music_player.start();

		return true;
	}

	public boolean Playing(Music music) {
		// Asking about a track other than the current one gives false even while music is heard.
		if (music != playing)
			return false;

		if (music_player == null)
			return false;

		if (music_player.isPlaying())
			return true;

		// A finished track is forgotten, so Pause, Resume and Stop_Music then return false.
		playing = null;
		return false;
	}

	public boolean Playing_Music() {
		if (playing == null)
			return false;

		if (music_player == null)
			return false;

		if (music_player.isPlaying())
			return true;

		playing = null;
		return false;
	}

	public boolean Pause() {
		if (playing == null)
			return false;

		if (music_player == null)
			return false;

		// playing stays set, so Resume can start again from the paused point.
		music_player.pause();
		return true;
	}

	public boolean Resume() {
		if (playing == null)
			return false;

		if (music_player == null)
			return false;

		music_player.start();
		return true;
	}

	public boolean Stop_Music() {
		if (playing == null)
			return false;

		if (music_player == null)
			return false;

		music_player.stop();
		playing = null;
		return true;
	}

	public boolean Set_Volume(Music m, int f) {
		if (m == null)
			return false;

		m.vol = (float) 0.01 * f;

		// Only the current track's player is changed at once; any other track keeps the volume for
		// its next Play.
		if (m == playing)
			music_player.setVolume(m.vol, m.vol);

		return true;
	}
}
