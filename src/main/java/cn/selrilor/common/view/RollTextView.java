/*
 * Text view that counts up from zero to a target value with two decimals by posting itself as a
 * Runnable. Each run shows the current value, adds step and reposts after interval ms until the
 * target is reached, then shows the exact target. setValue computes the step; start, or a setValue
 * after start, schedules the first run after delayed ms.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RollTextView extends TextView implements Runnable {
	private int delayed = 200;
	private int finishTime = 1000;
	private int interval = 50;

	private DecimalFormat format = new DecimalFormat("0.00");

	private int times = 20;
	private double step;
	private double currentValue = 0;
	private double targetValue;

	private boolean running = false;
	private boolean started = false;

	public RollTextView(Context context) {
		this(context, null);
	}

	public RollTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public RollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start() {
		started = true;
		if (!running) {
			// Spreads the time after the first delay across the remaining runs; defaults give
			// (1000 - 200) / 19 = 42 ms by integer division. times must be above 1.
			interval = (finishTime - delayed) / (times - 1);
			postDelayed(this, delayed);
		}
	}

	public int getDelayed() {
		return delayed;
	}

	public int getFinishTime() {
		return finishTime;
	}

	public int getTimes() {
		return times;
	}

	public double getValue() {
		return targetValue;
	}

	@Override
	public void run() {
		// running stays true while reposts are pending, so start and setValue do not schedule a
		// second chain.
		if (currentValue < targetValue) {
			running = true;
			setText(format.format(currentValue));
			currentValue += step;
			postDelayed(this, interval);
		} else {
			running = false;
			setText(format.format(targetValue));
		}
	}

	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}

	public void setFinishTime(int finishTime) {
		this.finishTime = finishTime;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setValue(double value) {
		this.targetValue = value;
		step = value / times;
		BigDecimal b;
		if (step > 1) {
			String stepStr = new DecimalFormat("0.00").format(step);
			stepStr = stepStr.replace("0", "1");
			b = new BigDecimal(stepStr);
		} else {
			b = new BigDecimal(step);
		}
		// The step is rounded half-up to two decimals, unless that would make it zero. For example,
		// 10 / 20 = 0.5 stays 0.50.
		step = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Falls back to the unrounded step when rounding gives zero, e.g. 0.05 / 20 = 0.0025
		// rounds to 0.00.
		if (step == 0) {
			step = value / times;
		}
		// Before start the value is only stored; after start a new chain begins only if none is
		// running, and currentValue is not reset, so counting continues from where it stopped.
		if (started && !running) {
			interval = (finishTime - delayed) / (times - 1);
			postDelayed(this, delayed);
		}
	}
}
