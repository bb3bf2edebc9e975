/*
 * Fills a full-screen Gallery through an inline adapter that decodes each image when its cell is
 * shown, then moves to the chosen index.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pritevo.mobileeyedoor.ucareHome.R;

/**
 * Shows the snapshots of one folder full size; a swipe moves to the next or previous one.
 * Extras: "pathArray" (every image of the folder) and "select" (the one to show first).
 */
public class CaptureGalleryActivity extends Activity
{
	private String[] mPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.capturelist);
		// A missing extra leaves mPaths null, and getCount then gives zero, so the gallery stays
		// empty.
		mPaths = getIntent().getStringArrayExtra("pathArray");
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new BaseAdapter()
		{
			public int getCount()
			{
				return mPaths == null ? 0 : mPaths.length;
			}

			public Object getItem(int position)
			{
				return mPaths[position];
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A recycled view can be cast to ImageView because this adapter creates only
				// ImageViews.
				ImageView image = convertView == null ? new ImageView(CaptureGalleryActivity.this)
						: (ImageView) convertView;
				// Each image fills the gallery, so one shows at a time, scaled to fit without
				// cropping.
				image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Decoded without sampling, at the file's full resolution. A file that fails to
				// decode gives null and leaves the cell empty.
				image.setImageBitmap(BitmapFactory.decodeFile(mPaths[position]));
				return image;
			}
		});
		// The index counts into pathArray and defaults to 0, the first image.
		gallery.setSelection(getIntent().getIntExtra("select", 0));
	}
}
