/*
 * Counts seconds down once per second on a java.util.Timer thread, storing restante as the
 * TextView's tag and posting the formatted text through the view to the UI thread; when restante
 * goes below zero, rEnd runs on the timer thread and the timer stops.
 */
package com.fennenex.data;

import android.widget.TextView;

import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class Contador {
	private Timer t;
	private TimerTask tt;
	private long restante;
	private TextView display;
	private Runnable rEnd;
	
	public Contador(long restante, TextView display,Runnable rEnd) {
		this(restante, display, rEnd, false);
	}
	
	public Contador(long restante, TextView display,Runnable rEnd, final boolean cronoTorneos) {
		this.restante = restante;
		this.display = display;
		this.rEnd = rEnd;
		tt = new TimerTask() {
			@Override
			public void run() {
				// With a null display nothing counts down and rEnd never runs.
				if(Contador.this.display != null){
					Contador.this.restante--;
					Contador.this.display.setTag(Contador.this.restante);
					Contador.this.display.post(new Runnable() {
						public void run() {
							if(Contador.this.display != null)
								Contador.this.display.setText( cronoTorneos ? Functions.getFormattedTextFromSecsTorneos(Contador.this.restante) : Functions.getFormattedTextFromSecs(Contador.this.restante) );
						}
					});
					
					if(Contador.this.restante < 0){
						Contador.this.rEnd.run();
						Contador.this.stop();
					}
				}
			}
		};
		t = new Timer();
	}
	
	public void start(){
		// The first tick runs at once, so restante 3 shows 2, 1, 0, then -1 fires rEnd about three
		// seconds in; calling start a second time throws IllegalStateException.
		if(t != null)
			t.schedule(tt, 0, 1000);
	}
	
	public void stop(){
		if(t != null){
			t.cancel();
		}
		if(tt != null){
			tt.cancel();
		}
	}
}
