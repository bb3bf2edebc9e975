/*
 * Feeds the file screen's ListView from a File array, keeping an ItemViewHolder in each row's tag.
 * bindImage is shared with GridAdapter, so both views agree on the icon and on the image tag that
 * marks a folder.
 */
package com.gooclinet.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritevo.mobileeyedoor.plus.FileManagerActivity;
import com.pritevo.mobileeyedoor.ucareHome.R;

import java.io.File;

/** Rows of the file screen's list: name, date, size or entry count, and the delete mark while editing. */
public class ItemAdapter extends BaseAdapter
{
	private FileManagerActivity mContext;
	private File[] mFiles;

	public ItemAdapter(FileManagerActivity context, File[] files)
	{
		mContext = context;
		mFiles = files;
	}

	public int getCount()
	{
		// A null array gives an empty list instead of a failure.
		return mFiles == null ? 0 : mFiles.length;
	}

	public Object getItem(int position)
	{
		return mFiles[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview, parent, false);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) convertView.getTag();
		}
		File file = mFiles[position];
		bindImage(holder.image, file);
		holder.title.setText(file.getName());
		// lastModified is in epoch milliseconds, which DateFormat.format takes directly. An entry
		// that no longer exists gives 0.
		holder.date.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()));
		// list() is non-null only for a readable directory, so a folder shows its entry count
		// (three entries show "3"). A file shows its length, formatted as a short size such as
		// kilobytes.
		String[] names = file.list();
		holder.info.setText(names != null ? String.valueOf(names.length) : Formatter.formatFileSize(mContext,
				file.length()));
		holder.delete.setVisibility(mContext.isEditing() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** A folder shows its icon and carries its name as tag; a file shows its picture and no tag. */
	static void bindImage(ImageView image, File file)
	{
		// Folders return early, so no bitmap decode is tried for them.
		if (file.isDirectory())
		{
			image.setImageResource(R.drawable.file_icon);
			image.setTag(file.getName());
			return;
		}
		// The tag is cleared for files too, because a recycled view may still carry a folder name
		// from an earlier row.
		image.setTag(null);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a quarter of the width and height: 1280x720 becomes 320x180,
		// which is enough for a thumbnail.
		options.inSampleSize = 4;
		// Only names ending in lowercase ".jpg" are decoded. Any other file, or a jpg that fails
		// to decode, gets the default thumbnail.
		Bitmap bitmap = file.getName().endsWith(".jpg") ? BitmapFactory.decodeFile(file.getPath(), options) : null;
		if (bitmap != null)
			image.setImageBitmap(bitmap);
		else
			image.setImageResource(R.drawable.default_thumbnail);
	}
}
