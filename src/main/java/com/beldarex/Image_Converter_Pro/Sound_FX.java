package com.beldarex.Image_Converter_Pro;

/**
 * Plain data holder; state is 0 when stopped and 1 when running.
 */
class Sound_FX							// Class / Handler for sounds
{
public int data;						// where the sound is stored
public int state;						// stopped = 0, running = 1
public int ch_used;						// the channel the sound is using
public long pos;						// where the sound is currently at
public long length;						// how long the sound is
public float vol;						// current volume level

}
//--------------------------------------Sound_FX Class-------------------------
