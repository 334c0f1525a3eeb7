/*
 * Builds a confirmation layer for a chosen team. The layer is inflated once in the constructor and
 * given the layout's id, so miInterfaz can later find and remove it by that id. show fills the
 * view with the team's name, colours and logo, adds it as a layer only when none with that id is
 * present, and plays an entrance animation. The close icon just removes the layer, while the
 * accept button removes it and then notifies the OnConfirmTeam callback, which must be set through
 * setOnConfirmTeam first.
 */
package com.fennenex.core.login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class ConfirmTeam 
{
	private View vSelectedTeam;
	private OnConfirmTeam callback;

	private Equipo mTeam;

	public interface OnConfirmTeam 
	{
		void OnConfirm();
	}
	
	public ConfirmTeam(MiInterfaz miInterfaz, Context ctx) 
	{
		vSelectedTeam = Layer.inflar(ctx, R.layout.inc_login_selected_team, null, false);
		if(vSelectedTeam == null)
			return;//evitamos nullpointer en caso de error al cargar xml
		// Giving the view this id is what lets close and show locate it through miInterfaz.
		vSelectedTeam.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team));
		loadTexts();
		setListeners(miInterfaz);
	}

	private void loadTexts()
	{
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir)).setText(Lang.get("login", "empezar_manager"));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro)).setText(Lang.get("login", "estas_seguro"));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar)).setText(Lang.get("animacion", "jugar"));
	}
	
	private void setListeners(final MiInterfaz miInterfaz) 
	{
		vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_close).setOnClickListener(v -> close(miInterfaz));

		vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The layer is removed before the callback runs, so the callback sees it already
				// gone.
				close(miInterfaz);
				callback.OnConfirm();
			}
		});
	}
	
	private void close(MiInterfaz miInterfaz)
	{
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team), false);
	}
	
	public void setOnConfirmTeam(OnConfirmTeam callback)
	{
		this.callback = callback;
	}
	
	public void show(MiInterfaz miInterfaz, Equipo team)
	{
		mTeam = team;
		
		// The director image is swapped in only when licensed images are enabled; otherwise the
		// layout's own image stays.
		if(Config.configLicensedImages)
			((ImageView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_employee)).setImageResource(R.drawable.select_team_director);
		
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo)).setText(team.getNombre()+" "+team.getApodo());
		
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir)).setTextColor(Functions.getColorContrastePrincipalTeam(team.getId()));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro)).setTextColor(Functions.getColorContrastePrincipalTeam(team.getId()));
		
		((ImageView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_shape)).setColorFilter(Functions.getColorPrincipalTeam(team.getId()));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo)).setTextColor(Functions.getColorSecundarioTeam(team.getId()));
		// Alpha 128 out of 255 makes the team-name backdrop roughly half transparent.
		ColorDrawable drawableBackground = new ColorDrawable(Functions.getColorBlancoNegroTeam(team.getId()));
		drawableBackground.setAlpha(128);
		vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo).setBackground(drawableBackground);
		
		// Pads ids below 10 to two digits so the logo file name matches: id 7 gives
		// "select_team_logo_07.png", and id 12 gives "select_team_logo_12.png".
		String id = "0"+team.getId();
		if(team.getId() >= 10)
			id = team.getId()+"";

		
		String url = Config.cdn.getFullName("select_team_logo_"+id+".png");
		ImageDownloader.getInstance().setImageCache(url, (ImageView) vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_team));

		LayoutIds layoutIds = LayoutIds.getInstance();
		// Calling show again for another team repaints the same view in place instead of adding a
		// second layer.
		if(miInterfaz.getLayerById(layoutIds.getSafeLayoutId(R.layout.inc_login_selected_team)) == null) miInterfaz.setLayer(vSelectedTeam);
		showAnimation();
	}
	
	private void showAnimation() 
	{ 
		View vShape = vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_shape);
		// With the pivot at the top-left corner, the shape's rotation from 150 to 0 degrees swings
		// it around that corner rather than its centre.
		vShape.setPivotX(0);
		vShape.setPivotY(0);

		// Every animated view starts invisible, and the chain orders them with playAfterLast and
		// playWithLast; the close icon's fade is chained with playWithLast after the accept
		// button's.
		new SimpleAnimation().
			newAnimation(vShape,		"rotation",		150, 0 		).setDuration(500).setVisibilityInitial(View.INVISIBLE).
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_employee),	"translationY", 1000, 0 	).setDuration(500).setVisibilityInitial(View.INVISIBLE).playAfterLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir),	"translationY", 50, 0	).setDuration(300).setVisibilityInitial(View.INVISIBLE).playAfterLast().addAnimation("alpha", 0, 1).playWithLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo), 	"scaleXY", 			1.3f, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast().addAnimation("alpha", 0, 1).playWithLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro),	"translationY",		50.f,  0 	).setVisibilityInitial(View.INVISIBLE).playAfterLast().addAnimation("alpha", 0, 1).playWithLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_team), 	"scaleXY", 			1.5f, 1).setVisibilityInitial(View.INVISIBLE).playWithLast().addAnimation("alpha", 0, 1).playWithLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar),	"translationY", 	50.f,  0 	).setVisibilityInitial(View.INVISIBLE).playAfterLast().addAnimation("alpha", 0, 1).playWithLast().
			newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_close), 	"alpha", 			0.f,  1 	).setVisibilityInitial(View.INVISIBLE).playWithLast().
			start();
	}

	/**
	 * Drops the reference to the inflated view; show must not be called afterwards.
	 */
	public void release() {
		vSelectedTeam = null;
	}
}
