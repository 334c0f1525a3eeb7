/*
 * Equipo is the team tab hub: a background and trainer image plus four buttons that each open a
 * screen. onActivityCreated runs a fixed sequence: images, button titles, click handlers,
 * CommonFragment's actualizarBotones, the animation of active buttons, and finally the banner.
 * Each button calls miInterfaz.cambiarDeFragment with true and the same four slide animation
 * resources. The trainer image and the trainer hire screen both use EMPLOYEE_TRAINER.
 * onHiddenChanged repeats actualizarBotones whenever the tab becomes visible again.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.improveplayer.ImprovePlayer;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;
import com.fennenex.view.MainButton;
import com.fennenex.view.button.MainButtonAnimation;

/**
 * Team tab hub: lineup, team file, improve player and the trainer (employee 1). The improve and
 * trainer buttons are shown or hidden from Usuario's button flags (CommonFragment.actualizarBotones).
 */
public class Equipo extends CommonFragment {

	/** Employee shown on this tab and hired from its trainer button. */
	private static final int EMPLOYEE_TRAINER = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.equipo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadResources();
		loadTextos();
		loadListeners();
		// This runs before loadAnimBtns, which animates only the buttons whose isActived is true
		// at that moment.
		actualizarBotones();
		loadAnimBtns();
		loadAd();
	}

	/** The tab shows again: a level reached meanwhile may have opened buttons (no bus since the view was recreated). */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to visible refreshes the buttons; hiding does nothing.
		if (!hidden) actualizarBotones();
	}

	private void loadAd() {
		View view = getView();
		if (view == null)
			return;

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		// Layouts without the adview show no banner.
		if (banner == null)
			return;

		banner.loadAd(AdLocation.TEAM);
	}

	private void loadAnimBtns() {
		if (getView() == null) return;
		LinearLayout ll = (LinearLayout) getView().findViewById(R.id.equipo_ll_btn_container);
		if (ll == null) return;
		// Each active button is animated with its position in the container.
		for (int m = 0; m < ll.getChildCount(); m++) {
			View v = ll.getChildAt(m);
			if (v instanceof MainButtonAnimation) {
				MainButtonAnimation btn = (MainButtonAnimation) v;
				if (btn.isActived()) {
					// The index counts every child of the container, not just animated buttons.
					// Example: with a plain view at 0 and an active button at 1, the button gets
					// startAnimation(1).
					btn.startAnimation(m);
				}
			}
		}
	}

	private void loadResources() {
		loadBackground();
		loadEmployee();
	}

	/**
	 * getView is used without a null check, so this must run while the view exists, as it does
	 * from onActivityCreated.
	 */
	private void loadBackground() {
		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.equipo_iv_background), BackgroundDownloader.Section.Team
		);
	}

	/**
	 * Shows the trainer at his current level; MainActivity.updateEquipo calls it again after a hire.
	 */
	public void loadEmployee() {
		// This is public, so it may run after the view is gone; the guard covers that.
		if (getView() == null) return;
		ImageDownloader.getInstance().getDownloaderEmployee().setImage(
				(ImageView) getView().findViewById(R.id.equipo_iv_entrenador), EMPLOYEE_TRAINER
		);
	}

	private void loadListeners() {
		// Each of the four handlers replaces the screen with a new fragment built at click time.
		getView().findViewById(R.id.team_lineup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(LineUpFragment.newInstance(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.team_file).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new FichaEquipo(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.team_improve_player).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new ImprovePlayer(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.team_trainner).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The hire screen is opened for the same employee whose image loadEmployee shows.
				miInterfaz.cambiarDeFragment(HireEmployee.newInstance(EMPLOYEE_TRAINER), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});
	}

	/**
	 * The casts need each of these ids to be a MainButton in the layout. Titles come partly from
	 * string resources and partly from section and key lookups.
	 */
	private void loadTextos() {
		((MainButton) getView().findViewById(R.id.team_lineup)).setTitle(Lang.get(R.string.section_lineup));
		((MainButton) getView().findViewById(R.id.team_file)).setTitle(Lang.get(R.string.section_team));
		((MainButton) getView().findViewById(R.id.team_improve_player)).setTitle(Lang.get(R.string.common_improve));
		((MainButton) getView().findViewById(R.id.team_trainner)).setTitle(Lang.get("seccion", "entrenador"));
	}
}
