package com.tordaria.voice.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaria.voice.screen.lock.R;

/**
 * Keeps the battery text and image views passed in by its creator. On each battery-changed
 * broadcast it writes the level as a percentage and picks one of ten battery images.
 */
public class PowerChangeReceiver extends BroadcastReceiver{
	
	private  int[] imageArray = new int[]{R.drawable.bet_1, R.drawable.bet_2, R.drawable.bet_3,
			R.drawable.bet_4, R.drawable.bet_5, R.drawable.bet_6,
			R.drawable.bet_7, R.drawable.bet_8, R.drawable.bet_9,R.drawable.bet_10,};
	
	
	
	
	private TextView tvPower;
	private ImageView imageView;
	
	public PowerChangeReceiver(TextView tvPower, ImageView iv) {
		this.tvPower = tvPower;
		imageView = iv;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// Other actions are ignored; a missing level extra reads as 0.
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", 0);
            try {
            	tvPower.setText(level + "%");
            	
            	
            	// At level 0 the text updates to 0% but the image stays as it was.
            	if (level > 0) {
            		// one image per ten percent; levels below 10% use the first image
            		int arrayLevel = level/10 - 1;
            		if (arrayLevel == -1) {
            			arrayLevel++;
            		}
                	// For example, level 57 gives 57/10-1 = 4 (bet_5) and level 100 gives 9
                	// (bet_10); any exception while updating the views is caught and ignored.
                	imageView.setBackgroundResource(imageArray[arrayLevel]);
				}
                
			} catch (Exception e) {
			}
        }
		
	}

}
