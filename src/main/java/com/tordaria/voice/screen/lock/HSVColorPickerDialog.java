/*
 * Picks a colour on hue, saturation and value seek bars beneath a swatch, all sharing the hsv
 * array. The constructor loads hsv from the initial colour onto the bars. Each bar change rebuilds
 * hsv from all three bars and repaints the swatch. OK converts hsv back with Color.HSVToColor,
 * which gives an opaque colour.
 */
package com.tordaria.voice.screen.lock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and value on three bars above a swatch that shows it. OK hands
 * the opaque colour to the listener; Cancel hands nothing on.
 */
public class HSVColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	// Hue runs 0 to 360 degrees; saturation and value 0 to 100 percent.
	private static final int[] MAX = { 360, 100, 100 };

	private final float[] hsv = new float[3];
	private final SeekBar[] bars = new SeekBar[3];
	private final View swatch;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
		layout.addView(swatch, LayoutParams.MATCH_PARENT, 120);
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(MAX[i]);
			// Saturation and value are fractions from 0 to 1, so they are scaled by 100 to fit
			// their bars. The listener is attached only after this, since onProgressChanged reads
			// all three bars and the later ones do not exist yet.
			bars[i].setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		// A null listener makes Cancel only dismiss the dialog, so hsv is never handed on.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All three components are reread whichever bar moved. For example, progress 240, 100, 100
		// gives hsv 240, 1, 1 and the colour 0xff0000ff.
		hsv[0] = bars[0].getProgress();
		hsv[1] = bars[1].getProgress() / 100f;
		hsv[2] = bars[2].getProgress() / 100f;
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
