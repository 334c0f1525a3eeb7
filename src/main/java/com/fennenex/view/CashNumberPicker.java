/*
 * A compound view with two wheels that together pick an amount in steps of 100,000: one wheel for
 * whole millions and one for hundreds of thousands, shown as 000 to 900. The constructor inflates
 * the layout and sets the wheel look, but the adapters are only set by init, which must run before
 * getValue or setValue. getValue combines the selected items into one amount. setValue rounds an
 * amount up and splits it across the wheels. setListener forwards changes from either wheel to one
 * callback.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennenex.nfl.R;
import com.fennenex.view.wheelpicker.OnWheelChangedListener;
import com.fennenex.view.wheelpicker.WheelView;
import com.fennenex.view.wheelpicker.adapters.NumericWheelAdapter;

public class CashNumberPicker extends RelativeLayout {

	/**
	 * Indices into wvRuedas: slot 0 holds the millions wheel, slot 1 the thousands wheel.
	 */
	private final int MILLON = 0;
	private final int MILLAR = 1;
	
	private Context context;
	View container;
	WheelView[] wvRuedas = new WheelView[2];
	
	int maxValue, minValue;
	
	public CashNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		//OBTENER XML O INFLATER
		LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root the layout is attached to this view and inflate returns that root,
		// so container is this view and findViewById searches its children.
		container = factory.inflate(R.layout.cash_number_picker, this);
		
		
		wvRuedas[MILLON] = (WheelView) container.findViewById(R.id.cash_number_picker_millones);
		wvRuedas[MILLAR] = (WheelView) container.findViewById(R.id.cash_number_picker_millares);
		setupListas();		
	}
	
	private int adjustAlpha(int color, float factor)
	{
	    // Only the alpha channel is scaled; e.g. an opaque color (alpha 255) with factor 0.6 gives
	    // round(153.0) = 153.
	    int alpha = (int)Math.round(Color.alpha(color)*factor);
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    return Color.argb(alpha, red, green, blue);
	}
	
	private void setupListas()
	{
		wvRuedas[MILLON].setVisibleItems(3);
		wvRuedas[MILLON].setDrawShadows(false);
		
		wvRuedas[MILLAR].setVisibleItems(3);
		wvRuedas[MILLAR].setDrawShadows(false);
	}

	public void init(int maxValue, int minValue, int colorFondo){
		this.maxValue = maxValue; this.minValue = minValue;
		asignarColores(colorFondo);
		rellenarListas();
	}
	
	private void asignarColores(int colorFondo) {
		int colorCenter = adjustAlpha(colorFondo, 0.6f);

		wvRuedas[MILLON].setWheelBackground(R.drawable.wheel_bg_mercado);
		// The wheel background must be a LayerDrawable whose layer 1 is a GradientDrawable, or
		// these casts throw ClassCastException; that layer is tinted with the 60% alpha colour.
		GradientDrawable grad = (GradientDrawable) ((LayerDrawable) wvRuedas[0].getWheelBackground()).getDrawable(1);
		grad.setColor(colorCenter);

		wvRuedas[MILLAR].setWheelBackground(R.drawable.wheel_bg_mercado);
		grad = (GradientDrawable) ((LayerDrawable) wvRuedas[MILLAR].getWheelBackground()).getDrawable(1);
		grad.setColor(adjustAlpha(colorFondo, 0.6f));
	}

	private void rellenarListas() {

		//WHEEL MILLON
		{
			// Integer division truncates; e.g. minValue 500,000 and maxValue 12,300,000 give a
			// wheel from 0 to 12.
			int iMillonMin = minValue/1000000;
			int iMillonMax = maxValue/1000000;

			NumericWheelAdapter numeric = new NumericWheelAdapter(context, iMillonMin, iMillonMax);
			numeric.setTextColor(Color.parseColor("#2f2f2f"));
			numeric.setTextSize((int)getResources().getDimension(R.dimen._13dp));
			wvRuedas[MILLON].setViewAdapter(numeric);
		}
			
		//WHEEL MILLAR
		{
			// Indices 0 to 9 go through CashMillarAdapter, whose items are multiples of 100 that
			// getValue multiplies by 1000.
			CashMillarAdapter adapter = new CashMillarAdapter(context, 0, 9);
			adapter.setTextColor(Color.parseColor("#2f2f2f"));
			adapter.setTextSize((int)getResources().getDimension(R.dimen._13dp));
			wvRuedas[MILLAR].setViewAdapter(adapter);
		}		
	}

	/**
	 * Both wheels report to the same listener and the wheel argument is dropped, so the callback
	 * receives the raw old and new values without knowing which wheel changed.
	 */
	public void setListener(final OnValueChangedListener listener){
		wvRuedas[MILLON].addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(oldValue, newValue);
			}
		});
		
		wvRuedas[MILLAR].addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(oldValue, newValue);				
			}
		});	
	}
	
	public int getValue(){
		int millon = ((NumericWheelAdapter)wvRuedas[MILLON].getViewAdapter()).getItemValue(wvRuedas[MILLON].getCurrentItem())*1000000;
		// The cast works because CashMillarAdapter extends NumericWheelAdapter; e.g. millions item
		// 3 and thousands item 500 give 3,000,000 + 500,000 = 3,500,000.
		int millar = ((NumericWheelAdapter)wvRuedas[MILLAR].getViewAdapter()).getItemValue(wvRuedas[MILLAR].getCurrentItem())*1000;
		return millon+millar;
	}
	
	public void setValue(int value){
		// Rounds up to the next 100,000 and splits it; e.g. 3,420,000 gives ceil(34.2) = 35, so
		// millon 3 and 500; 2,990,000 gives 30, so millon 3 and 000.
		int millon = (int) Math.ceil((float)value/100000.0f)/10;
		int millar = (int) (Math.ceil((float)value/100000.0f) - (millon*10))*100;
		
		// Each part becomes a wheel position through its adapter's getItemIndex; for the thousands
		// wheel an out-of-range part falls back to index 0.
		wvRuedas[MILLON].setCurrentItem(((NumericWheelAdapter)wvRuedas[MILLON].getViewAdapter()).getItemIndex(millon));
		wvRuedas[MILLAR].setCurrentItem(((NumericWheelAdapter)wvRuedas[MILLAR].getViewAdapter()).getItemIndex(millar));
	}

	
	/*
	 * INNER classes -> ADAPTERS; LISTENER
	 */
	public interface OnValueChangedListener{
		public void onChanged(int oldValue, int newValue);
	}
	
	/**
	 * Adapter for the thousands wheel: item i stands for (minValue + i) * 100, and its text is
	 * zero-padded to three digits, so 0 shows as "000".
	 */
	private class CashMillarAdapter extends NumericWheelAdapter{

		public CashMillarAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}
		
		@Override
		public int getItemValue(int index) {
			if (index >= 0 && index < getItemsCount()) {
				return (minValue + index)*100;
			}
			// Out-of-range indices read as 0, which getValue then adds as nothing.
			return 0;
		}
		
		@Override
		public CharSequence getItemText(int index)
		{
			if(index >= 0 && index < getItemsCount())
			{
				int value = (minValue + index)*100;
				String sDisplay = String.format("%03d", value);
				return sDisplay;
			}
			return null;
		}
		
		@Override
		public int getItemIndex(int value) {
			// Inverse of getItemValue: with minValue 0, 500 gives index 5; any value that lands
			// outside the list selects index 0.
			int iIndex = (value/100) - minValue;
			if(iIndex>=0 &&  iIndex< getItemsCount()) return iIndex;
			else return 0;
		}
	}	
}
