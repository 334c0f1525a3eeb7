/*
 * Drives the notification strip on the home screen from Usuario's notification list. init keeps
 * one shared instance holding cf and miInterfaz. updateNotifications shows or hides the strip,
 * binds the first notification into a single frame through setNotificacion, schedules its bounce
 * animations and starts a one-second timer that refreshes the adapter's counters.
 * setViewNotification maps each notification type to a title, icons and a click action that opens
 * fragments or layers through miInterfaz; promotions go through loadPromotion, then
 * collectPromotion, which calls the server and fills the prize popup with loadReward. Swipes or
 * taps on the strip fold and unfold the list by swapping ConstraintSet connections, tracked in
 * HLVVisible.
 */
package com.fennenex.core;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.NotificationsAdapter;
import com.fennenex.audio.AudioManager;
import com.fennenex.busevents.MarkMessageAsRead;
import com.fennenex.busevents.OnPlayerPlanetUp;
import com.fennenex.busevents.RemoveMessage;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.home.Home;
import com.fennenex.core.improveplayer.ImprovePlayer;
import com.fennenex.core.ranking.rankingfinalrewards.RankingFinalRewards;
import com.fennenex.core.rewardedvideodailytasks.RewardedVideoDailyTasksFragment;
import com.fennenex.core.shop.CoinsCashShopFragment;
import com.fennenex.core.starterpack.StarterPackFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationDailyTask;
import com.fennenex.data.notification.NotificationOffer;
import com.fennenex.data.notification.NotificationPlayerUpgrading;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.data.promotions.Promo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the same instance can be attached to the strip's background views
 * in updateNotifications, where it turns gestures on them into fold or unfold calls.
 */
public class NotificationsController implements View.OnTouchListener
{
	private static final String LOG_TAG = NotificationsController.class.getSimpleName();
	/**
	 * Shared instance created by init; getInstance hands it out.
	 */
	private static NotificationsController _instace;
	/**
	 * Vertical travel threshold in MotionEvent.getY units (pixels); a movement of 100 or less
	 * counts as a tap.
	 */
	private static final int MIN_DISTANCE = 100;
	CommonFragment cf;
	MiInterfaz miInterfaz;
	public NotificationsController (CommonFragment cf, MiInterfaz miInterfaz)
	{
		this.cf = cf;
		this.miInterfaz = miInterfaz;
	}
	
	/**
	 * Returns null until init has run once.
	 */
	public static NotificationsController getInstance()
	{
		return _instace;
	}
	/**
	 * Creates the shared instance on the first call. Later calls keep the same object and its
	 * state (fold flag, timers, adapter, notifView) and only point it at the new cf and
	 * miInterfaz, so every listener already handed out reads the newest pair through the outer
	 * instance.
	 */
	public static void init(CommonFragment cf, MiInterfaz miInterfaz)
	{
		if (_instace == null)
			_instace = new NotificationsController(cf, miInterfaz);
		else
		{
			_instace.cf = cf;
			_instace.miInterfaz = miInterfaz;
		}
	}

	/**
	 * Y coordinate of the last ACTION_DOWN, kept until the matching ACTION_UP to compute the
	 * distance moved.
	 */
	private float downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on ACTION_DOWN is what makes Android keep delivering the rest of the
		// gesture, including ACTION_UP, to this listener; any other action except UP returns false
		// and is left to the view.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: {
				//Get the initial y position from the screen.
				downY = event.getY();
				return true;
			}
			case MotionEvent.ACTION_UP:
			{
				float currentY = event.getY();
				// Positive when the finger moved up. Example: down at 500 and up at 350 gives 150,
				// above 100, so onUpSwipe unfolds; up at 620 gives -120, so onDownSwipe folds.
				float deltaY = downY - currentY;
				if (Math.abs(deltaY) > MIN_DISTANCE) {
					// Top to Bottom swipe
					if (deltaY < 0) {
						onDownSwipe();
						return true;
					}
					// Bottom to top swipe
					else if (deltaY > 0) {
						onUpSwipe();
						return true;
					}
				}
				else {
					// A short movement is a tap that toggles the current state. Example: down at
					// 500, up at 540 gives -40, within 100, so a folded list unfolds and an
					// unfolded one folds.
					if(HLVVisible){
						onDownSwipe();
					}else{
						onUpSwipe();
					}
					return true;
				}
				return true;
			}
			default:
				return false;
		}
	}

	// ... aviso soporte
	public final View.OnClickListener oclAvisoSoporte = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);

			View incNotification = Layer.inflar (cf.getActivity(), R.layout.inc_notification, null, false);
			// Layer.inflar can return null; nothing is shown then.
			if (incNotification == null) return;
			incNotification.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_notification));
			((TextView)incNotification.findViewById(R.id.inc_notification_tv_titulo)).setText(Lang.get(R.string.support_notice));
			((TextView)incNotification.findViewById(R.id.inc_notification_texto)).setText(Usuario.getInstance().getAvisoSoporte().getAviso());
			((TextView)incNotification.findViewById(R.id.inc_notification_tv_close)).setText(Lang.get(R.string.common_close));

			// Image URL is the downloader's base URL with a fixed file name appended.
			ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(false)+".employed_5_popup.png", (ImageView)incNotification.findViewById(R.id.inc_notification_iv_employee));

			incNotification.findViewById(R.id.inc_notification_tv_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_notification));
				}
			});

			miInterfaz.setLayer(incNotification);
		}
	};
	
	// ... carta de mensaje
	public OnClickListener oclMensajes = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);

			final View incMensaje = Layer.inflar (cf.getActivity(), R.layout.inc_mensaje, null, false);
			final JSONObject m = Usuario.getInstance().getMessageNotif().getMessage();

			// Nothing opens when the layout fails to inflate or the message is missing or has no
			// keys.
			if (incMensaje == null || m == null || m.length() == 0) return;

			if (Config.configLicensedImages)
				((ImageView)incMensaje.findViewById(R.id.inc_mensaje_iv_background)).setImageResource(R.drawable.home_message_background);

			final int id = m.optInt("id");
			final int especial = m.optInt("especial");
			incMensaje.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje));

			// optInt returns -1 when "leido" is absent, so a message without that key is also
			// posted as read; only an explicit 1 skips the event.
			if (m.optInt("leido", -1) != 1)
				EventBus.getDefault().post(new MarkMessageAsRead(id, especial));

			((TextView)incMensaje.findViewById(R.id.inc_mensaje_tv_titulo)).setText(m.optString("titulo"));
			((TextView)incMensaje.findViewById(R.id.inc_mensaje_tv_hace)).setText(m.optString("fecha"));

			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(m.optString("imagen")), (ImageView)incMensaje.findViewById(R.id.inc_mensaje_iv_imagen));
			((TextView)incMensaje.findViewById(R.id.inc_mensaje_tv_descripcion)).setText(Html.fromHtml(m.optString("desc")));

			final int enlace_seccion = m.optInt("enlace_seccion");
			final String enlace = m.optString("enlace");

			((TextView)incMensaje.findViewById(R.id.inc_mensaje_tv_go)).setText(Lang.get(R.string.common_go));

			incMensaje.findViewById(R.id.inc_mensaje_iv_delete).setVisibility(View.VISIBLE);
			incMensaje.findViewById(R.id.inc_mensaje_iv_delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = Lang.get("mensajes", "eliminar_uno");

					// The confirm dialog is its own layer (inc_alerta). Both buttons remove it by
					// that id, and only confirming posts RemoveMessage with the id and especial
					// values captured when the popup opened.
					View view = Dialogs.createViewConfirm(cf.miInterfaz, "", text, 0, 0, 0, new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
							EventBus.getDefault().post(new RemoveMessage(id, especial));
						}
					}, new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
						}
					});
					miInterfaz.setLayer(view);
				}
			});

			incMensaje.findViewById(R.id.inc_mensaje_iv_more).setVisibility(View.VISIBLE);
			incMensaje.findViewById(R.id.inc_mensaje_iv_more).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the popup before switching to the Mensajes fragment so it does not
					// stay layered over it.
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje));
					Mensajes mensajes = new Mensajes();
					miInterfaz.cambiarDeFragment(mensajes);
				}
			});
			
			incMensaje.findViewById(R.id.inc_mensaje_iv_cerrar).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje));
				}
			});

			// optInt gives 0 when "enlace_seccion" is missing, so the go button shows for 0 and
			// for any value other than -1 and 1. Example: 5 shows it, 1 hides it.
			if (enlace_seccion != -1 && enlace_seccion != 1)
			{
				incMensaje.findViewById(R.id.inc_mensaje_tv_go).setVisibility(View.VISIBLE);
				incMensaje.findViewById(R.id.inc_mensaje_tv_go).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clears every layer and finishes the current fragment before
						// Functions.periodicoIrA navigates with the captured section and link.
						miInterfaz.removeAllViews();
						miInterfaz.finishFragment();
						Functions.periodicoIrA(cf.getActivity(), cf, enlace_seccion, enlace);
					}
				});
			}
			else
				incMensaje.findViewById(R.id.inc_mensaje_tv_go).setVisibility(View.GONE);

			// Added as a layer only after every button is wired.
			miInterfaz.setLayer(incMensaje);
		}
	};

	// ... ofertas
	public View.OnClickListener oclOffer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);

			CoinsCashShopFragment coinsCashShopFragment = new CoinsCashShopFragment();
			Bundle args = new Bundle();
			args.putBoolean("isEscudos", true);
			coinsCashShopFragment.setArguments(args);

			miInterfaz.cambiarDeFragment(coinsCashShopFragment);
		}
	};

	/**
	 * Opens a new StarterPackFragment after the accept sound.
	 */
	public View.OnClickListener oclStarter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);

			StarterPackFragment starterPack = new StarterPackFragment();
			miInterfaz.cambiarDeFragment(starterPack);
		}
	};

	/**
	 * True while the notification list is unfolded. The swipe methods use it to ignore a repeat of
	 * the current state, onTouch uses it to pick the tap direction, and updateNotifications hides
	 * the single-item frame while it is true.
	 */
	boolean HLVVisible = false;
	/**
	 * Folds by connecting the background's top to the bottom of home_buttons_space_fold and
	 * turning the arrow back to 0 degrees. Does nothing without a view or when already folded.
	 */
	public void onDownSwipe(){
		if(cf.getView()==null)
		{
			return;
		}
		if (!HLVVisible)
		{
			return;
		}
		// The ConstraintSet is cloned from the live layout, so every other constraint stays as it
		// is; only the background's top link and the arrow rotation change.
		final ConstraintLayout layout = (ConstraintLayout) cf.getView().findViewById(R.id.home_buttons);
		ConstraintSet constraintSet = new ConstraintSet();

		constraintSet.clone(layout);
		constraintSet.connect(R.id.home_buttons_riv_notifications_background,ConstraintSet.TOP,R.id.home_buttons_space_fold,ConstraintSet.BOTTOM);
		constraintSet.setRotation(R.id.home_notif_iv_arrow, 0f);
		// beginDelayedTransition has to run before the constraints change so that applyTo animates
		// the move instead of jumping.
		TransitionManager.beginDelayedTransition(layout);

		constraintSet.applyTo(layout);
		layout.setConstraintSet(constraintSet);
		HLVVisible = false;
	}

	/**
	 * Mirror of onDownSwipe: connects to home_buttons_space_unfold, rotates the arrow 180 degrees
	 * and sets the flag, then scrolls the list to its first item so the unfolded list starts at
	 * the top.
	 */
	public void onUpSwipe(){
		if(cf.getView()==null)
		{
			return;
		}
		if (HLVVisible)
			return;

		final ConstraintLayout layout = (ConstraintLayout) cf.getView().findViewById(R.id.home_buttons);
		ConstraintSet constraintSet = new ConstraintSet();

		constraintSet.clone(layout);
		constraintSet.connect(R.id.home_buttons_riv_notifications_background,ConstraintSet.TOP,R.id.home_buttons_space_unfold,ConstraintSet.BOTTOM);
		constraintSet.setRotation(R.id.home_notif_iv_arrow, 180.0f);
		TransitionManager.beginDelayedTransition(layout);

		constraintSet.applyTo(layout);
		layout.setConstraintSet(constraintSet);
		HLVVisible = true;

		RecyclerView notifRecycler = cf.getView().findViewById(R.id.home_notif_hlv);
		notifRecycler.scrollToPosition(0);
	}

	/**
	 * Set from outside. The one-second timer and updateNotifications use it only when it is not
	 * null.
	 */
	private NotificationsAdapter notifAdapter = null;

	public NotificationsAdapter getNotifAdapter() {
		return notifAdapter;
	}

	public void setNotifAdapter(NotificationsAdapter notifAdapter) {
		this.notifAdapter = notifAdapter;
	}

	/**
	 * Gap in milliseconds between the first and second run of each strip animation posted by
	 * startAnimation.
	 */
	private static final int NOTIFICATION_CAROUSEL_ANIMATION = 10000;
	/**
	 * Acts only when cf is a Home. Stops the previous timer and task first, because a cancelled
	 * Timer or TimerTask cannot be scheduled again and each call creates new ones. It then either
	 * hides the strip for a null or empty list, or shows it, starts the counter timer, binds the
	 * first notification and schedules its animation.
	 */
	public void updateNotifications()
	{
		if(!(cf instanceof Home))
			return;

		if(gettNotificaciones() != null)
			gettNotificaciones().cancel();

		if(gettTaskNotifications() != null)
			gettTaskNotifications().cancel();

		// Removed here so a countdown promo from the last binding does not stay inside
		// home_frame_item_notif when the list changes.
		removePromoPlayerCountdownPromotionView(cf.getView());

		// An empty list hides the single frame, the group and the background; the timers were
		// already cancelled above, so nothing keeps refreshing.
		if (Usuario.getInstance().getNotificaciones() == null || Usuario.getInstance().getNotificaciones().size() == 0)
		{
			Functions.myLog(LOG_TAG, "NOTIFICATIONS OFF");

			if (cf.getView() == null)
				return;

			cf.getView().findViewById(R.id.home_frame_item_notif).setVisibility(View.GONE);
			cf.getView().findViewById(R.id.home_notif_gp).setVisibility(View.GONE);
			cf.getView().findViewById(R.id.home_notif_v_background).setVisibility(View.GONE);
			return;
		}

		// Stops before touching views when the fragment has no view or the frame is missing.
		if(cf.getView() == null || cf.getView().findViewById(R.id.home_frame_item_notif) == null)
			return;

		Functions.myLog(LOG_TAG, "NOTIFICATIONS ON");
		// The dimmed background and the notifications background both forward touches to onTouch.
		cf.getView().findViewById(R.id.home_notif_v_background).setOnTouchListener(this);
		cf.getView().findViewById(R.id.home_buttons_riv_notifications_background).setOnTouchListener(this);

		// An unfolded list hides the single frame and a folded one shows it; the group and
		// background are shown in both cases.
		if(HLVVisible)
			cf.getView().findViewById(R.id.home_frame_item_notif).setVisibility(View.GONE);
		else
			cf.getView().findViewById(R.id.home_frame_item_notif).setVisibility(View.VISIBLE);

		cf.getView().findViewById(R.id.home_notif_gp).setVisibility(View.VISIBLE);
		cf.getView().findViewById(R.id.home_notif_v_background).setVisibility(View.VISIBLE);

		// Runs on the Timer's own thread, so the counter update is posted to the UI thread. The
		// view checks are repeated inside the posted block because the fragment can lose its view
		// between posting and running.
		settTaskNotifications(new TimerTask() {
			@Override
			synchronized public void run() {
				Activity activity = cf.getActivity();
				if (getNotifAdapter() != null && activity != null)
					activity.runOnUiThread(() -> {
						if(cf == null || cf.getView() == null || cf.getView().findViewById(R.id.home_notif_hlv) == null)
							return;
						getNotifAdapter().updateContadoresUI((ViewGroup)cf.getView().findViewById(R.id.home_notif_hlv));
					});
			}
		});
		
		settNotificaciones(new Timer());
		// First run right away, then every 1000 ms until the next updateNotifications cancels it.
		gettNotificaciones().scheduleAtFixedRate(gettTaskNotifications(), 0, 1000);

		if (Usuario.getInstance().getNotificaciones().size() > 0)
			setNotificacion(notifView = cf.getView().findViewById(R.id.home_frame_item_notif), 0);
		// Has to follow the assignment above, since startAnimation dereferences notifView.
		startAnimation();

		if (getNotifAdapter() != null)
			cf.getActivity().runOnUiThread(() -> getNotifAdapter().notifyDataSetChanged());
	}

	/**
	 * Looks up the countdown promo root inside home_frame_item_notif and detaches it when present;
	 * a null view is ignored. collectPromotion calls it as well after a promotion is collected.
	 */
	private void removePromoPlayerCountdownPromotionView(View view) {
		if (view == null)
			return;

		ViewGroup container = view.findViewById(R.id.home_frame_item_notif);
		View playerCountdownPromoView = container.findViewById(R.id.promo_player_countdown_cl_root);

		if (playerCountdownPromoView != null)
			container.removeView(playerCountdownPromoView);
	}

	private int animation;
	private int sound;

	/**
	 * Picks the animation from the first notification: type 6 shows the shine view and uses the
	 * prize bounce, type 5 the starter pack bounce, and any other type the default bounce. Each
	 * one is posted twice on notifView, at 2000 ms and at 12000 ms (2000 plus
	 * NOTIFICATION_CAROUSEL_ANIMATION). Requires a non-empty list and a set notifView.
	 */
	public void startAnimation()
	{
		if (Usuario.getInstance().getNotificaciones().get(0).getTipo() == 6)
		{
			notifView.findViewById(R.id.item_notification_iv_shine).setVisibility(View.VISIBLE);
			notifView.postDelayed(notifPrizeAnimation, 2000);
			notifView.postDelayed(notifPrizeAnimation, 2000 + NOTIFICATION_CAROUSEL_ANIMATION);
		}
		else if (Usuario.getInstance().getNotificaciones().get(0).getTipo() == 5)
		{
			notifView.findViewById(R.id.item_notification_iv_shine).setVisibility(View.GONE);
			notifView.postDelayed(notifStarterPackAnimation, 2000);
			notifView.postDelayed(notifStarterPackAnimation, 2000 + NOTIFICATION_CAROUSEL_ANIMATION);
		}
		else
		{
			notifView.findViewById(R.id.item_notification_iv_shine).setVisibility(View.GONE);
			notifView.postDelayed(notifDefaultAnimation, 2000);
			notifView.postDelayed(notifDefaultAnimation, 2000 + NOTIFICATION_CAROUSEL_ANIMATION);
		}
	}

	/**
	 * Removes pending posts of the three runnables from notifView. A run already in progress is
	 * not stopped, and nothing happens before notifView is set.
	 */
	public void cancelAnimations()
	{
		if (notifView != null)
		{
			notifView.removeCallbacks(notifStarterPackAnimation);
			notifView.removeCallbacks(notifDefaultAnimation);
			notifView.removeCallbacks(notifPrizeAnimation);
		}
	}

	private Runnable notifAnimation = new Runnable()
	{
		@Override
		public void run()
		{
			if (notifView == null || notifView.findViewById(R.id.item_notification_iv_img) == null ||
					!notifView.isShown() || notifView.getAlpha() == 0)
				return;

			if (animation == -1)
				return;

			ImageView img = (ImageView) notifView.findViewById(R.id.item_notification_iv_img);
			img.setImageResource(animation);
			((AnimationDrawable) img.getDrawable()).stop();
			((AnimationDrawable) img.getDrawable()).start();
			AudioManager.getInstance().playSound(cf.getContext(), sound, AudioManager.SoundType.Effects);
		}
	};

	private int getAnimation(int position)
	{
		int resForAnimation = -1;
		switch (Usuario.getInstance().getNotificaciones().get(position).getTipo())
		{
			case 1: resForAnimation = R.drawable.animation_message; break;
			case 3: resForAnimation = R.drawable.animation_mission; break;
			case 4: resForAnimation = R.drawable.animation_support; break;
			case 5: resForAnimation = R.drawable.animation_starter_pack; break;
			case 8: resForAnimation = R.drawable.animation_mission; break;
			default: resForAnimation = -1; break;
		}
		return resForAnimation;
	}

	private int getSound(int position)
	{
		int resForSound = -1;
		switch (Usuario.getInstance().getNotificaciones().get(position).getTipo())
		{
			case 1: resForSound = R.raw.message; break;
			case 3: resForSound = R.raw.ring_mini; break;
			case 4: resForSound = R.raw.headphone; break;
			case 5: resForSound = R.raw.cash; break;
			case 8: resForSound = R.raw.ring_mini; break;
			default: resForSound = -1; break;
		}
		return resForSound;
	}

	/**
	 * Frame that shows the first notification; null until updateNotifications binds a non-empty
	 * list.
	 */
	private View notifView;
	/**
	 * Bounces the icon, then plays the shine frames. Each of these runnables first checks that the
	 * frame still exists, is shown and is not fully transparent, so no sound plays for a hidden
	 * strip.
	 */
	private Runnable notifPrizeAnimation = new Runnable()
	{
		@Override
		public void run()
		{
			if (notifView == null || notifView.findViewById(R.id.item_notification_iv_img) == null ||
					!notifView.isShown() || notifView.getAlpha() == 0)
				return;

			AudioManager.getInstance().playSound(cf.getContext(), R.raw.prize, AudioManager.SoundType.Effects);

			ImageView img = (ImageView) notifView.findViewById(R.id.item_notification_iv_img);
			final ImageView shine = (ImageView) notifView.findViewById(R.id.item_notification_iv_shine);
			// Four 150 ms steps chained by start delays: up 100 and back over 0–300 ms, then up 50
			// and back over 300–600 ms, decelerating on the way up and accelerating on the way
			// down.
			new SimpleAnimation()
					.newAnimation(img, "translationY", 0, -100).setDuration(150).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -100, 0).setDuration(150).setStartDelay(150).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.newAnimation(img, "translationY", 0, -50).setDuration(150).setStartDelay(300).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -50, 0).setDuration(150).setStartDelay(450).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.addListenerGeneral(new Runnable() {
						@Override
						public void run()
						{
							// The listener runs after the bounce has ended, so visibility is
							// checked again.
							if (notifView == null || notifView.findViewById(R.id.item_notification_iv_shine) == null ||
									!notifView.isShown() || notifView.getAlpha() == 0)
								return;

							AudioManager.getInstance().playSound(cf.getContext(), R.raw.shine, AudioManager.SoundType.Effects);
							// Setting the resource and calling stop before start restarts the
							// AnimationDrawable from its first frame; start alone has no effect on
							// one that is already running.
							shine.setImageResource(R.drawable.animation_shine);
							((AnimationDrawable) shine.getDrawable()).stop();
							((AnimationDrawable) shine.getDrawable()).start();
						}
					}, false).start();
		}
	};

	/**
	 * Same bounce as the prize animation, without the shine.
	 */
	private Runnable notifDefaultAnimation = new Runnable()
	{
		@Override
		public void run()
		{
			if (notifView == null || notifView.findViewById(R.id.item_notification_iv_img) == null ||
					!notifView.isShown() || notifView.getAlpha() == 0)
				return;

			AudioManager.getInstance().playSound(cf.getContext(), R.raw.prize, AudioManager.SoundType.Effects);

			ImageView img = (ImageView) notifView.findViewById(R.id.item_notification_iv_img);
			new SimpleAnimation()
					.newAnimation(img, "translationY", 0, -100).setDuration(150).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -100, 0).setDuration(150).setStartDelay(150).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.newAnimation(img, "translationY", 0, -50).setDuration(150).setStartDelay(300).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -50, 0).setDuration(150).setStartDelay(450).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.start();
		}
	};


	/**
	 * Moves the icon and the discount text with identical steps so they stay aligned through the
	 * bounce.
	 */
	private Runnable notifStarterPackAnimation = new Runnable()
	{
		@Override
		public void run()
		{
			if (notifView == null || notifView.findViewById(R.id.item_notification_iv_img) == null ||
					!notifView.isShown() || notifView.getAlpha() == 0)
				return;

			AudioManager.getInstance().playSound(cf.getContext(), R.raw.prize, AudioManager.SoundType.Effects);

			ImageView img = (ImageView) notifView.findViewById(R.id.item_notification_iv_img);
			TextView tvDiscount = notifView.findViewById(R.id.item_notification_tv_discount);

			new SimpleAnimation()
					.newAnimation(img, "translationY", 0, -100).setDuration(150).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(tvDiscount, "translationY", 0, -100).setDuration(150).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -100, 0).setDuration(150).setStartDelay(150).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.newAnimation(tvDiscount, "translationY", -100, 0).setDuration(150).setStartDelay(150).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.newAnimation(img, "translationY", 0, -50).setDuration(150).setStartDelay(300).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(tvDiscount, "translationY", 0, -50).setDuration(150).setStartDelay(300).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
					.newAnimation(img, "translationY", -50, 0).setDuration(150).setStartDelay(450).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.newAnimation(tvDiscount, "translationY", -50, 0).setDuration(150).setStartDelay(450).setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
					.start();
		}
	};

	/**
	 * Binds the notification at position into the frame v on a later UI pass via post. It checks
	 * when it runs that cf is visible and the list is not empty, since either can change between
	 * posting and running.
	 */
	private void setNotificacion (final View v, final int position)
	{
		v.post(new Runnable() {
			@Override
			public void run() {

				if (!cf.isVisible() || Usuario.getInstance().getNotificaciones().isEmpty()) return;

				// Only the first binding writes the count badge. Example: three notifications show
				// "3".
				if (position == 0)
				{
					((TextView)cf.getView().findViewById(R.id.home_iv_num_notifs)).setText(Integer.toString(Usuario.getInstance().getNotificaciones().size()));
				}

				FrameLayout fl = (FrameLayout) v;

				// Player-upgrading notifications show the circle and cogs and spin the cogs with
				// rotate_180 stretched to 8000 ms. Any other type hides them and clears the
				// animation left by a previous binding.
				if (Usuario.getInstance().getNotificaciones().get(position) instanceof NotificationPlayerUpgrading)
				{
					fl.findViewById(R.id.item_notification_iv_circle_player).setVisibility(View.VISIBLE);
					fl.findViewById(R.id.item_notification_iv_cogs_player).setVisibility(View.VISIBLE);
					Animation a = AnimationUtils.loadAnimation(cf.getContext(), R.anim.rotate_180);
					a.setDuration(8000);
					fl.findViewById(R.id.item_notification_iv_cogs_player).startAnimation(a);
				}
				else
				{
					fl.findViewById(R.id.item_notification_iv_circle_player).setVisibility(View.GONE);
					fl.findViewById(R.id.item_notification_iv_cogs_player).setVisibility(View.GONE);
					fl.findViewById(R.id.item_notification_iv_cogs_player).clearAnimation();
				}

				// These parts are hidden before binding. setViewNotification changes the title
				// text and background image but not their visibility, so in this frame those stay
				// hidden.
				fl.findViewById(R.id.item_notification_frame_bar).setVisibility(View.GONE);
				fl.findViewById(R.id.item_notification_iv_bg).setVisibility(View.GONE);
				fl.findViewById(R.id.item_notification_tv_titulo).setVisibility(View.GONE);
				fl.findViewById(R.id.item_notification_rl_desc).setVisibility(View.GONE);
				fl.findViewById(R.id.item_notification_rl_time).setVisibility(View.GONE);

				// Passes false for useNotificationsAdapter, so a countdown player promotion is
				// built as a PromoPlayerCountdown on cf's view rather than inside this frame.
				setViewNotification(
						false,
						Usuario.getInstance().getNotificaciones().get(position),
						fl.findViewById(R.id.item_notification),
						(TextView)fl.findViewById(R.id.item_notification_tv_titulo),
						(TextView)fl.findViewById(R.id.item_notification_tv_desc),
						(ImageView)fl.findViewById(R.id.item_notification_iv_desc),
						fl.findViewById(R.id.item_notification_iv_bar),
						(ImageView)fl.findViewById(R.id.item_notification_iv_img),
						(TextView)fl.findViewById(R.id.item_notification_tv_discount),
						(ImageView)fl.findViewById(R.id.item_notification_iv_bg),
						(FrameLayout)fl.findViewById(R.id.item_notification_frame_player),
						(ImageView)fl.findViewById(R.id.item_notification_iv_img_noanim)
				);
			}
		});
	}

	/**
	 * Overload that keeps click actions (withoutClick false).
	 */
	public void setViewNotification(boolean useNotificationsAdapter, NotificationBase notif, View v, TextView title, TextView subtitle, ImageView labelImage, View lineNotification, ImageView img, TextView discountText, ImageView background, FrameLayout player, ImageView noAnimImage)
	{
		setViewNotification(useNotificationsAdapter, notif, v, title, subtitle, labelImage, lineNotification, img, discountText, background, player, noAnimImage, false);
	}

	/**
	 * Fills one notification cell from notif. The shared resets first undo what an earlier
	 * notification set on the same views; then the switch on getTipo sets the title, subtitle,
	 * icons and click listener for each type, and withoutClick true installs null listeners
	 * instead. Types outside the switch keep only the reset values, and a null notif leaves the
	 * views untouched.
	 */
	public void setViewNotification(boolean useNotificationsAdapter, NotificationBase notif, View v, TextView title, TextView subtitle, ImageView labelImage, View lineNotification, ImageView img, TextView discountText, ImageView background, FrameLayout player, ImageView noAnimImage, boolean withoutClick)
	{
		if (notif == null) return;

		OnClickListener ocl = null;

		// Type 5 asks for a bold title, every other type for the normal style.
		if (notif.getTipo() == 5)
			title.setTypeface(title.getTypeface(), Typeface.BOLD);
		else
			title.setTypeface(title.getTypeface(), Typeface.NORMAL);
		subtitle.setVisibility(View.VISIBLE);
		labelImage.setVisibility(View.VISIBLE);
		noAnimImage.setVisibility(View.GONE);
		v.setOnTouchListener(new DarkOnTouchListener());
		// Default background first, because type 5 replaces it with a downloaded image.
		background.setImageResource(R.drawable.home_notification_background);

		switch (notif.getTipo())
		{
			case 1: // ... mensajes
				if (!withoutClick)
					ocl = oclMensajes;
				else
					ocl = null;
				v.setOnClickListener(ocl);
				title.setText(Lang.get(R.string.section_messages).toUpperCase());
				// Example: 4 unread messages give "4 " followed by the upper-cased unread text.
				subtitle.setText((Usuario.getInstance().getNum_mensajes_no_leidos() + " " + Lang.get(R.string.common_unread)).toUpperCase());
				lineNotification.setBackgroundDrawable(null);
				img.setImageResource(R.drawable.home_notification_icon_message);
				labelImage.setImageResource(R.drawable.home_notification_label);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;
			case 8: // ... daily tasks
				// The cast requires type 8 notifications to be NotificationDailyTask; any other
				// class throws ClassCastException here.
				final int numDailyTasks = ((NotificationDailyTask) notif).getNumTasks();
				if (!withoutClick)
					ocl = new OnClickListener() {
						@Override
						public void onClick(View v) {
							AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
							DailyTaskController.getInstance().launchMision(miInterfaz, cf.iMisiones, cf.getActivity());
						}
					};
				else
					ocl = null;
				v.setOnClickListener(ocl);
				// Zero tasks switches the title to the no-task text. Example: 0 gives
				// mission_notask with subtitle "0 " plus the tasks text; 2 gives mission_tasks
				// with "2 " plus the same text.
				title.setText((numDailyTasks > 0 ? Lang.get(R.string.mission_tasks) : Lang.get(R.string.mission_notask)).toUpperCase());
				subtitle.setText(numDailyTasks + " " + Lang.get(R.string.mission_tasks).toUpperCase());
				lineNotification.setBackgroundDrawable(null);
				img.setImageResource(R.drawable.home_notification_icon_tasks);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;
			case 3: // ... misiones
				if (!withoutClick)
					ocl = new OnClickListener() {
						@Override
						public void onClick(View v) {
							AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
							MissionController.getInstance().launchMision(miInterfaz, cf.iMisiones, cf.getActivity());
						}
					};
				else
					ocl = null;
				v.setOnClickListener(ocl);
				title.setText(Lang.get(R.string.mission_tasks).toUpperCase());
				subtitle.setText("");
				lineNotification.setBackgroundDrawable(null);
				img.setImageResource(R.drawable.home_notification_icon_tasks);
				labelImage.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;
			case 4: // ... aviso soporte
				if (!withoutClick)
					ocl = oclAvisoSoporte;
				else
					ocl = null;

				v.setOnClickListener(ocl);
				title.setText(Lang.get(R.string.support_support).toUpperCase());
				subtitle.setText(Lang.get(R.string.myAccount_legal).toUpperCase());
				lineNotification.setBackgroundDrawable(null);
				img.setImageResource(R.drawable.home_notification_icon_support);
				labelImage.setImageResource(R.drawable.home_notification_label);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;

			case 5: // ... oferta
				// Starter pack offers show the bundle image with its discount percent, so a
				// discount of 30 reads "30%"; other offers show the coins drawable and open the
				// shop. Both paths then load the bundle's notification background from Promo.
				if (((NotificationOffer) notif).isStarterPack())
				{
					if (!withoutClick)
						ocl = oclStarter;
					else
						ocl = null;

					title.setText("");
					noAnimImage.setVisibility(View.VISIBLE);
					ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Promo.getInstance().getBundle().getImagen()), img, NotificationOffer.ImgOptions);
					img.setVisibility(View.VISIBLE);
					noAnimImage.setVisibility(View.GONE);
					discountText.setVisibility(View.VISIBLE);
					discountText.setText(Promo.getInstance().getBundle().getDiscount() + "%");
				}
				else
				{
					ocl = withoutClick ? null : oclOffer;

					title.setText(Lang.get(R.string.common_offer).toUpperCase());
					img.setImageResource(R.drawable.home_img_coins);
					discountText.setVisibility(View.GONE);
				}

				v.setOnClickListener(ocl);
				lineNotification.setBackgroundDrawable(null);
				ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Promo.getInstance().getBundle().getImageNotificationBackground()), background, NotificationOffer.ImgOptions);
				subtitle.setVisibility(View.GONE);
				labelImage.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				break;
			case 6: // ... promociones
				NotificationPromotion notificationPromotion = (NotificationPromotion) notif;

				// ... promoción de jugador con cuenta atrás
				if (notificationPromotion.getType() == 4)
				{
					if (useNotificationsAdapter)
						loadPlayerCountdownPromotion(notificationPromotion, title, img, v);
					else
					{
						// This path needs cf's view to host PromoPlayerCountdown; without it no
						// countdown is shown.
						if (cf != null && cf.getView() != null)
						{
							PromoPlayerCountdown promo = new PromoPlayerCountdown(cf.getView(), notificationPromotion);
							promo.load();
						}
					}
					break;
				}

				if (!withoutClick)
					ocl = new OnClickListener() {
						@Override
						public void onClick(View v) {
							AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
							// notif is cast again when the click happens.
							loadPromotion((NotificationPromotion) notif);
						}
					};
				else
					ocl = null;
				v.setOnClickListener(ocl);
				title.setText(Lang.get(R.string.teamInfo_prize).toUpperCase());
				subtitle.setText("");
				lineNotification.setBackgroundDrawable(null);
				ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(notificationPromotion.getImagen()), img);
				labelImage.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;
			case 2: // ... player upgrading
				final NotificationPlayerUpgrading n = (NotificationPlayerUpgrading) notif;
				// With no player the method returns before any listener is set, so the cell keeps
				// the reset values and whatever listener it had before.
				if (n.getJugador() == null)
					return;

				if (!withoutClick)
					ocl = new OnClickListener() {
						@Override
						public void onClick(View v) {
							// forzeEnd gets a callback that plays the accept sound and rebuilds
							// the strip with updateNotifications.
							ImprovePlayer.forzeEnd(((NotificationPlayerUpgrading) notif).getJugador(), cf, () -> {
								AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
								updateNotifications();
							});
						}
					};
				else
					ocl = null;

				v.setOnClickListener(ocl);
				title.setText(Lang.get(R.string.common_improve).toUpperCase());
				subtitle.setText("");
				// Only this type colors the line; the others clear its background.
				lineNotification.setBackgroundColor(Functions.getColorPrincipalTeam());
				img.setImageDrawable(null);
				labelImage.setImageResource(R.drawable.home_notification_label);
				player.setVisibility(View.VISIBLE);
				discountText.setVisibility(View.GONE);
				PlayerView image = (PlayerView) player.findViewById(R.id.item_notification_pv_player);
				// PlayerView gets the player id plus the shirt and back-shirt URLs the downloaders
				// build for that player.
				image.load(n.getJugador().getId(),
						ImageDownloader.getInstance().getDownloaderShirt().getUrl(n.getJugador()),
						ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(n.getJugador())
				);
				break;
			case 10: // ... rewarded video daily tasks
				if (!withoutClick)
					ocl = new OnClickListener() {
						@Override
						public void onClick(View v) {
							AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
							// The data is read from notif when the click happens, not at binding.
							RewardedVideoDailyTasksData rewardedVideoDailyTasksData = ((NotificationRewardedVideoDailyTasksRaw) notif).getRewardedVideoDailyTasksData();
							miInterfaz.cambiarDeFragment(RewardedVideoDailyTasksFragment.newInstance(rewardedVideoDailyTasksData));
						}
					};
				else
					ocl = null;
				v.setOnClickListener(ocl);
				title.setText(Lang.get("rewarded_video_daily_tasks", "title").toUpperCase());
				subtitle.setText((Usuario.getInstance().getNum_mensajes_no_leidos() + " " + Lang.get(R.string.common_unread)).toUpperCase());
				lineNotification.setBackgroundDrawable(null);
				img.setImageResource(R.drawable.home_notification_icon_daily_tasks);
				labelImage.setImageResource(R.drawable.home_notification_label);
				player.setVisibility(View.GONE);
				discountText.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Title and image come from the promotion, and the click listener is set whatever withoutClick
	 * says. A tap does nothing while getCountdown is above zero; the value is read at tap time, so
	 * the same listener opens the promotion once the countdown reaches zero. Example: 45 ignores
	 * the tap, 0 calls loadPromotion.
	 */
	private void loadPlayerCountdownPromotion(final NotificationPromotion notificationPromotion, TextView title, ImageView imageView, View v)
	{
		title.setText(notificationPromotion.getTitulo());
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(notificationPromotion.getImagen()), imageView);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (notificationPromotion.getCountdown() > 0)
					return;

				AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
				loadPromotion(notificationPromotion);
			}
		});

	}

	/**
	 * Promotion type 3 opens RankingFinalRewards with getPremio and shows no popup. Other types
	 * show the inc_promocion layer, where close just removes it and continue removes it and then
	 * calls collectPromotion.
	 */
	void loadPromotion(NotificationPromotion notif)
	{
		if (notif.getType() == 3)
		{
			RankingFinalRewards rankingFinalRewards = RankingFinalRewards.newInstance(notif.getPremio());
			miInterfaz.cambiarDeFragment(rankingFinalRewards);
			return;
		}

		final View inc = Layer.inflar(cf.getActivity(), R.layout.inc_promocion, null, false);
		if (inc == null) return;

		// The id from getSafeLayoutId lets both buttons remove this layer by the same layout id.
		inc.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion));

		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(notif.getImagen_overlay()), (ImageView)inc.findViewById(R.id.inc_promocion_iv_imagen));
		inc.findViewById(R.id.inc_promocion_subtit1).setVisibility(View.VISIBLE);
		((TextView)inc.findViewById(R.id.inc_promocion_titulo)).setText(notif.getTitulo());
		((TextView)inc.findViewById(R.id.inc_promocion_titulo)).setTextColor(Functions.getColorPrincipalTeam());
		((TextView)inc.findViewById(R.id.inc_promocion_subtit1)).setText(notif.getDescripcion());
		((TextView)inc.findViewById(R.id.inc_promocion_iv_close)).setText(Lang.get(R.string.common_close));
		((TextView)inc.findViewById(R.id.inc_promocion_bt_continuar)).setText(Lang.get(R.string.common_collect));
		((TextView)inc.findViewById(R.id.inc_promocion_bt_continuar)).setTextColor(Functions.getColorContrastePrincipalTeam());
		inc.findViewById(R.id.inc_promocion_iv_continuar).setBackgroundColor(Functions.getColorPrincipalTeam());
		inc.findViewById(R.id.inc_promocion_iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion));
			}
		});
		inc.findViewById(R.id.inc_promocion_bt_continuar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion));
				collectPromotion(notif);
			}
		});

		miInterfaz.setLayer(inc);
	}

	/**
	 * Shows the inc_prize layer at once with the player, power-up, cash and coin rows hidden, then
	 * asks the server to collect; the success runnable fills rows for the rewards that come back.
	 * setTransition(true) before the request is paired with setTransition(false) at the start of
	 * success.
	 */
	public void collectPromotion (final NotificationPromotion notif)
	{
		final View inc = Layer.inflar (cf.getActivity(), R.layout.inc_prize, null, false);
		// With no inflated view the method returns before any request is sent.
		if (inc == null) return;

		inc.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_prize));

		ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView)inc.findViewById(R.id.inc_prize_iv_employee),
				0,
				EmployeeDownloader.ImageType.Popup
		);
		inc.findViewById(R.id.inc_prize_rl_player).setVisibility(View.GONE);
		inc.findViewById(R.id.inc_prize_rl_power_up).setVisibility(View.GONE);
		inc.findViewById(R.id.inc_prize_rl_cash).setVisibility(View.GONE);
		inc.findViewById(R.id.inc_prize_rl_coins).setVisibility(View.GONE);
		((TextView)inc.findViewById(R.id.inc_prize_tv_title)).setText(Lang.get(R.string.alerts_goodJob));
		((TextView)inc.findViewById(R.id.inc_prize_tv_subtitle)).setText(Lang.get(R.string.levelup_youGot));
		((TextView)inc.findViewById(R.id.inc_prize_tv_power_up_title)).setText(Lang.get(R.string.common_powerUp));
		((TextView)inc.findViewById(R.id.inc_prize_tv_power_up_title)).setTextColor(Functions.getColorPrincipalTeam());
		((TextView)inc.findViewById(R.id.inc_prize_tv_accept)).setText(Lang.get(R.string.common_btnAccept));
		((TextView)inc.findViewById(R.id.inc_prize_tv_accept)).setTextColor(Functions.getColorContrastePrincipalTeam());
		((View)inc.findViewById(R.id.inc_prize_tv_accept).getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());

		Runnable success = new Runnable()
		{
			@Override
			public void run()
			{
				// Ends the transition first so it is cleared even when the error check returns.
				miInterfaz.setTransition(false);

				// On an error reply the popup stays up with its rows hidden and no accept
				// listener.
				if (ErrorManager.getInstance().check(cf.receivedData)) return;

				// Each entry of "datos" from cf.receivedData goes through loadReward, but only
				// when the list Data builds from it is not empty.
				JSONArray datos = cf.receivedData.optJSONArray("datos");
				JSONArray premios = Data.getInstance(datos).toJSONArray();
				if (premios.length() > 0)
					for (int i = 0; i < datos.length(); i++)
						loadReward(inc, datos.optJSONObject(i));

				removePromoPlayerCountdownPromotionView(cf.getView());

				inc.findViewById(R.id.inc_prize_tv_accept).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_prize));
						// Accept removes the popup and rebuilds the strip when cf is a Home.
						if (cf instanceof Home)
							updateNotifications();
					}
				});

				// When the popup leaves the window, the player id that loadReward tagged for a
				// player reward is looked up in the squad, and OnPlayerPlanetUp is posted only if
				// that player exists and has fusion info. Without a player reward the tag is null
				// and nothing is posted.
				inc.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {}

					@Override
					public void onViewDetachedFromWindow(View v)
					{
						if (v.getTag() == null) return;

						int playerId = (int) v.getTag();

						Jugador player = Usuario.getInstance().getPlantilla().getJugadorPorId(playerId);
						if (player == null || player.getFusionInfo() == null) return;

						EventBus.getDefault().post(new OnPlayerPlanetUp(player));
					}
				});
			}
		};

		miInterfaz.setTransition(true);

		// The success runnable travels inside the Connect_Holder and runs when the reply arrives.
		cf.new ConnectToServerAsyncTask().execute(
				new Connect_Holder("recoger_promocion.php", "op=recoger_premio", 2, null, success)
		);

		// The layer is added right after the request starts, so the popup is visible while the
		// reply is pending.
		miInterfaz.setLayer(inc);
	}

	/**
	 * Shows the row for one reward according to its "tipo": 1 coins, 2 cash, 4 a power-up built
	 * from the nested "datos", 9 a player, 16 renewal days. Any other value shows nothing, and
	 * amounts read with optInt default to 0 when missing.
	 */
	private void loadReward(View v, JSONObject premio)
	{
		switch (premio.optInt("tipo"))
		{
			case 1: // ... monedas
				v.findViewById(R.id.inc_prize_rl_coins).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_prize_tv_coins)).setText(Functions.formatearNumero(premio.optInt("cantidad")) + " " + Lang.get(R.string.common_coins));
				((TextView)v.findViewById(R.id.inc_prize_tv_coins)).setTextColor(Functions.getColorPrincipalTeam());
				break;

			case 2: // ... cash
				v.findViewById(R.id.inc_prize_rl_cash).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_prize_tv_cash)).setText(Functions.formatearNumero(premio.optInt("cantidad")) + " " + " " + Lang.get(R.string.common_cash));
				((TextView)v.findViewById(R.id.inc_prize_tv_cash)).setTextColor(Functions.getColorPrincipalTeam());
				break;

			case 4: // ... powerup
				Equipamiento equipamiento = new Equipamiento(premio.optJSONObject("datos"));
				v.findViewById(R.id.inc_prize_rl_power_up).setVisibility(View.VISIBLE);
				ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(equipamiento.getImagen()), (ImageView)v.findViewById(R.id.inc_prize_iv_power_up));
				((TextView)v.findViewById(R.id.inc_prize_tv_power_up_description)).setText(equipamiento.getNombre());
				break;

			case 9: // ... jugador
				// Requires a nested "datos" object: optJSONObject returns null when it is absent,
				// and the chained optInt would then throw NullPointerException.
				final int playerId = premio.optJSONObject("datos").optInt("id");
				// The tag on the popup root is what the detach listener in collectPromotion reads
				// to post OnPlayerPlanetUp.
				v.setTag(playerId);
				int playerLevel = premio.optJSONObject("datos").optInt("nivel");
				String playerNickname = premio.optJSONObject("datos").optString("apodo");
				int playerTeamId = premio.optJSONObject("datos").optInt("id_equipo_real");

				v.findViewById(R.id.inc_prize_rl_player).setVisibility(View.VISIBLE);

				((PlayerView) v.findViewById(R.id.inc_prize_iv_player)).load(
						playerId,
						ImageDownloader.getInstance().getDownloaderShirt().getUrl(playerTeamId),
						ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(playerTeamId),
						ImageQuality.Low
				);

				((TextView) v.findViewById(R.id.inc_prize_tv_player_level_title)).setText(Lang.get(R.string.common_level));
				((TextView) v.findViewById(R.id.inc_prize_tv_player_level_number)).setText(Functions.formatearNumero(playerLevel));
				((TextView) v.findViewById(R.id.inc_prize_tv_player_name)).setText(playerNickname);
				((TextView) v.findViewById(R.id.inc_prize_tv_player_name)).setTextColor(Functions.getColorPrincipalTeam());
				break;

			case 16: // ... comodín de renovaciones
				// "%,d" groups thousands for the default locale; example: 1500 becomes "1,500" in
				// an English locale, followed by the days-left text.
				String daysLeftMessage = String.format(
						Locale.getDefault(),
						"%,d %s",
						premio.optInt("cantidad"), Lang.get("contracts", "days_left")
				);
				v.findViewById(R.id.inc_prize_rl_renewals_days).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_prize_tv_renewals_days)).setText(daysLeftMessage);
				((TextView)v.findViewById(R.id.inc_prize_tv_renewals_days)).setTextColor(Functions.getColorPrincipalTeam());
				break;
		}
	}

	public TimerTask gettTaskNotifications() {
		return tTaskNotifications;
	}
	public void settTaskNotifications(TimerTask tTaskNotifications) {
		this.tTaskNotifications = tTaskNotifications;
	}
	
	public Timer gettNotificaciones() {
		return tNotificaciones;
	}
	public void settNotificaciones(Timer tNotificaciones) {
		this.tNotificaciones = tNotificaciones;
	}
	/**
	 * Task and Timer behind the one-second counter refresh; updateNotifications cancels both and
	 * replaces them on each call.
	 */
	private TimerTask tTaskNotifications = null;
	private Timer tNotificaciones = null;
	private Timer tNotifPrincipal = null;

	/**
	 * Opens StarterPackFragment, flagged as opened at launch, when the first notification is type
	 * 5. It returns early when the list is empty or notifView is unset, so it acts only after
	 * updateNotifications has bound a non-empty list.
	 */
	public void openNotificationAtLaunchIfItsOffer(){
		if (Usuario.getInstance().getNotificaciones().isEmpty() || notifView == null) return;

		// ... si en la primera posición salta una notificación de tipo starter
		if (Usuario.getInstance().getNotificaciones().get(0).getTipo() == 5)
		{
			StarterPackFragment starterPackFragment = new StarterPackFragment();
			// Flag set before the fragment switch so the starter pack fragment already has it when
			// it is shown.
			starterPackFragment.wasAutomaticallyOpenedAtLaunch = true;
			AudioManager.getInstance().playSound(cf.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
			miInterfaz.cambiarDeFragment(starterPackFragment);
		}
	}
}
