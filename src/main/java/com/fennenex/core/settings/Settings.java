/*
 * Shows a settings screen with four collapsible sections (notifications, sounds, animations,
 * subscriptions) and forwards every toggle tap to a SettingsPresenter, which calls back the
 * enable/disable and text setters here. onActivityCreated wires things in order: it wraps the root
 * view in Views, creates, attaches and initializes the presenter, then hooks the listeners. The
 * fragment keeps no toggle state of its own; it only swaps switch_on and switch_off images when
 * told to. Expand/collapse state lives in four per-section flags plus one shared animating flag
 * that makes every section arrow ignore taps while any height animation runs.
 */
package com.fennenex.core.settings;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.animations.Animations;
import com.fennenex.animations.HeightAnimation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.settings.presenter.SettingsPresenter;
import com.fennenex.core.settings.presenter.SettingsPresenterImpl;
import com.fennenex.core.settings.presenter.SettingsView;
import com.fennenex.data.Lang;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;

public class Settings
extends CommonFragment
implements SettingsView
{
	/**
	 * Each expanded flag starts true, so every section is treated as open at start and the first
	 * arrow tap closes it. animating is shared across all four sections, so while one section
	 * animates, taps on any arrow are dropped.
	 */
	private boolean
		animating = false,
		notifExpanded = true,
		soundsExpanded = true,
		animExpanded = true,
		subscriptionsExpanded = true;
	/**
	 * Every setter below reads its widgets through this helper, so it must exist before the
	 * presenter calls any of them.
	 */
	private Views vw;
	private SettingsPresenter presenter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.settings, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// vw is built before the presenter is created and initialized, so any setter the presenter
		// calls during initialize already has its view lookup ready.
		vw = new Views(getView());
		presenter = new SettingsPresenterImpl(miInterfaz);
		presenter.setView(this);
		presenter.initialize();
		// Replaces the root view's id with the one LayoutIds returns for this layout.
		getView().setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.settings));
		// Listeners are attached only after initialize, so taps reach a presenter that has already
		// been set up.
		hookListeners();
	}
	/**
	 * Fills the static labels from Lang using fixed section/key pairs and tints each section title
	 * with mainColor. The subscriptions title only gets its colour here; its text comes from
	 * setSubscriptionsTitleText.
	 */
	public void setUserInterfaceTexts(int mainColor)
	{
		((TextView)vw.get(R.id.cabecera_02_tv_titulo)).setText(Lang.get("seccion", "ajustes"));
		
		setNotificationsTexts(mainColor);
		setSoundsTexts(mainColor);
		setAnimationsTexts(mainColor);
		((TextView)vw.get(R.id.settings_subscriptions_tv_title)).setTextColor(mainColor);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The ad is requested again on every resume, not just when the fragment is first created.
		loadAd();
	}
	private void loadAd () {
		FMBanner adView = (FMBanner) getView().findViewById(R.id.adview);
		// Returns quietly for layouts that have no adview, so the cast and loadAd are skipped.
		if (adView == null) {
			return;
		}
		adView.loadAd(AdLocation.SETTINGS);
	}
	
	/**
	 * Labels only the first seven notification rows; the eighth row's text arrives through
	 * setEventsNotificationText.
	 */
	private void setNotificationsTexts (int mainColor)
	{
		TextView tv = (TextView)vw.get(R.id.settings_notifications_tv_title);
		tv.setText(Lang.get("ajustes", "notificaciones"));
		tv.setTextColor(mainColor);
		((TextView)vw.get(R.id.settings_notifications_tv_notif1))
			.setText(Lang.get("ajustes", "notif_energia"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif2))
			.setText(Lang.get("ajustes", "notif_mejora_jugador"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif3))
			.setText(Lang.get("ajustes", "notif_socios"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif4))
			.setText(Lang.get("ajustes", "notif_subastas"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif5))
			.setText(Lang.get("ajustes", "notif_mercado"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif6))
			.setText(Lang.get("ajustes", "notif_trabajos"));
		((TextView)vw.get(R.id.settings_notifications_tv_notif7))
			.setText(Lang.get("ajustes", "notif_tickets"));
	}
	private void setSoundsTexts (int mainColor)
	{
		TextView tv = (TextView)vw.get(R.id.settings_sounds_tv_title);
		tv.setText(Lang.get("ajustes", "sonidos"));
		tv.setTextColor(mainColor);
		((TextView)vw.get(R.id.settings_sounds_tv_s1))
			.setText(Lang.get("ajustes", "sonido_partido"));
		((TextView)vw.get(R.id.settings_sounds_tv_s2))
			.setText(Lang.get("ajustes", "sonido_misiones"));
		((TextView)vw.get(R.id.settings_sounds_tv_s3))
			.setText(Lang.get("ajustes", "sonido_efectos"));
		((TextView)vw.get(R.id.settings_sounds_tv_s4))
			.setText(Lang.get("ajustes", "sonido_musica"));
	}
	private void setAnimationsTexts (int mainColor)
	{
		TextView tv = (TextView)vw.get(R.id.settings_animations_tv_title);
		tv.setText(Lang.get("ajustes", "animaciones"));
		tv.setTextColor(mainColor);
		((TextView)vw.get(R.id.settings_animations_tv_a1))
			.setText(Lang.get("ajustes", "animacion_partido"));
	}
	
	private void hookListeners ()
	{
		hookListenersNotifications();
		hookListenersSounds();
		hookListenersAnimations();
		hookListenersSubscriptions();
	}
	private void hookListenersSubscriptions ()
	{
		vw.get(R.id.settings_subscriptions_iv_arrow).setOnClickListener(v -> {
			if (animating)
				return;
			// The flag is flipped before the animation is posted, so it records the target state
			// rather than the current one.
			if (! subscriptionsExpanded) 
			{
				subscriptionsExpanded = true;
				openDetails(
					vw.get(R.id.settings_subscriptions_iv_arrow),
					vw.get(R.id.settings_subscriptions_ll_details));
			}
			else 
			{
				subscriptionsExpanded = false;
				closeDetails(
					vw.get(R.id.settings_subscriptions_iv_arrow),
					vw.get(R.id.settings_subscriptions_ll_details));
			}
		});

		// The subscriptions button only notifies the presenter; opening the store happens through
		// launchGooglePlay if the presenter calls it.
		vw.get(R.id.settings_subscriptions_tv_go_button).setOnClickListener(view ->
			presenter.onSubscriptionsButtonClick()
		);
	}
	private void hookListenersNotifications ()
	{
		vw.get(R.id.settings_notifications_iv_arrow)
			.setOnClickListener(v -> {
				if (animating)
					return;
				if (! notifExpanded) 
				{
					notifExpanded = true;
					openDetails(
						vw.get(R.id.settings_notifications_iv_arrow), 
						vw.get(R.id.settings_notifications_ll_details));
				}
				else 
				{
					notifExpanded = false;
					closeDetails(
						vw.get(R.id.settings_notifications_iv_arrow), 
						vw.get(R.id.settings_notifications_ll_details));
				}
			});
		// Each toggle only forwards the tap; its image changes only when the matching Enabled or
		// Disabled setter below is called.
		vw.get(R.id.settings_notifications_tg_notif1)
			.setOnClickListener(
					v -> presenter.switchEnergyNotification());
				vw.get(R.id.settings_notifications_tg_notif2)
			.setOnClickListener(
					v -> presenter.switchImproveNotification());
				vw.get(R.id.settings_notifications_tg_notif3)
			.setOnClickListener(
					v -> presenter.switchFansNotification());
				vw.get(R.id.settings_notifications_tg_notif4)
			.setOnClickListener(
					v -> presenter.switchFreeAgentsNotification());
				vw.get(R.id.settings_notifications_tg_notif5)
			.setOnClickListener(
					v -> presenter.switchMercadoNotification());
				vw.get(R.id.settings_notifications_tg_notif6)
			.setOnClickListener(
					v -> presenter.switchJobsNotification());
				vw.get(R.id.settings_notifications_tg_notif7)
			.setOnClickListener(
					v -> presenter.switchTicketsNotification());
				vw.get(R.id.settings_notifications_tg_notif8)
			.setOnClickListener(
					v -> presenter.switchEventsNotification());
	}
	private void hookListenersSounds ()
	{
		vw.get(R.id.settings_sounds_iv_arrow)
			.setOnClickListener(v -> {
					if (animating)
						return;
				if (! soundsExpanded) 
				{
					soundsExpanded = true;
					openDetails(
						vw.get(R.id.settings_sounds_iv_arrow), 
						vw.get(R.id.settings_sounds_ll_details));
				}
				else 
				{
					soundsExpanded = false;
					closeDetails(
						vw.get(R.id.settings_sounds_iv_arrow), 
						vw.get(R.id.settings_sounds_ll_details));
				}
			});
		vw.get(R.id.settings_sounds_tg_s1)
			.setOnClickListener(
					v -> presenter.switchGameSounds());
		vw.get(R.id.settings_sounds_tg_s2)
			.setOnClickListener(
					v -> presenter.switchTasksSounds());
		vw.get(R.id.settings_sounds_tg_s3)
			.setOnClickListener(
					v -> presenter.switchEffectsSounds());
		vw.get(R.id.settings_sounds_tg_s4)
			.setOnClickListener(
					v -> presenter.switchMusicSounds());
	}
	private void hookListenersAnimations ()
	{
		vw.get(R.id.settings_animations_iv_arrow)
			.setOnClickListener(v -> {
					if (animating)
						return;
				if (! animExpanded) 
				{
					animExpanded = true;
					openDetails(
						vw.get(R.id.settings_animations_iv_arrow), 
						vw.get(R.id.settings_animations_ll_details));
				}
				else 
				{
					animExpanded = false;
					closeDetails(
						vw.get(R.id.settings_animations_iv_arrow), 
						vw.get(R.id.settings_animations_ll_details));
				}
			});
		vw.get(R.id.settings_animations_tg_a1)
			.setOnClickListener(
					v -> presenter.switchGameAnimation());
	}
	
	/**
	 * Rotates the arrow from 180 back to 0 degrees, then makes details VISIBLE so it can be
	 * measured before it grows.
	 */
	private void openDetails (final View arrow, final View details)
	{
		ObjectAnimator
			.ofFloat(arrow, "rotation", 180, 0)
			.start();
		details.setVisibility(View.VISIBLE);
		// The post waits until after layout, so getHeight returns the measured full height. For
		// example, a block laid out at 240 px grows from 0 to 240 over 500 ms.
		details.post(() -> {
			int alto = details.getHeight();
			HeightAnimation animation = new HeightAnimation(
					details, 0, alto);
			animation.setDuration(500);
			Animations.setCallback(() -> animating = false, animation);
			// animating is raised only inside the posted runnable and is cleared by the
			// animation-end callback registered just above.
			animating = true;
			details.startAnimation(animation);
		});
	}
	/**
	 * Rotates the arrow from 0 to 180 degrees and shrinks details from its current height to 0
	 * over 300 ms.
	 */
	private void closeDetails (View arrow, final View details)
	{
		ObjectAnimator
			.ofFloat(arrow, "rotation", 0, 180)
			.start();
		details.post(() -> {
			final int alto = details.getHeight();
			HeightAnimation animation = new HeightAnimation(
					details, alto, 0);
			animation.setDuration(300);
			Animations.setCallback(() -> {
				// After shrinking, the layout height is set back to the measured value and the
				// view is hidden with GONE, so the next openDetails measures its full height
				// instead of 0.
				details.getLayoutParams().height = alto;
				details.requestLayout();
				details.clearAnimation();
				details.setVisibility(View.GONE);
				animating = false;
			}, animation);
			animating = true;
			details.startAnimation(animation);
		});
	}
	
	/**
	 * Each Enabled/Disabled pair sets the same toggle's image to switch_on or switch_off and
	 * stores nothing, so the images show only what the presenter last reported.
	 */
	public void setEnergyNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif1))
			.setImageResource(R.drawable.switch_on);
	}
	public void setEnergyNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif1))
			.setImageResource(R.drawable.switch_off);
	}
	public void setImproveNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif2))
			.setImageResource(R.drawable.switch_on);
	}
	public void setImproveNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif2))
			.setImageResource(R.drawable.switch_off);
	}
	public void setFansNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif3))
			.setImageResource(R.drawable.switch_on);
	}
	public void setFansNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif3))
			.setImageResource(R.drawable.switch_off);
	}
	public void setFreeAgentsNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif4))
			.setImageResource(R.drawable.switch_on);
	}
	public void setFreeAgentsNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif4))
			.setImageResource(R.drawable.switch_off);
	}
	public void setMercadoNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif5))
			.setImageResource(R.drawable.switch_on);
	}
	public void setMercadoNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif5))
			.setImageResource(R.drawable.switch_off);
	}
	public void setJobsNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif6))
			.setImageResource(R.drawable.switch_on);
	}
	public void setJobsNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif6))
			.setImageResource(R.drawable.switch_off);
	}
	public void setTicketsNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif7))
			.setImageResource(R.drawable.switch_on);
	}
	public void setTicketsNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif7))
			.setImageResource(R.drawable.switch_off);
	}
	public void setEventsNotificationEnabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif8))
			.setImageResource(R.drawable.switch_on);
	}
	public void setEventsNotificationDisabled()
	{
		((ImageView)vw.get(R.id.settings_notifications_tg_notif8))
			.setImageResource(R.drawable.switch_off);
	}
	/**
	 * This is the only place the eighth notification row gets its label.
	 */
	public void setEventsNotificationText(String text)
	{
		((TextView)vw.get(R.id.settings_notifications_tv_notif8))
			.setText(text);
	}
	
	public void setGameSoundsEnabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s1))
			.setImageResource(R.drawable.switch_on);
	}
	public void setGameSoundsDisabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s1))
			.setImageResource(R.drawable.switch_off);
	}
	public void setTasksSoundsEnabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s2))
			.setImageResource(R.drawable.switch_on);
	}
	public void setTasksSoundsDisabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s2))
			.setImageResource(R.drawable.switch_off);
	}
	public void setEffectsSoundsEnabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s3))
			.setImageResource(R.drawable.switch_on);
	}
	public void setEffectsSoundsDisabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s3))
			.setImageResource(R.drawable.switch_off);
	}
	public void setMusicSoundsEnabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s4))
			.setImageResource(R.drawable.switch_on);
	}
	public void setMusicSoundsDisabled()
	{
		((ImageView)vw.get(R.id.settings_sounds_tg_s4))
			.setImageResource(R.drawable.switch_off);
	}
	
	public void setGameAnimationsEnabled()
	{
		((ImageView)vw.get(R.id.settings_animations_tg_a1))
			.setImageResource(R.drawable.switch_on);
	}
	public void setGameAnimationsDisabled()
	{
		((ImageView)vw.get(R.id.settings_animations_tg_a1))
			.setImageResource(R.drawable.switch_off);
	}

	/**
	 * Sets the subscriptions section's text, which setUserInterfaceTexts leaves untouched apart
	 * from the title colour.
	 */
	public void setSubscriptionsTitleText(String text){
		((TextView)vw.get(R.id.settings_subscriptions_tv_title))
				.setText(text);
	}

	public void setSubscriptionsDescriptionText(String text){
		((TextView)vw.get(R.id.settings_subscriptions_tv_a1))
				.setText(text);
	}
	public void setSubscrpitionsButtonText(String text){
		((TextView)vw.get(R.id.settings_subscriptions_tv_go_button))
				.setText(text);
	}

	/**
	 * Opens the Google Play subscriptions page with an ACTION_VIEW intent. If no app can handle
	 * it, startActivity throws ActivityNotFoundException, which nothing here catches.
	 */
	@Override
	public void launchGooglePlay() {
		Intent goToGooglePlay = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/account/subscriptions"));
		startActivity(goToGooglePlay);
	}
}
