/*
 * Keeps a relative path and a depth, which change only through clickInto and clickOuto, so those
 * calls must come in matching pairs. getFiles lists the current folder under the tree named by the
 * style.
 */
package com.gooclinet.adapter;

import common.file.FileManager;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Where the file screen stands in the image or video tree: the root (level -1) lists the device
 * folders, a device folder (level 0) lists its files.
 */
public class PathInfo
{
	public enum PathInfoStyle
	{
		image, video
	}

	private String path;
	private int level;

	public PathInfo(String path, int level)
	{
		this.path = path;
		this.level = level;
	}

	/** Entries of the current level, newest first when sort is set. */
	public File[] getFiles(PathInfoStyle style, boolean sort)
	{
		// style.name() gives the enum constant's name, "image" or "video".
		File[] files = FileManager.getFolder(style.name(), path).listFiles();
		// listFiles is null when the folder is missing or unreadable, and an empty array keeps the
		// adapters working.
		if (files == null)
			return new File[0];
		if (sort)
			Arrays.sort(files, new Comparator<File>()
			{
				public int compare(File a, File b)
				{
					// Comparing b before a reverses the order, so the newest comes first, and
					// Long.compare cannot overflow the way subtraction can.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
		return files;
	}

	public boolean isRootPath()
	{
		return level < 0;
	}

	public void clickInto(String name)
	{
		// From the root the path is null, so clickInto("cam1") gives "cam1" at level 0, and then
		// clickInto("x") gives "cam1/x" at level 1.
		path = path == null ? name : path + "/" + name;
		level++;
	}

	public void clickOuto()
	{
		// Leaving level 0 sets the path back to null. Deeper levels cut at the last slash, so
		// "cam1/x" returns to "cam1".
		path = level == 0 ? null : path.substring(0, path.lastIndexOf('/'));
		level--;
	}

	public boolean isSubfileNotDirector()
	{
		return level >= 0;
	}
}
