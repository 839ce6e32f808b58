/*
 * Shows a download button's label for an integer state and, in states 2 and 3, a translucent bar
 * whose width is currentProgress percent of the view. setStatus picks the label, and setProgress
 * raises the target and posts message 2 to the handler while in state 2. updateProgress jumps
 * straight to a value and prints it with one decimal.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import cn.selrilor.market.R;

/**
 * 下载按钮：按下载状态显示文字，下载中和暂停时在背景上画出进度。
 * 状态：1 下载，2 下载中，3 暂停，4 等待，5 完成，6 失败
 */
public class ProcessButton extends Button {

	int state = 1;

	float currentProgress;

	float targetProgress;

	NumberFormat progressFormat = new DecimalFormat("0.0");

	Handler handler;

	private Paint progressPaint;

	public ProcessButton(Context context) {
		this(context, null);
	}

	public ProcessButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new ProcessButtonHandler(this);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(Color.argb(0x66, 0x3c, 0xb0, 0x4e));
	}

	/**
	 * 设置状态，并显示该状态的默认文字（下载中显示进度）
	 */
	public void setStatus(int status) {
		state = status;
		if (status != 2) {
			// Leaving state 2 drops any queued message 2, so no pending progress step is delivered
			// afterwards.
			handler.removeMessages(2);
		}
		switch (status) {
		case 1:
			setText(R.string.download);
			break;
		case 3:
			setText(R.string.hucn_container);
			break;
		case 4:
			setText(R.string.wait);
			break;
		case 5:
			setText(R.string.install);
			break;
		case 6:
			setText(R.string.retry);
			break;
		}
		invalidate();
	}

	public int getStatus() {
		return state;
	}

	/**
	 * 设置目标进度，下载中时文字逐步增长到该进度
	 */
	public void setProgress(int progress) {
		targetProgress = progress;
		// Lowering the target snaps the shown value down: at 60 with a new target of 30, it
		// becomes 30 at once.
		if (currentProgress > targetProgress) {
			currentProgress = targetProgress;
		}
		if (state == 2) {
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		}
		invalidate();
	}

	/**
	 * 立即显示进度（不做动画）
	 */
	public void updateProgress(int progress) {
		handler.removeMessages(2);
		targetProgress = progress;
		currentProgress = progress;
		if (state == 2) {
			setText(progressFormat.format(currentProgress) + "%");
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == 2 || state == 3) {
			// Capped at 100; at 45.5 on a 200 px view the bar is 91 px wide.
			float width = getWidth() * Math.min(currentProgress, 100f) / 100f;
			canvas.drawRect(0, 0, width, getHeight(), progressPaint);
		}
		super.onDraw(canvas);
	}
}
