package com.fennenex.adapters.timerrecyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extendemos el RecyclerView pq queremos que se rediboje a sí mismo. Esta clase se apoya en un contrato
 * llamada "TimerViewHolder" que lo obliga a redibujar su contador si es necesario, y nos indica si su
 * tiempo ha finalizado o no.
 *
 * La idea, es que nuestros RecyclerViews que necesiten un cronómetro en sus filas, deberian extender
 * desde aquí. En esta clase hay un contrato que hay que implementar que es:
 *
 * - redrawCountdown(): Se encarga de redibujar el contador. Este método se llama cada segundo.
 * - isTimeFinished(): Nos indica si ha terminado la cuenta atrás o no. Si es así, se mandará un callback
 * a la clase que hayamos seteado mediante setCallback() para que pueda hacer las notificaciones que necesitemos.
 *
 * El definir cada cuanto se redibuja, o cuando se procesa una cuenta atrás es responsabilidad de la fila
 * del recycler, así no limitamos la cuenta atrás a 1 sola por view.
 *
 */
public class TimerRecyclerView extends RecyclerView {
    /**
     * Notified once per visible finished row on every tick, so it keeps firing each second while
     * such a row stays on screen.
     */
    private Callback callback;

    private Timer timer;
    private DataHandler handler;


    public TimerRecyclerView(Context context) {
        super(context);
        init();
    }

    public TimerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The no-argument Handler binds to the Looper of the constructing thread, which is where
        // the view is built, so updateData runs there.
        this.handler = new DataHandler(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onTimerFinished();
    }

    /* STARTING / STOPPING TIMER */
    public void startTimer() {
        // Cancels any earlier Timer first; otherwise a second start would leave two timers
        // ticking.
        stopTimer();
        this.timer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms. It runs on the Timer's own
        // thread, so it only posts a message.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    public void stopTimer() {
        if (this.timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startTimer always creates
            // a new one.
            this.timer.cancel();
        }
    }
    /* !STARTING / STOPPING TIMER */

    private void updateData() {
        // Only attached children are visited, so rows scrolled off screen are neither redrawn nor
        // checked.
        for (int i = 0; i < this.getChildCount(); i++) {
            ViewHolder holder = this.getChildViewHolder(this.getChildAt(i));

            if (holder instanceof TimerViewHolder) {
                ((TimerViewHolder) holder).redrawCountdown();

                if (((TimerViewHolder) holder).isTimeFinished()) {
                    if (callback != null) {
                        callback.onTimerFinished();
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach means no tick reaches the view after it leaves the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    /**
     * Static with a weak reference, so queued messages do not keep the view alive after it is
     * released.
     */
    private static class DataHandler extends Handler {
        private final WeakReference<TimerRecyclerView> recyclerViewWeakReference;

        DataHandler(TimerRecyclerView recyclerView) {
            this.recyclerViewWeakReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.recyclerViewWeakReference.get() == null) return;

            this.recyclerViewWeakReference.get().updateData();
        }
    }
}
