/*
 * Builds an hours-and-minutes dialog from the public fields title, totalMinutes, maxTotalMinutes
 * and stepMinutes, which must be set before createDialog. The method clamps those fields in place,
 * then configures two NumberPickers. The hours picker shows whole hours and the minutes picker
 * shows only multiples of the step. The positive and negative buttons each get a listener that
 * holds this picker, so they can read hoursPicker and minutesPicker after the dialog is shown.
 */
package app.screen;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import de.talnolor.android.R;

public class DurationPicker {

	public String title;
	public NumberPicker hoursPicker;
	public NumberPicker minutesPicker;
	/**
	 * Not read or written in this class; the button listeners receive the whole picker.
	 */
	public Integer selectedValue;
	public OnValueSetListener listener;
	public int totalMinutes = 0;
	/**
	 * Default is 5999 minutes, the most that two-digit hours (0 to 99) plus 59 minutes can show.
	 */
	public int maxTotalMinutes = 99 * 60 + 59;
	/**
	 * Minute granularity of the minutes picker; createDialog forces it to a divisor of 60.
	 */
	public int stepMinutes = 1;

	public interface OnValueSetListener {
		void onValueSet(int valueMinutes);
	}

	/**
	 * Must run before the pickers are read, since hoursPicker and minutesPicker are only assigned
	 * here.
	 */
	public Dialog createDialog(Context context) {
		androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.haf_dialog_duration_picker, null);
		hoursPicker = view.findViewById(de.talnolor.common.R.id.number_hours);
		minutesPicker = view.findViewById(de.talnolor.common.R.id.number_minutes);

		// These ranges are replaced below once the fields have been clamped.
		hoursPicker.setMinValue(0);
		hoursPicker.setMaxValue(99);
		minutesPicker.setMinValue(0);
		minutesPicker.setMaxValue(59);

		dialogBuilder.setView(view);

		dialogBuilder.setPositiveButton(R.string.haf_ok, new DurationPickerConfirmListener(this));
		dialogBuilder.setNegativeButton(de.talnolor.common.R.string.haf_reset, new DurationPickerClearListener(this));
		dialogBuilder.setTitle(this.title);

		Dialog dialog = dialogBuilder.create();

		if (hoursPicker != null && minutesPicker != null) {
			// construct picker
			if (maxTotalMinutes < 1)
				maxTotalMinutes = 1;
			else if (maxTotalMinutes >= 100 * 60)
				maxTotalMinutes = 100 * 60 - 1;
			// Negative totalMinutes is not clamped here; only the upper bound is.
			if (totalMinutes > maxTotalMinutes)
				totalMinutes = maxTotalMinutes;
			// A step of 60 or more falls back to 30, so a whole-hour step never leaves an empty
			// minutes column.
			if (stepMinutes < 1)
				stepMinutes = 1;
			else if (stepMinutes >= 60)
				stepMinutes = 30;
			// Lowers the step until it divides 60, e.g. 7 gives 60 % 7 = 4, then 6 divides 60, so
			// the step becomes 6.
			while ((60 % stepMinutes) > 0)
				stepMinutes--;
			hoursPicker.setMinValue(0);
			hoursPicker.setMaxValue(maxTotalMinutes / 60);
			hoursPicker.setValue(totalMinutes / 60);
			minutesPicker.setMinValue(0);
			// The picker's values are indexes into the minutes array, not minutes; with step 15
			// the range is 0 to 3.
			minutesPicker.setMaxValue(60 / stepMinutes - 1);
			String[] minutes = new String[60 / stepMinutes];
			for (int i = 0; i < minutes.length; i++) {
				// Zero-pads single digits, so step 15 gives the labels "00", "15", "30", "45".
				minutes[i] = (i * stepMinutes < 10 ? "0" : "") + (i * stepMinutes);
			}
			minutesPicker.setDisplayedValues(minutes);
			setNumericInput(minutesPicker);
			// Converts minutes to a picker index and rounds down, e.g. 150 minutes at step 15
			// gives hours 2 and index 30 / 15 = 2, labelled "30"; 125 minutes gives index 5 / 15 =
			// 0.
			minutesPicker.setValue(totalMinutes % 60 / stepMinutes);
		}
		return dialog;
	}

	/**
	 * Walks the view tree depth first and switches every EditText it finds to numeric input.
	 * Applied to the minutes picker so typing into its inner field brings up a number keyboard.
	 */
	public final void setNumericInput(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				setNumericInput((ViewGroup) child);
			} else if (child instanceof EditText) {
				((EditText) child).setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}
	}
}
