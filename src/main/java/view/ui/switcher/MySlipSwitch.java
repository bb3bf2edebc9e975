/*
 * Draws the background for the current state stretched over the view, with the thumb on top.
 * setSwitchState and setImageResource only store values and request a redraw, and nothing is drawn
 * until the images are set.
 */
package view.ui.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn from a background for each state and a thumb that sits on the right when
 * on and on the left when off. Its state is set by code only.
 */
public class MySlipSwitch extends View {
	private boolean mSwitchOn;
	private Drawable mBgOn;
	private Drawable mBgOff;
	private Drawable mThumb;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwitchState(boolean on) {
		mSwitchOn = on;
		invalidate();
	}

	public void setImageResource(int bgOn, int bgOff, int thumb) {
		mBgOn = getContext().getResources().getDrawable(bgOn);
		mBgOff = getContext().getResources().getDrawable(bgOff);
		mThumb = getContext().getResources().getDrawable(thumb);
		// The measured size depends on the on-state background, so a new set of images needs a new
		// layout as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mBgOn == null || mBgOn.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The on-state background's own size is the wanted size, reduced or replaced as the
			// parent's measure spec requires. Without that background, the default View
			// measurement applies.
			setMeasuredDimension(resolveSize(mBgOn.getIntrinsicWidth(), widthMeasureSpec), resolveSize(mBgOn.getIntrinsicHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBgOn == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		Drawable bg = mSwitchOn ? mBgOn : mBgOff;
		bg.setBounds(0, 0, w, h);
		bg.draw(canvas);
		// The thumb keeps its own width up to the view's width, or takes half the view when it has
		// none. With w 100 and a 40-wide thumb, it spans 60..100 when on and 0..40 when off.
		int thumbW = mThumb.getIntrinsicWidth() > 0 ? Math.min(mThumb.getIntrinsicWidth(), w) : w / 2;
		int left = mSwitchOn ? w - thumbW : 0;
		mThumb.setBounds(left, 0, left + thumbW, h);
		mThumb.draw(canvas);
	}
}
