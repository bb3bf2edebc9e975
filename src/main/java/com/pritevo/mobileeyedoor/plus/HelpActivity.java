/*
 * Shows a paged help screen whose row of checkbox dots follows the ScrollLayout page, with icons
 * placed inside two tip texts. prepare builds the spans, swaps images for the RU locale and wires
 * the enter button, which returns to MainActivity and closes this screen. Page changes reach
 * selectSignPoint through pageListener.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;

import view.ui.workspace.ScrollLayout;

public class HelpActivity extends Activity {

	Button more;
	private ScrollLayout scrollLayout;
	/**
	 * Number of trailing dot-layout children not turned into page dots; it stays 0 whatever the
	 * neetButton extra holds.
	 */
	private int childNumMinusOne = 0;

	/**
	 * 变幻提示点
	 */
	ScrollLayout.PageListener pageListener = new ScrollLayout.PageListener() {
		@Override
		public void page( int page ) {
			selectSignPoint( page );
		}
	};

	private int selectNum = 0;
	private CheckBox[] checkboxs;
	/**
	 * Number of dots built by prepareSelectSignPoint, which also bounds selectSignPointNext.
	 */
	int selectSignPointChildCount = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setTheme( android.R.style.Theme_Black_NoTitleBar_Fullscreen );
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
		setContentView( R.layout.help_activity );

		Intent intent = getIntent();
		String neetButton = intent.getStringExtra( "neetButton" );

		childNumMinusOne = 0;

		if ( neetButton != null ) {
			if ( neetButton.equals( "yes" ) ) {
				childNumMinusOne = 0;
			}
		}

		prepare(); // 初始化
	}

	private void prepare() {
		
		TextView text_add = (TextView ) findViewById( R.id.tip_text_add );
		TextView text_view = (TextView ) findViewById( R.id.tip_text_view );
		
		ImageSpan span_add = new ImageSpan( this,R.drawable.frameshow_ptz_layout_add_bg_normal);
		
		String srtingAdd = getResources().getString( R.string.enter_tip_add );
		
		// Replaces the first "+" with the add-button drawable. For example, a text "Tap + to add"
		// gives index 4, so the span covers characters 4 to 5. Without a "+" the TextView keeps
		// its layout text.
		int indexAdd = srtingAdd.indexOf("+");
		
		if(indexAdd != -1){
			SpannableString spanStr_add = new SpannableString( srtingAdd );
			spanStr_add.setSpan( span_add, indexAdd, (indexAdd +1) , Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
			text_add.setText( spanStr_add );
		}
		
		ImageSpan span_view = new ImageSpan( this,R.drawable.channel01);
		String srtingView = getResources().getString( R.string.enter_tip_view );
		
		// Same substitution for the first "1", drawn as the channel icon.
		int indexView = srtingView.indexOf("1");
		
		if(indexView != -1){
			SpannableString spanStr_view = new SpannableString( srtingView );
			spanStr_view.setSpan( span_view, indexView, (indexView +1) , Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
			text_view.setText( spanStr_view );
		}
		
		more = (Button) findViewById( R.id.help_activity_more );
		more.setOnClickListener( onClickListener );
		more.setVisibility( View.GONE );

		String country = getResources().getConfiguration().locale
				.getCountry();

		if ( country.equals( "RU" ) ) {
			( (ImageView) findViewById( R.id.help_activity_help_iv_1 ) )
					.setBackgroundResource( R.drawable.help_activity_help1_ru );
			( (ImageView) findViewById( R.id.help_activity_help_iv_2 ) )
					.setBackgroundResource( R.drawable.help_activity_help2_ru );

		}

		scrollLayout = (ScrollLayout) findViewById( R.id.help_activity_scll );
		scrollLayout.setPageListener( pageListener );
		prepareSelectSignPoint();

		Button enter_button = (Button) findViewById( R.id.enter_button );
		enter_button.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				Intent intent = new Intent();
				intent.setClass( HelpActivity.this, MainActivity.class );
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task
				// instead of stacking a new one; this screen then finishes.
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );

				HelpActivity.this.startActivity( intent );
				HelpActivity.this.finish();
			}
		} );

	}

	/**
	 * 初始化选中的点
	 */
	private void prepareSelectSignPoint() {
		LinearLayout lnl = (LinearLayout) findViewById( R.id.lnl_select_sign_point );
		// Every counted child is cast to CheckBox, so the dot layout must hold only checkboxes in
		// those positions; the first dot starts checked since selectNum is 0.
		selectSignPointChildCount = lnl.getChildCount() - childNumMinusOne;

		if ( selectSignPointChildCount > 0 ) {
			checkboxs = new CheckBox[selectSignPointChildCount];
			for ( int i = 0; i < selectSignPointChildCount; i++ ) {
				checkboxs[i] = (CheckBox) lnl.getChildAt( i );
				checkboxs[i].setTouchDelegate( null );
			}
			checkboxs[selectNum].setChecked( true );
		}
	}

	/**
	 * 选择下一个点
	 */
	public void selectSignPointNext() {
		// Stops at the last dot, so selectNum stays within 0 to count minus one.
		if ( selectNum < selectSignPointChildCount - 1 ) {
			checkboxs[selectNum++].setChecked( false );
			checkboxs[selectNum].setChecked( true );
		}
	}

	/**
	 * 跳转指定点
	 * 
	 * @param selectNum
	 */
	public void selectSignPoint( int selectNum ) {
		// Checks only the dot at the given index; an index out of range leaves all dots unchecked.
		// The parameter shadows the selectNum field, so the field is not changed here.
		for ( int i = 0; i < checkboxs.length; i++ ) {
			if ( i == selectNum )
				checkboxs[i].setChecked( true );
			else
				checkboxs[i].setChecked( false );
		}
	}

	/**
	 * 选择上一个点
	 */
	public void selectSignPointPrefer() {
		if ( selectNum > 0 ) { // 判断是否已经是第一个
			checkboxs[selectNum--].setChecked( false );
			checkboxs[selectNum].setChecked( true );
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick( View v ) {
			switch ( v.getId() ) {
			// The more button is hidden in prepare, so this runs only if it is made visible again.
			case R.id.help_activity_more: {
				Intent intent = new Intent( HelpActivity.this, Image.class );
				HelpActivity.this.startActivity( intent );
			}
				break;

			default:
				break;
			}
		}
	};
}
