/*
 * A text view that shows an integer and can animate it toward a target by stepping a fixed amount
 * every 50 ms until it gets there. countTo works out the step and starts the loop. count applies
 * one step, clamps any overshoot and reposts itself on the view while the target is not reached.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.tools.Functions;

public class CountingTextView extends AutofitTextView{
	
	private int currentValue = 0;
	private int countingTickTime = 50;	
	private int countingTickAmount = 0;
	private int destAmount = 0;
	private boolean formating = false;

	public CountingTextView(Context context) {
		super(context);
	}

	public CountingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setAmount(int amount, boolean formateado){
		Functions.myLog("COUNTER", "Setting ammount : "+amount);
		// setAmount also moves currentValue, so it sets where the next countTo starts counting
		// from.
		currentValue = amount;
		String cantidad = (formateado)? Functions.formatearNumero(amount) : ""+currentValue;
		setText(cantidad);
	}
	
	public void countTo(Double amount, float time, boolean formatear){
		Functions.myLog("COUNTER", "Count to : "+amount+", from:"+currentValue);
		
		destAmount = amount.intValue();
		formating = formatear;
		
		int dif = amount.intValue() - currentValue;
		// The step is the change for one tick if the whole change takes time, in the same
		// milliseconds as countingTickTime; e.g. 0 to 1000 over 500 gives 50/500*1000 = 100 per
		// tick, ten ticks. Steps between -1 and 1 become ±1 so counting does not stall.
		float ytick = ((float)countingTickTime/time * (float)dif);
		if(ytick > 0 && ytick < 1) countingTickAmount = 1;
		else if(ytick < 0 && ytick > -1) countingTickAmount = -1;
		else countingTickAmount = (int) (ytick);
		
		count();
	}
	
	private void count(){
		setAmount(currentValue+countingTickAmount, formating);
		if(countingTickAmount > 0){
			// The overshoot is already in the text; the final setAmount below redraws the clamped
			// target before this call returns.
			if(currentValue > destAmount) currentValue = destAmount;
		}else{
			// A zero step, when countTo gets the current value, lands here with currentValue equal
			// to destAmount, so the loop ends at once.
			if(currentValue < destAmount) currentValue = destAmount;			
		}

		if(currentValue!=destAmount ){
			Functions.myLog("COUNTER", "programming tick : "+countingTickTime);
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					count();
				}
			}, countingTickTime);
		}
		else setAmount(currentValue, formating); 
	}
}
