/*
 * Browses stored images or videos in a list or a grid, lets the user descend into tagged entries
 * and back out, and deletes files while edit mode is on. The radio group picks the media type and
 * the layout, and each change rebuilds an adapter over mFiles through freshChangeFile. imagesPath
 * and videoPath keep separate navigation states, so switching type returns to where that type was
 * left. Item clicks either navigate with clickInto, open a file, or, in edit mode, ask to delete
 * it. Back steps out with clickOuto and finishes the activity once at the root path.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.GridAdapter;
import com.gooclinet.adapter.GridViewHolder;
import com.gooclinet.adapter.ItemAdapter;
import com.gooclinet.adapter.ItemViewHolder;
import com.gooclinet.adapter.PathInfo;
import com.video.h264.GlobalUtil;

import common.file.FileManager;
import common.util.Log;

import java.io.File;

/**
 * 读取视频/图片ListView
 */
public class FileManagerActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * True selects videoPath and the video filter; every refresh, delete check and item click
	 * branches on it.
	 */
	protected boolean ImageOrVideo = false;// 是否视频标志
	/**
	 * True shows lv_file with an ItemAdapter, false shows gv_file with a GridAdapter; the item
	 * click handler casts the row tag according to this flag.
	 */
	protected boolean ListOrGrid = true;// 是否ListView标志

	/**
	 * Edit mode; while true, item clicks go to delectPosition instead of opening entries.
	 */
	private boolean isBianji; // 是否编辑

	protected ItemAdapter adt_file;
	protected GridAdapter adt_grid;

	private ListView lv_file;
	private GridView gv_file;

	private RadioButton rdbImage;
	private RadioButton rdbVideo;

	public Button ckbEdite;
	private Button ckbClean;

	private TextView fileNameText;

	/**
	 * Listing currently shown, replaced on each freshChangeFile; item click positions index
	 * straight into it.
	 */
	private File[] mFiles;
	private PathInfo imagesPath = new PathInfo(null, -1);
	private PathInfo videoPath = new PathInfo(null, -1);

	private final int OLD_SELECT_IMAGE = 0;// 默认为Image
	private final int OLD_SELECT_VIDEO = 1;
	private final int OLD_SELECT_GRID = 2;
	private final int OLD_SELECT_LIST = 3;
	private int oldSelectId = OLD_SELECT_IMAGE;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.atv_file );

		initLvAndGv();

		freshChangeFile( imagesPath );

		initRadios();

		initAnotherViews();

		fileNameText = (TextView) findViewById(R.id.fileName_text);
		fileNameText.setVisibility(View.GONE);
	}

	private void initAnotherViews() {
		ckbEdite = (Button) findViewById( R.id.btn_edite );
		ckbEdite.setOnClickListener( this );
		
		ckbClean = (Button) findViewById( R.id.btn_clean );
		ckbClean.setOnClickListener( this );
		findViewById( R.id.btn_back_to_menu ).setOnClickListener( this );
	}

	/**
	 * Must run before freshChangeFile, which dereferences both views; one listener serves list and
	 * grid.
	 */
	private void initLvAndGv() {
		lv_file = (ListView) findViewById( R.id.lv_file );
		lv_file.setOnItemClickListener( mOnItemClickListener );

		gv_file = (GridView) findViewById( R.id.gv_file );
		gv_file.setOnItemClickListener( mOnItemClickListener );
	}

	/**
	 * 刷新当前显示列表
	 * 
	 * @param pathInfo
	 */
	private void freshChangeFile( PathInfo pathInfo ) {
		// Only the media filter changes with ImageOrVideo; the second argument to getFiles is true
		// in every call.
		mFiles = ImageOrVideo ? pathInfo
				.getFiles( PathInfo.PathInfoStyle.video, true )
				: pathInfo.getFiles( PathInfo.PathInfoStyle.image, true );
		if ( ListOrGrid ) {// listview
			gv_file.setVisibility( View.GONE );
			lv_file.setVisibility( View.VISIBLE );
			adt_file = new ItemAdapter( this, mFiles );
			lv_file.setAdapter( adt_file );
			adt_file.notifyDataSetInvalidated();
		} else {// gridview
			adt_grid = new GridAdapter( mFiles, this );
			gv_file.setAdapter( adt_grid );
			adt_grid.notifyDataSetInvalidated();
		}
	}

	private void initRadios() {
		rdbImage = (RadioButton) findViewById( R.id.rdb_image );
		rdbVideo = (RadioButton) findViewById( R.id.rdb_video );

		// The checks are set before the listener is attached below, so this initial state does not
		// trigger onCheckedChanged and a second refresh.
		rdbImage.setChecked( !ImageOrVideo );
		rdbVideo.setChecked( ImageOrVideo );

		RadioGroup rdg = (RadioGroup) findViewById( R.id.rdg_file );
		rdg.setOnCheckedChangeListener( this );
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * radiobutton被选中的监听
	 */
	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId ) {
		switch ( checkedId ) {
		case R.id.rdb_image:// 图片
			if ( oldSelectId == OLD_SELECT_VIDEO )
				oldSelectId = OLD_SELECT_IMAGE;
			ImageOrVideo = false;
			freshChangeFile( imagesPath );
			break;
		case R.id.rdb_video:// 视频
			if ( oldSelectId == OLD_SELECT_IMAGE )
				oldSelectId = OLD_SELECT_VIDEO;
			ImageOrVideo = true;
			freshChangeFile( videoPath );
			break;
		// The layout cases reuse mFiles without reloading; when it is null the views are left
		// unchanged.
		case R.id.rdb_gridview:// 格子视图
			if ( oldSelectId == OLD_SELECT_LIST )
				oldSelectId = OLD_SELECT_GRID;
			ListOrGrid = false;
			if ( mFiles != null ) {
				lv_file.setVisibility( View.GONE );
				adt_grid = new GridAdapter( mFiles, this );
				gv_file.setAdapter( adt_grid );
				gv_file.setVisibility( View.VISIBLE );
				adt_grid.notifyDataSetInvalidated();
			}
			break;
		case R.id.rdb_listview:// 列表视图
			if ( oldSelectId == OLD_SELECT_GRID )
				oldSelectId = OLD_SELECT_LIST;
			ListOrGrid = true;
			if ( mFiles != null ) {
				gv_file.setVisibility( View.GONE );
				adt_file = new ItemAdapter( this, mFiles );
				lv_file.setAdapter( adt_file );
				lv_file.setVisibility( View.VISIBLE );
				adt_file.notifyDataSetInvalidated();
			}
			break;
		}
	}

	/**
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		switch ( keyCode ) {
		// Back walks up one level through goBack, which finishes the activity only when already at
		// the root path.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
		case R.id.btn_back_to_menu:
			goBack();
			break;
		// Toggles edit mode. For example, with isBianji false a press hides the radio group, shows
		// the clean button, labels this button with the cancel text and sets isBianji; the next
		// press reverses all four. The adapter of the visible view is then invalidated so rows
		// redraw for the new mode.
		case R.id.btn_edite:
			if ( isBianji ) {
				RadioGroup rdg = (RadioGroup) findViewById( R.id.rdg_file );
				rdg.setVisibility( View.VISIBLE );
				ckbEdite.setText(R.string.IDS_DELETE);
				isBianji = false;
				
				ckbClean.setVisibility(View.GONE);
			} else {
				RadioGroup rdg = (RadioGroup) findViewById( R.id.rdg_file );
				rdg.setVisibility( View.GONE );
				ckbEdite.setText(R.string.cancel);
				isBianji = true;
				
				ckbClean.setVisibility(View.VISIBLE);
			}
			if ( ListOrGrid ) {
				// Falls back to the view's own adapter when no adapter field was assigned yet.
				if ( adt_file == null ) {
					adt_file = (ItemAdapter) lv_file.getAdapter();
				}
				adt_file.notifyDataSetInvalidated();
			} else {
				if ( adt_grid == null )
					adt_grid = (GridAdapter) gv_file.getAdapter();
				adt_grid.notifyDataSetInvalidated();
			}
			break;
		case R.id.btn_clean:
			deleteAll();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		//初始化界面
		ckbEdite.setText(R.string.IDS_DELETE);
		ckbClean.setVisibility(View.GONE);
		isBianji = false;
		findViewById( R.id.rdg_file ).setVisibility( View.VISIBLE );
		
		if ( this.ImageOrVideo ) {
			if ( videoPath.isRootPath() ) {
				this.finish();
				return;
			} else {
				videoPath.clickOuto();

				// Once the new level is not the one reached by opening a file, the type radios
				// return, the file name label hides and list mode is forced. freshChangeFile right
				// after reloads mFiles for the new level and sets another adapter.
				if ( !videoPath.isSubfileNotDirector() ) {
					rdbImage.setVisibility( View.VISIBLE );
					
					rdbVideo.setVisibility(View.VISIBLE);
					
					fileNameText.setVisibility(View.GONE);
					
					oldSelectId = OLD_SELECT_VIDEO;
					ListOrGrid = true;
					rdbVideo.setChecked( true );
					gv_file.setVisibility( View.GONE );// 默认是ListView
					adt_file = new ItemAdapter( this, mFiles );
					lv_file.setAdapter( adt_file );
					lv_file.setVisibility( View.VISIBLE );
					adt_file.notifyDataSetInvalidated();
				}
				freshChangeFile( videoPath );
			}
		} else {
			if ( imagesPath.isRootPath() ) {
				this.finish();
				return;
			} else {
				imagesPath.clickOuto();

				if ( !imagesPath.isSubfileNotDirector() ) {
					rdbImage.setVisibility( View.VISIBLE );
					
					rdbVideo.setVisibility(View.VISIBLE);
					
					fileNameText.setVisibility(View.GONE);
					
					oldSelectId = OLD_SELECT_IMAGE;
					ListOrGrid = true;
					rdbImage.setChecked( true );
					gv_file.setVisibility( View.GONE );// 默认是ListView;
					adt_file = new ItemAdapter( this, mFiles );
					lv_file.setAdapter( adt_file );
					lv_file.setVisibility( View.VISIBLE );
					adt_file.notifyDataSetInvalidated();
				}
				freshChangeFile( imagesPath );
			}
		}
	}

	/**
	 * 删除当前
	 * 
	 * @param position
	 */
	private void delectPosition( final int position ) {
		// Titles the dialog with the sure_delete text followed by the quoted file name; removal
		// happens only on the positive button.
		if ( mFiles[position] != null ) {
			final String msg = getResources().getText( R.string.sure_delete )
					+ "\"" + mFiles[position].getName() + "\"";

			new AlertDialog.Builder( this ).setTitle( msg )
					.setPositiveButton( R.string.IDS_Sure,
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog,
										int which ) {
									boolean skip = false;
									// For videos, a file is kept when any of the nine
									// GlobalUtil.luxiangFile entries equals its path or contains
									// it as a substring; a toast explains why instead of deleting.
									if ( ImageOrVideo ) {
										String filePath = mFiles[position]
												.getPath();
										for ( int i = 0; i < 9; i++ )
											if ( GlobalUtil.luxiangFile[i]
													.equals( filePath )
													|| GlobalUtil.luxiangFile[i]
															.indexOf( filePath ) != -1 )
												skip = true;
									}

									if ( skip ) {
										Toast
												.makeText(
														FileManagerActivity.this,
														R.string.file_notdelete,
														Toast.LENGTH_SHORT )
												.show();
									} else {
										File deleteFile = mFiles[position];
										FileManager.deleteFile( deleteFile );

										// freshChangeFile below reloads mFiles from the current
										// path, so the list shown comes from that reload.
										mFiles = FileManager.deleteFiles(
												mFiles, position );

										if ( ImageOrVideo )
											freshChangeFile( videoPath );
										else
											freshChangeFile( imagesPath );
									}
								}
							} ).setNegativeButton( R.string.IDS_Dispos,
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog,
										int which ) {

								}
							} ).show();
		}
	}

	private void deleteAll() {
		// Does nothing when the list is null or empty, so no dialog appears for an empty view.
		if ( mFiles != null && mFiles.length != 0 ) {
			final String msg = getResources().getText( R.string.clean ) + "?";
			new AlertDialog.Builder( this ).setTitle( msg )
					.setPositiveButton( R.string.IDS_Sure,
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog,
										int which ) {

									// anySkipped records whether any file was kept. Only when none was
									// kept is mFiles cleared before the refresh.
									boolean anySkipped = false;
									// Same protection test as delectPosition, applied to every
									// file. For example, with three videos where one path appears
									// in luxiangFile, two are deleted, anySkipped becomes true and
									// the toast is shown.
									for ( int position = 0; position < mFiles.length; position++ ) {
										boolean skip = false;
										if ( ImageOrVideo ) {
											String filePath = mFiles[position]
													.getPath();
											for ( int i = 0; i < 9; i++ )
												if ( GlobalUtil.luxiangFile[i]
														.equals( filePath )
														|| GlobalUtil.luxiangFile[i]
																.indexOf( filePath ) != -1 ) {
													skip = true;
													anySkipped = true;
													break;
												}
										}

										if ( skip ) {
											continue;
										} else {
											File deleteFile = mFiles[position];
											FileManager.deleteFile( deleteFile );
										}
									}

									if ( !anySkipped )
										mFiles = null;
									else
										Toast
												.makeText(
														FileManagerActivity.this,
														R.string.file_notdelete,
														Toast.LENGTH_SHORT )
												.show();

									if ( ImageOrVideo )
										freshChangeFile( videoPath );
									else
										freshChangeFile( imagesPath );
								}
							} ).setNegativeButton( R.string.IDS_Dispos,
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog,
										int which ) {

								}
							} ).show();
		}
	}

	/**
	 * Read by the item click listener to decide between deleting and opening.
	 */
	public boolean isEditing() {
		return isBianji;
	}

	/**
	 * Redraws the visible adapter when the compound button with id btn_edite changes, using the
	 * same fallback to the view's adapter as onClick.
	 */
	CompoundButton.OnCheckedChangeListener ckbEditeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {// edite
		@Override
		public void onCheckedChanged( CompoundButton buttonView,
				boolean isChecked ) {
			switch ( buttonView.getId() ) {
			case R.id.btn_edite:
				if ( ListOrGrid ) {
					if ( adt_file == null ) {
						adt_file = (ItemAdapter) lv_file.getAdapter();
					}
					adt_file.notifyDataSetInvalidated();
				} else {
					if ( adt_grid == null )
						adt_grid = (GridAdapter) gv_file.getAdapter();
					adt_grid.notifyDataSetInvalidated();
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position,
				long id ) {
			if ( isEditing() ) {
				delectPosition( position );
			} else {
				if ( ImageOrVideo ) {
					Object file;
					if ( ListOrGrid ) {
						ItemViewHolder holder = (ItemViewHolder) view.getTag();
						file = holder.image.getTag();
					} else {
						GridViewHolder holder = (GridViewHolder) view.getTag();
						file = holder.image.getTag();
					}
					// A tagged row is entered with clickInto and the view switches to list mode;
					// when that lands on a file entry, the type radios hide and the name is shown
					// in fileNameText.
					if ( file != null ) {
						oldSelectId = OLD_SELECT_LIST;
						ListOrGrid = true;
						String fileName = file.toString();
						videoPath.clickInto( fileName );
						freshChangeFile( videoPath );
						
						if(videoPath.isSubfileNotDirector()){
							
							rdbImage.setVisibility(View.GONE);
							
							rdbVideo.setVisibility(View.GONE);
							
							fileNameText.setVisibility(View.VISIBLE);
							fileNameText.setText(fileName);
							
							
						}
						
						videoPath.isRootPath();

						
					} else {
						// Untagged video rows are played: playback is refused when external
						// storage is not mounted. The data-directory toast is only a notice; the
						// intent is still sent.
						String status = Environment.getExternalStorageState();
						if ( !status.equals( Environment.MEDIA_MOUNTED ) ) {
							Toast.makeText( FileManagerActivity.this,
									R.string.no_sdcard_cannot_play,
									Toast.LENGTH_SHORT ).show();
							return;
						}
						if ( mFiles[position].getAbsoluteFile().toString()
								.startsWith(
										Environment.getDataDirectory()
												.toString() ) ) {
							Toast
									.makeText(FileManagerActivity.this,
											"不是在SD卡里面的东西 ",
											Toast.LENGTH_SHORT)
									.show();
						}

						Intent it = new Intent( Intent.ACTION_VIEW );

						Uri uri = Uri.fromFile( mFiles[position] );
						System.out.println( "URI:" + uri );

						// The type is always set to video/mp4 whatever the file extension, so the
						// system picks a matching player.
						it.setDataAndType( uri, "video/mp4" );

						startActivityForResult(it, 0);
					}
				} else {
					Object file;
					if ( ListOrGrid ) {
						ItemViewHolder holder = (ItemViewHolder) view.getTag();
						file = holder.image.getTag();
					} else {
						GridViewHolder holder = (GridViewHolder) view.getTag();
						file = holder.image.getTag();
					}
					// Untagged image rows open CaptureGalleryActivity with every path in mFiles
					// and the clicked position, so the gallery can page through the whole listing.
					if ( file == null ) {
						Intent mIntent = new Intent( FileManagerActivity.this,
								CaptureGalleryActivity.class );
						int size = mFiles.length;
						final String[] pathArray = new String[size];
						for ( int i = 0; i < size; i++ ) {
							pathArray[i] = mFiles[i].getPath();
						}

						mIntent.putExtra( "pathArray", pathArray );
						mIntent.putExtra( "select", position );
						startActivity( mIntent );
						return;
					}
					oldSelectId = OLD_SELECT_LIST;
					ListOrGrid = true;
					String fileName = file.toString();
					imagesPath.clickInto( fileName );
					freshChangeFile( imagesPath );
					
					if(imagesPath.isSubfileNotDirector()){
						
						rdbImage.setVisibility(View.GONE);
						
						rdbVideo.setVisibility(View.GONE);
						
						fileNameText.setVisibility(View.VISIBLE);
						fileNameText.setText(fileName);
						
					}
					
					imagesPath.isRootPath();
					
				}
			}
		}
	};

	
	// 处理结果
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// The request code here is 0, as passed to startActivityForResult when playing a video.
		Log.e("", "requestCode:" + requestCode);
		Log.e("", "resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
