package com.fennenex.adapters.timerrecyclerview;

/**
 * Holders that do not implement this are skipped. Both methods are called once per tick while the
 * row is visible.
 */
public interface TimerViewHolder {
    /**
     * Este método se llama cada segundo. Se utiliza para indicar que el contador de un ViewHolder
     * debe redibujarse.
     */
    void redrawCountdown();

    /**
     * Este método nos debe indicar si ha finalizado o no, la cuenta atrás del contador de la fila
     * @return True si la cuenta atrás ha terminado en esta fila
     */
    boolean isTimeFinished();
}
