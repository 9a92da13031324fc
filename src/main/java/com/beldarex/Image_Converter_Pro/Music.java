/*
 * Holds a music asset's file descriptor, volume and type, starting with no file.
 */
package com.beldarex.Image_Converter_Pro;

import android.content.res.AssetFileDescriptor;

class Music {
	public int data;
	public int data_type;
	public AssetFileDescriptor file;

	public float vol;

	public Music() {
		file = null;
		data_type = 0;
	}
}
