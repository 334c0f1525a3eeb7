/*
 * Lists the teams a user can pick. The list is built once in the constructor from Config.equipos,
 * leaves out teams flagged isNo_confeccion, and is sorted with Equipo.ComparadorEquipos. Each row
 * shows the team logo and a two-line label, with the name large and the nickname smaller and bold.
 * A touch listener tints the row in the team's colours while it is pressed, and a click passes the
 * team plus the opaque extra object to TeamPickerCallback and plays an accept sound.
 */
package com.fennenex.core.login;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;

public class TeamPickerAdapter extends BaseAdapter {
    ArrayList<Equipo> list = new ArrayList<>();
    /**
     * Passed back unchanged with every pick, and null when the two-argument constructor is used.
     */
    Object extra = null;
    Activity ctx;
    TeamPickerCallback callbacks;

    public TeamPickerAdapter(Object extra, Activity ctx, TeamPickerCallback callbacks) {
        // team ids are keyed from 1 to size
        for (int i = 0; i < Config.equipos.size(); ) {
            // The pre-increment makes the lookups use keys 1 through size() rather than 0 through
            // size()-1.
            Equipo teamToAdd = Config.equipos.get(++i);
            if (!teamToAdd.isNo_confeccion())
                list.add(teamToAdd);
        }
        Collections.sort(list, new Equipo.ComparadorEquipos());

        this.extra = extra;
        this.ctx = ctx;
        this.callbacks = callbacks;
    }

    public TeamPickerAdapter(Activity ctx, TeamPickerCallback callbacks) {
        this(null, ctx, callbacks);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end instead of throwing.
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.item_sel_franquicia, parent, false);
            vh = new ViewHolder();

            vh.iv_escudo = (ImageView) convertView.findViewById(R.id.item_sel_franquicia_iv_equipo);
            vh.tv_nombre_equipo = (TextView) convertView.findViewById(R.id.item_sel_franquicia_tv_equipo);
            vh.rl_bg = (RelativeLayout) convertView.findViewById(R.id.item_sel_franquicia_bg);

            convertView.setTag(vh);
        } else
            vh = ((ViewHolder) convertView.getTag());

        final Resources rsc = ctx.getResources();
        final ViewHolder vh2 = vh;

        final Equipo eq = list.get(position);

        // Resets the row to its unpressed look, since a recycled row may still carry a previous
        // press's colours.
        vh.rl_bg.setBackgroundResource(R.drawable.itembg_team_off);
        vh.tv_nombre_equipo.setTextColor(rsc.getColor(android.R.color.white));

        // -- hay que cambiar el tipo de letra del nombre del equipo y el apodo
        SpannableString ss = new SpannableString(eq.getNombre() + "\n" + eq.getApodo());
        // Example: name "Name" and nickname "Nick" give "Name\nNick"; characters 0 to 4 get the
        // big size, and characters 4 to 9 get the smaller bold style.
        ss.setSpan(new AbsoluteSizeSpan(rsc.getDimensionPixelOffset(R.dimen.item_sel_franquicia_tv_equipo_text_size_big)), 0, eq.getNombre().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(rsc.getDimensionPixelOffset(R.dimen.item_sel_franquicia_tv_equipo_text_size)), eq.getNombre().length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), eq.getNombre().length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.tv_nombre_equipo.setText(ss);

        // -- logo
        ImageDownloader.getInstance().getDownloaderRivalsSearchIcon().setImage(vh.iv_escudo, eq.getId(), false, false);

        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        vh2.rl_bg.setBackgroundColor(Functions.getColorPrincipalTeam(eq.getId()));
                        vh2.tv_nombre_equipo.setTextColor(Functions.getColorContrastePrincipalTeam(eq.getId()));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release and cancel restore a plain colour from resources, not the
                        // drawable set when the row is bound.
                        vh2.rl_bg.setBackgroundColor(rsc.getColor(R.color.item_sel_franquicia_bg_default));
                        vh2.tv_nombre_equipo.setTextColor(ctx.getResources().getColor(android.R.color.white));
                        break;
                }
                // Returning false leaves the event unconsumed, so the view still handles it and
                // the click listener fires.
                return false;
            }

        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before the sound is played.
                callbacks.pickTeam(eq, extra);
                AudioManager.getInstance().playSound(ctx, R.raw.accept, AudioManager.SoundType.Effects);
            }

        });

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl_bg;
        ImageView iv_escudo;
        TextView tv_nombre_equipo;
    }

    public interface TeamPickerCallback {
        public abstract void pickTeam(Equipo team, Object extra);
    }

}
