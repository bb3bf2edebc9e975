/*
 * Lays its children out as full-width pages in a row and scrolls sideways between them. onLayout
 * puts child i at i times the width. snapToScreen starts a Scroller animation that computeScroll
 * advances on each frame until the scroll position reaches a page's left edge.
 * onInterceptTouchEvent takes touches from the children once a horizontal move passes the touch
 * slop. onTouchEvent then drags the content and, on release, picks the page either from the fling
 * speed or as the nearest page.
 */
package view.ui.workspace;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pritevo.mobileeyedoor.ucareHome.R;

/**
 * Shows its children as full-width pages side by side; a swipe moves to the next or previous page
 * and the page listener is told the page it settles on.
 */
public class ScrollLayout extends ViewGroup {
	public interface PageListener {
		void page(int page);
	}

	/**
	 * Speed in pixels per second, since the tracker is computed per 1000 ms. A release faster than
	 * this turns exactly one page instead of snapping to the nearest.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page shown or being animated to, first read from the defaultScreen attribute
	 * with 0 when it is absent.
	 */
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	private PageListener mPageListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace);
		mCurScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		mPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children get the parent's own measure specs, so each page can take the whole size of
			// the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			// The scroll is reset to the current page only when size or position changed, so an
			// ordinary relayout during a drag does not jump.
			scrollTo(mCurScreen * width, 0);
		}
	}

	public void snapToScreen(int screen) {
		// Clamps to a real page; with no children the bounds work out to page 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels: going from scrollX 300 to
		// page 1 at width 480 moves 180 pixels over 180 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = screen;
		invalidate();
		// The listener hears the page when the animation starts, not when it settles.
		if (mPageListener != null) {
			mPageListener.page(screen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			// A touch that lands while a snap is still animating is taken at once, so the user can
			// catch the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left raises the scroll offset: going from x 200 to x 180 scrolls
			// by 20 pixels.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward swipe, which goes back one page; the page checks
			// stop it at the first and last pages.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Otherwise it picks the page whose middle the left edge has passed: scrollX 300
				// at width 480 gives (300 + 240) / 480 = 1. The max with 1 avoids dividing by zero
				// before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
			}
			// The tracker is recycled after every gesture, and the next event obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
