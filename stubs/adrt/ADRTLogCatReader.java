/*
 * Stand-in for the on-device IDE's log-cat reader, which MainActivity.onCreate hands its context
 * to. The IDE is not part of this project, so there is no log to read and the call does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader
{
	public static void onContext(Context context, String ide_package)
	{
	}
}
