/*
 * Feeds a GridView from the File array it is given. Each cell keeps its GridViewHolder in the
 * view's tag, and the picture is drawn by ItemAdapter.bindImage, so the grid and the list show
 * folders and files the same way.
 */
package com.gooclinet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritevo.mobileeyedoor.plus.FileManagerActivity;
import com.pritevo.mobileeyedoor.ucareHome.R;

import java.io.File;

/** Cells of the file screen's grid: the picture or folder icon, and the delete mark while editing. */
public class GridAdapter extends BaseAdapter
{
	private FileManagerActivity mContext;
	private File[] mFiles;

	public GridAdapter(File[] files, FileManagerActivity context)
	{
		mContext = context;
		mFiles = files;
	}

	public int getCount()
	{
		// A null array counts as empty, so the grid shows nothing instead of failing.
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
		GridViewHolder holder;
		if (convertView == null)
		{
			// Inflating against the parent without attaching applies the grid's layout params. The
			// holder then rides in the tag, so a recycled cell skips findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
			holder = new GridViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder) convertView.getTag();
		}
		ItemAdapter.bindImage(holder.image, mFiles[position]);
		// Edit mode is read on every bind, so after the mode changes, notifyDataSetChanged is
		// enough to show or hide the delete marks.
		holder.delete.setVisibility(mContext.isEditing() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
