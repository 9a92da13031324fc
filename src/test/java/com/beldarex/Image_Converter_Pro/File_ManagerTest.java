/*
 * Checks File_Manager where paths run out: stepping up from the root, listing a folder deleted
 * after it was set, and reading mounts when one external files folder is null.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * File_Manager's edges: the root, a folder that can't be listed, and a volume that isn't mounted.
 */
@RunWith(RobolectricTestRunner.class)
public class File_ManagerTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void Dotdot_At_The_Root_Stays_There()
	{
		File_Manager fm = new File_Manager();
		assertTrue(fm.Set_Path("/"));
		assertTrue(fm.Change_Dir(".."));
		assertTrue(new File(fm.Path(null)).exists());
	}

	@Test
	public void A_Folder_That_Cannot_Be_Listed_Holds_Only_Dotdot() throws Exception
	{
		File gone = folder.newFolder("gone");
		File_Manager fm = new File_Manager();
		fm.Set_Path(gone.getPath());
		// The folder is deleted after Set_Path accepted it, so Find_Files meets a path that no
		// longer lists.
		gone.delete();
		Data_Set tags = new Data_Set();
		tags.Add(".dir", null);
		tags.Add("", null);

		assertTrue(fm.Find_Files(tags));
		assertEquals("..", fm.First_Node().item);
		assertNull(fm.Next_Node());
	}

	@Test
	public void A_Volume_That_Is_Not_Mounted_Is_Left_Out()
	{
		Context one_missing = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public File[] getExternalFilesDirs(String type)
			{
				// The second entry is null, as the platform reports a volume that is not
				// available; the first is cut back to the part before "/Android", giving root +
				// "/0".
				return new File[] {new File(folder.getRoot(), "0/Android/data/" + getPackageName() + "/files"), null};
			}
		};
		Data_Set mounts = new Data_Set();

		assertTrue(File_Manager.Get_Mounts(mounts, one_missing));
		assertEquals(folder.getRoot().getPath() + "/0", mounts.First());
		assertNull(mounts.Next());
	}
}
