/*
 * Looks up a grid cell's two image views once, so that GridAdapter can keep them in the cell's
 * tag.
 */
package com.gooclinet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pritevo.mobileeyedoor.ucareHome.R;

public class GridViewHolder
{
	/** Tag: the folder name for a folder cell, null for a file cell. */
	public ImageView image;
	public ImageView delete;

	public GridViewHolder(View cell)
	{
		image = (ImageView) cell.findViewById(R.id.item_grid_image);
		delete = (ImageView) cell.findViewById(R.id.item_grid_delected);
	}
}
