/*
 * Routes touches through a GestureDetector and reports confirmed single taps, in view coordinates,
 * to the listener set by setOnPhotoTapListener.
 */
package cn.selrilor.common.view.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.selrilor.common.view.photo.OnTapListener;

/**
 * 全屏看图用的 ImageView：单击时回调 {@link OnTapListener}
 */
public class ZoomImageView extends ImageView {

	private OnTapListener tapListener;

	private final GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming ACTION_DOWN keeps the rest of the gesture coming to this view, or the
				// detector could never recognise a tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only after the double-tap timeout has passed, so a double tap never
				// reaches the listener.
				if (tapListener != null) {
					tapListener.onTap(ZoomImageView.this, e.getX(), e.getY());
					return true;
				}
				return false;
			}
		});
	}

	public void setOnPhotoTapListener(OnTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
