/*
 * Manages the app's media paths. getFolder joins the project root, the style and the device name;
 * newFile creates that folder on demand and adds a time-based name; the photo and video calls both
 * build on newFile. A device rename moves both folders, and deletion walks folders depth first.
 */
package common.file;

import android.content.Context;
import android.graphics.Bitmap;

import common.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Snapshots and recordings live under FileValues.PROJECT_PATH in image/<device>/ and
 * video/<device>/, named after the channel and the time.
 */
public class FileManager
{
	private static final String TAG = "FileManager";

	/** The "image" or "video" folder of a device, or that tree's root when device is null. */
	public static File getFolder(String style, String device)
	{
		// Before FileValues.init runs, PROJECT_PATH is null and File then takes style as a path
		// relative to the working directory.
		File root = new File(FileValues.PROJECT_PATH, style);
		return device == null ? root : new File(root, device);
	}

	private static File newFile(String style, String device, int chan, String ext)
	{
		File dir = getFolder(style, device);
		// Returns null when the folder is missing and cannot be made, so callers must check the
		// result.
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		// Locale.US keeps the digits ASCII. The name is CH, the channel, an underscore and 17
		// digits running from year down to milliseconds, so channel 2 gives CH2_ followed by those
		// digits.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		return new File(dir, "CH" + chan + "_" + time + ext);
	}

	public static void savePhoto(Bitmap bitmap, String device, int chan)
	{
		File file = newFile("image", device, chan, ".jpg");
		if (file == null)
			return;
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Quality 90 out of 100. Failures to open or write are logged, not thrown.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		catch (IOException e)
		{
			Log.e(TAG, "savePhoto: " + e);
		}
	}

	/** The MP4 to record into, not yet created; null when the folder cannot be made. */
	public static File createVidoFile(Bitmap bitmap, String device, int chan, int type, Context context)
	{
		return newFile("video", device, chan, ".mp4");
	}

	/** A renamed device keeps its snapshots and recordings. */
	public static void changeDeviceFileName(String oldName, String newName)
	{
		for (String style : new String[] { "image", "video" })
			getFolder(style, oldName).renameTo(getFolder(style, newName));
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteFile(File file)
	{
		// listFiles returns null for a plain file, so only folders recurse. Children go first
		// because a folder must be empty before it can be deleted; the result is only that of the
		// top-level delete.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child);
		return file.delete();
	}

	/** The array without the entry at pos. */
	public static File[] deleteFiles(File[] files, int pos)
	{
		// pos must lie in 0..length-1. With 4 entries and pos 1, entry 0 is copied, then entries 2
		// and 3 move down to slots 1 and 2.
		File[] rest = new File[files.length - 1];
		System.arraycopy(files, 0, rest, 0, pos);
		System.arraycopy(files, pos + 1, rest, pos, files.length - pos - 1);
		return rest;
	}
}
