/*
 * Lists the user's notifications in a RecyclerView, reading the shared list from the Usuario
 * singleton on every count and bind instead of keeping a copy. onBindViewHolder writes each row's
 * position as a string tag on its description view and leaves all drawing to
 * NotificationsController. updateContadoresUI walks the attached child views, reads those tags
 * back to find each row's notification, refreshes countdown text, progress bar and visibility
 * through posted UI-thread tasks, and drops notifications whose countdown went negative.
 * getTutorialIndex and getTutorialView use the same tags to find the on-screen row of the first
 * tipo 3 notification.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.NotificationsController;
import com.fennenex.core.home.Home;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationDailyTask;
import com.fennenex.data.notification.NotificationPlayerUpgrading;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder>
{
    private static final String LOG_TAG = "NotificationsAdapter";
    /**
     * Only tested for being a Home, to decide whether NotificationsController refreshes after an
     * expired notification is removed.
     */
    CommonFragment cf;
    MiInterfaz miInterfaz;

    public NotificationsAdapter(CommonFragment cf, MiInterfaz miInterfaz)
    {
        this.cf = cf;
        this.miInterfaz = miInterfaz;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // The element at position is cast to NotificationBase, so the shared list must hold only
        // those; the position comes from getItemCount over the same list.
        final NotificationBase notif = (NotificationBase) Usuario.getInstance().getNotificaciones().get(position);

        // This position string is how updateContadoresUI and getTutorialView map a child view back
        // to its notification, so it is written on every bind, including for recycled rows.
        holder.descripcion.setTag(Integer.toString(position));
        NotificationsController.getInstance()
                .setViewNotification(true, notif, holder.view, holder.titulo, holder.descripcion,
                        holder.descBackground, holder.bar, holder.img, holder.discount, holder.iv_bg, holder.iv_player, holder.imgnoanim);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows rather than failing.
        return Usuario.getInstance().getNotificaciones() != null ? Usuario.getInstance().getNotificaciones().size() : 0;
    }

    /**
     * Once any prize has been collected the description shows the countdown as formatted time;
     * before that it shows 0 over the prize count, e.g. 0/5 with five prizes.
     */
    private static void loadRewardedVideoDailyTasks(View rootView, RewardedVideoDailyTasksData taskData)
    {
        AutofitTextView desc = rootView.findViewById(R.id.item_notification_tv_desc);

        if (taskData.hasCollectedAtLeastOnePrize()) {
            desc.setText(Functions.getFormattedTextFromSecs(taskData.getCountdown(), true));
        } else {
            desc.setText(String.format("%s/%s", "0", Functions.formatearNumero(taskData.getPrizes().size())));
        }
    }

    /**
     * Scans from the top and returns the first position whose tipo is 3, or -1 if none; e.g. tipos
     * [2, 3, 3] give 1.
     */
    public int getTutorialIndex()
    {
        for (int i = 0; i < getItemCount(); i++) {
            NotificationBase notificationBase = (NotificationBase) Usuario.getInstance().getNotificaciones().get(i);
            if (notificationBase.getTipo() == 3) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Synchronized so two passes do not interleave on this adapter; the view changes are posted to
     * each view's queue and run later on the UI thread.
     */
    public synchronized void updateContadoresUI(ViewGroup list)
    {
        if (list == null) return;

        int tipo;

        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only children that are shown and carry a position tag are refreshed.
            if (child != null && child.isShown()) {
                if (child.findViewById(R.id.item_notification_tv_desc).getTag() != null) {

                    final TextView desc = child.findViewById(R.id.item_notification_tv_desc);
                    final RelativeLayout desc_rl = child.findViewById(R.id.item_notification_rl_desc);
                    final RelativeLayout time_rl = child.findViewById(R.id.item_notification_rl_time);
                    final TextView time = child.findViewById(R.id.item_notification_tv_time);
                    final FrameLayout frame_bar = child.findViewById(R.id.item_notification_frame_bar);
                    final View iv_bar = child.findViewById(R.id.item_notification_iv_bar);
                    // The tag holds the position from the last bind, which can be stale if the
                    // shared list changed since, so the range check below skips positions past its
                    // end, e.g. tag 7 when only 5 notifications remain.
                    int index = Integer.parseInt(desc.getTag().toString());
                    int notSize = Usuario.getInstance().getNotificaciones().size();
                    // Set for tipo 6 promotions of type 4, which go to the countdown branch even
                    // when fecha is 0.
                    boolean promotionFreeCoins = false;

                    if ((index <= (notSize - 1)) && (index >= 0)) {
                        final NotificationBase notif = (NotificationBase) Usuario.getInstance().getNotificaciones().get(index);
                        if (notif.getTipo() == 6) {
                            NotificationPromotion promotion = (NotificationPromotion) notif;
                            if (promotion.getType() == 4) {
                                promotionFreeCoins = true;
                            }
                        }
                        tipo = notif.getTipo();

                        // A tipo 10 row only refreshes its daily-tasks text, then the pass goes
                        // on with the next child.
                        if (10 == tipo) {
                            final NotificationRewardedVideoDailyTasksRaw raw = (NotificationRewardedVideoDailyTasksRaw) notif;
                            time_rl.post(() -> loadRewardedVideoDailyTasks(child, raw.getRewardedVideoDailyTasksData()));
                            continue;
                        } else if (notif.getFecha() != 0 && notif.getFechaCountdown() < 0) {
                            // A nonzero fecha with a countdown below zero removes the notification
                            // from the shared list at once; on a Home screen the controller is
                            // also told to refresh.
                            Usuario.getInstance().getNotificaciones().remove(index);

                            if (cf instanceof Home) {
                                NotificationsController.getInstance().updateNotifications();
                            }
                            // The later rows' tags now point one item on; they are refreshed once
                            // the list is bound again.
                            break;
                        } else if ((notif.getFecha() == 0) && !promotionFreeCoins) {
                            // A fecha of 0 means no countdown is shown: hide the time area and
                            // show the description area, which tipo 5 rows leave as it is.
                            if (time_rl != null) {
                                time_rl.post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        time_rl.setVisibility(View.GONE);
                                    }
                                });
                            }
                            if (desc_rl != null && notif.getTipo() != 5) {
                                desc_rl.post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        desc_rl.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            // Countdown rows: above 60 seconds the time is formatted in full, from
                            // 1 to 60 it reads "< 60" plus the localized seconds word, and at 0 or
                            // below the text is left unchanged; e.g. 125 goes through
                            // getFormattedTextFromSecs, 45 shows the short form.
                            time_rl.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Exceptions from the casts or formatting are caught and
                                    // printed so a failing row does not end the posted task with
                                    // an uncaught error.
                                    try {
                                        //Jugador mejorando
                                        if (notif.getTipo() == 2) {
                                            time_rl.setVisibility(View.VISIBLE);
                                            desc_rl.setVisibility(View.INVISIBLE);

                                            if (notif.getFechaCountdown() > 60) {
                                                time.setText(Functions.getFormattedTextFromSecs(notif.getFechaCountdown()));
                                            } else {
                                                if (notif.getFechaCountdown() > 0) {
                                                    time.setText("< 60 " + Lang.get("comun", "p_seg"));
                                                }
                                            }
                                        }
                                        else if (notif.getTipo() == 5) {
                                            time_rl.setVisibility(View.VISIBLE);
                                            desc_rl.setVisibility(View.INVISIBLE);

                                            if (notif.getFechaCountdown() > 60) {
                                                time.setText(Functions.getFormattedTextFromSecs(notif.getFechaCountdown()));
                                            } else {
                                                if (notif.getFechaCountdown() > 0) {
                                                    time.setText("< 60 " + Lang.get("comun", "p_seg"));
                                                }
                                            }
                                        }
                                        //Daily tasks
                                        else if (notif.getTipo() == 8 && ((NotificationDailyTask) notif).getNumTasks() == 0) {
                                            // Tipo 8 uses the countdown only when getNumTasks is
                                            // 0; tipo 8 rows with tasks fall through to the last
                                            // branch and show their description.
                                            time_rl.setVisibility(View.VISIBLE);
                                            desc_rl.setVisibility(View.INVISIBLE);

                                            if (notif.getFechaCountdown() > 60) {
                                                time.setText(Functions.getFormattedTextFromSecs(notif.getFechaCountdown()));
                                            } else {
                                                if (notif.getFechaCountdown() > 0) {
                                                    time.setText("< 60 " + Lang.get("comun", "p_seg"));
                                                }
                                            }
                                        }
                                        //Promociones
                                        else if (notif.getTipo() == 6) {
                                            NotificationPromotion promotion = (NotificationPromotion) notif;
                                            // Promotions of another type keep their current
                                            // visibility and text.
                                            if (promotion.getType() != 4) {
                                                return;
                                            }
                                            time_rl.setVisibility(View.VISIBLE);
                                            desc_rl.setVisibility(View.INVISIBLE);

                                            // Promotions use their own getCountdown rather than
                                            // getFechaCountdown; at 0 or below the time text is
                                            // hidden while its area stays visible.
                                            long countdown = promotion.getCountdown();
                                            time.setText(Functions.getFormattedTextFromSecs(countdown));

                                            if (countdown <= 0) {
                                                time.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Any other tipo shows its description instead of a
                                            // time.
                                            time_rl.setVisibility(View.GONE);
                                            desc_rl.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // For a tipo 2 row with a player, the bar width is the frame width
                            // times getPercentCountdown, rounded; e.g. a 300 px frame and 0.4 give
                            // 120 px. It is posted so the frame width is read on the UI thread.
                            iv_bar.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (notif.getTipo() == 2) {
                                        if (((NotificationPlayerUpgrading) notif).getJugador() != null && frame_bar != null) {
                                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_bar.getLayoutParams();
                                            params.width = Math.round(
                                                    frame_bar.getWidth() * ((NotificationPlayerUpgrading) notif).getJugador().getPercentCountdown());
                                            iv_bar.setLayoutParams(params);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the attached child whose position tag equals getTutorialIndex, or null when that row
     * is not on screen; with no tipo 3 the index is -1, which no position tag matches.
     */
    public View getTutorialView(ViewGroup list)
    {
        int index = getTutorialIndex();
        View v = null;

        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);

            TextView desc = child.findViewById(R.id.item_notification_tv_desc);

            if (Integer.parseInt(desc.getTag().toString()) == index) {
                v = child;
                break;
            }
        }

        return v;
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Holds one item_notification row's lookups; descBackground is searched inside view, the inner
     * item_notification container, while the others are searched from the row root.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ViewGroup view;
        TextView titulo;
        TextView descripcion;
        ImageView descBackground;
        View bar;
        TextView discount;
        ImageView img;
        ImageView imgnoanim;
        ImageView iv_bg;
        FrameLayout iv_player;

        public ViewHolder(View itemView)
        {
            super(itemView);

            view = itemView.findViewById(R.id.item_notification);
            titulo = itemView.findViewById(R.id.item_notification_tv_titulo);
            descripcion = itemView.findViewById(R.id.item_notification_tv_desc);
            descBackground = view.findViewById(R.id.item_notification_iv_desc);
            bar = itemView.findViewById(R.id.item_notification_iv_bar);
            discount = itemView.findViewById(R.id.item_notification_tv_discount);
            img = itemView.findViewById(R.id.item_notification_iv_img);
            imgnoanim = itemView.findViewById(R.id.item_notification_iv_img_noanim);
            iv_bg = itemView.findViewById(R.id.item_notification_iv_bg);
            iv_player = itemView.findViewById(R.id.item_notification_frame_player);
        }
    }
}
