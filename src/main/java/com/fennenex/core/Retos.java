/*
 * Shows the player's list of rivals for matches, which it loads from the server command
 * "Matches/getData". It has a large header that turns into a fixed mini header as the list
 * scrolls, a filter by team, conference or division that is picked in a grid layer, and a badge
 * with the count of unread history items. onActivityCreated builds the views and adapters and then
 * calls loadRivales. The response delegate checks receivedData for errors, then populateList
 * (through addRivales) rebuilds the rival list kept in DataHolder under "rivalsList", then it may
 * open the tutorial and updates the badge. The filters field set by the team picker decides the
 * query parameters of every later reload.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.adapters.RivalesAdapter;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.game.TeamAdapter;
import com.fennenex.core.tutorial.tutorialmatches.TutorialMatchesFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Rival;
import com.fennenex.data.dataholder.DataHolder;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Holds the chosen filter and both adapters for as long as the view exists, so reloads and header
 * updates always use the last selection.
 */
public class Retos extends CommonFragment {

    /**
     * vHeader is added as the list's first row and scrolls with it; vHeaderMini is a separate view
     * in the fragment layout that stays in place.
     */
    View vHeader = null;
    View vHeaderMini = null;
    /**
     * Height in pixels of the mini header, used as the scroll threshold for showing it and as the
     * scroll offset for the header arrow.
     */
    int vHeaderMiniH;
    private ListView lv;

    /**
     * Stays null until the user picks an entry in the team grid; while null, loadRivales sends no
     * filter parameter.
     */
    private TeamAdapter.FiltroRetos filters;

    //Adapters de Activity
    private RivalesAdapter rivalesAdapter = null;
    private TeamAdapter teamAdapter = null;

    //Muestra el layer de selección de equipo
    private final View.OnClickListener oclShowSelectTeam = v -> {
        // A new select-team layer is inflated on each click; the shared teamAdapter is attached to
        // it again each time.
        View escenario = Layer.inflar(getActivity(), R.layout.inc_select_team, null, false);
        //Si no hay viewLayer no seguimos y permitimos que salga libremente el usuario
        if (escenario == null)
            return;

        // The layer gets a stable id so that both the close button and the team-pick callback can
        // remove it with removeLayerById.
        escenario.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_select_team));
        //Cogemos el textView del título
        TextView tv_title = escenario.findViewById(R.id.inc_select_team_tv_cambiar_de_equipo);
        tv_title.setText(Lang.get(R.string.game_changeTeam));
        //Ponemos el boton de cerrar
        escenario.findViewById(R.id.inc_select_team__iv_cerrar).setOnClickListener(v2 -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_select_team)));

        //Sacamos el grid view
        GridView gv = escenario.findViewById(R.id.inc_select_team_gv);
        //Adaptamos el adapter
        gv.setAdapter(teamAdapter);

        //Pintamos el layer
        miInterfaz.setLayer(escenario);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.retos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Super
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // getView is not null here because onCreateView always returns the inflated layout.
        lv = view.findViewById(R.id.retos_lv);

        // Stores an empty list under "rivalsList" before any response arrives, so populateList and
        // addRivales always have a list to read.
        ArrayList<Rival> rivales = new ArrayList<Rival>();
        DataHolder.setData(this, "rivalsList", rivales);

        vHeader = Layer.inflar(getActivity(), R.layout.retos_cabecera, null, false);

        vHeaderMini = view.findViewById(R.id.retos_cabecera_mini);
        vHeaderMiniH = (int) getResources().getDimension(R.dimen._40dp);
        lv.addHeaderView(vHeader);

        //Pausamos la carga de imágenes mientras se hace scroll
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Player image downloads tagged TAG_PLAYER are paused during touch scrolling and
                // flinging and resumed when the list comes to rest, which keeps scrolling smooth.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Picasso.get().resumeTag(ImageDownloader.TAG_PLAYER);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Picasso.get().pauseTag(ImageDownloader.TAG_PLAYER);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View vFragment = getView();

                // Skips all layout work while the fragment view is missing or not on screen.
                if (vFragment != null && vFragment.isShown()) {
                    View vFirstItem = lv.getChildAt(0);

                    if (vFirstItem != null) {
                        int vFirstItemTop = vFirstItem.getTop();

                        // Child 0 is the header while the list is near the top. Example with a 600
                        // px header and a 120 px mini header: at top -400, -400+600=200 is more
                        // than 120, so the mini header is hidden. At top -500, 100 is not more
                        // than 120, so it fades in. The isShown check makes the fade run only when
                        // the mini header goes from hidden to shown.
                        if (firstVisibleItem <= 0 && (vFirstItemTop + vHeader.getHeight()) > vHeaderMiniH) {
                            vHeaderMini.setVisibility(View.GONE);
                        } else if (!vHeaderMini.isShown()) {
                            new SimpleAnimation().newAnimation(vHeaderMini.findViewById(R.id.retos_cabecera_mini_rl_content), "alpha", 0.0f, 1.0f).start();
                            vHeaderMini.setVisibility(View.VISIBLE);
                        }

                        // The bottom shadow is shown only when the last row, counting the header,
                        // is visible.
                        if (lv.getLastVisiblePosition() == (totalItemCount - 1))
                            vFragment.findViewById(R.id.retos_iv_shadow_list).setVisibility(View.VISIBLE);
                        else
                            vFragment.findViewById(R.id.retos_iv_shadow_list).setVisibility(View.GONE);
                    }
                }
            }
        });

        // Sets up the history entry of the shared section header: it is made visible and given its
        // icon, tint, label and badge color.
        view.findViewById(R.id.cabecera_02_ll_historico_retos).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.cabecera_02_iv_historico_retos)).setImageResource(R.drawable.header_section_icon_hist);
        ((ImageView) view.findViewById(R.id.cabecera_02_iv_historico_retos)).setColorFilter(getResources().getColor(R.color.cabecera_alineacion_recomendada));
        ((TextView) view.findViewById(R.id.cabecera_02_tv_historico_retos)).setTextColor(getResources().getColor(R.color.cabecera_alineacion_recomendada));
        ((TextView) view.findViewById(R.id.cabecera_02_tv_badge_historico_retos)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView) view.findViewById(R.id.cabecera_02_tv_historico_retos)).setText("HIS.");

        //Cargamos el team adapter
        //Venga va el adaptador para cambiar de "equipo"
        teamAdapter = new TeamAdapter(getActivity(), filtro_retos -> {
            //Actualizamos el filtro guardado
            filters = filtro_retos;
            //Ejecutamos el cambiar equipo
            loadRivales(false);
            //Quitamos el layer
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_select_team));
            //Actualizamos la cabecera con el filtro elegido
            setCambioRival(filters.filtro_id, filters.filtro_conferencia, filters.filtro_division, filters.nombre);
        });
        // The callback given to TeamAdapter above saves the picked filter before calling
        // loadRivales, because loadRivales reads filters to build the query. It then closes the
        // layer and updates the header icon and text.
        teamAdapter.load();
        teamAdapter.notifyDataSetChanged();

        //Cargamos y añadimos adaptador de los rivales
        rivalesAdapter = new RivalesAdapter(getActivity(), miInterfaz, this);
        // Rows are added to this adapter later, by populateList, once the server answers.
        lv.setAdapter(rivalesAdapter);

        //Cargamos la información de los rivales
        loadRivales(false);

        loadTextos();
        loadResources();
        setListeners();

        //Hacemos la animacion
        vHeader.post(() -> new SimpleAnimation().newAnimation(vHeader, "translationY", -getResources().getDimension(R.dimen._200dp), 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).start());


        loadAd();
    }

    /**
     * Does nothing when the view is gone or the layout has no banner with the id adview.
     */
    private void loadAd() {
        if (getView() == null)
            return;

        FMBanner adview = getView().findViewById(R.id.adview);

        if (adview == null)
            return;

        adview.loadAd(AdLocation.MATCHES);
    }

    /**
     * Sets the default two-line "all teams" label that the filter shows before the user picks
     * anything.
     */
    private void loadTextos() {
        //Le ponemos el titulo de ya esta el header inflado
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_games));
        //Le ponemos el texto por defecto del filtro de retos en el header
        String rowUno = getResources().getString(R.string.all);
        String rowDos = getResources().getString(R.string.nfl_teams);
        SpannableString spanTextShield = new SpannableString(rowUno + "\n" + rowDos);
        // Example: with rowUno "All", the first size span covers indices 0 to 3 and the second
        // covers index 3 to the end, which includes the newline and the second row.
        spanTextShield.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.retos_cabecera_tv_shield_text_size_row1)), 0, rowUno.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTextShield.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.retos_cabecera_tv_shield_text_size_row2)), rowUno.length(), spanTextShield.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) vHeader.findViewById(R.id.retos_cabecera_tv_shield_eq2)).setText(spanTextShield);
        //Ponemos el "no hay retos"
        ((TextView) getView().findViewById(R.id.retos_tv_no_retos)).setText(Lang.get(R.string.game_noRivals));
        //Le ponemos el texto por defecto del filtro de retos en el mini header
        ((TextView) getView().findViewById(R.id.retos_cabecera_mini_tv_filtro)).setText(rowUno);
    }

    /**
     * Updates the filter part of both headers. id 0 means no filter and shows the "all" icon; any
     * other id loads the team, conference or division icon. shield_text must not be null, and the
     * mini header shows only its text before the first newline.
     */
    public void setCambioRival(int id, boolean conferencia, boolean division, SpannableString shield_text) {
        //Le ponemos la imagen
        if (id == 0) {
            //Ponemos el Icono de todos
            ((ImageView) vHeader.findViewById(R.id.retos_cabecera_iv_shield_eq2)).setImageResource(Config.configLicensedImages ? R.drawable.matches_selection_icon_all : R.drawable.matches_selection_icon_all_nflpa);
        } else {
            //Ponemos la imagen correspondiente para conferencia, división o equipo
            ImageDownloader.getInstance().getDownloaderRivalsSearchIcon().setImage((ImageView) vHeader.findViewById(R.id.retos_cabecera_iv_shield_eq2), id, conferencia, division);
        }
        //Le ponemos el texto en el header
        ((TextView) vHeader.findViewById(R.id.retos_cabecera_tv_shield_eq2)).setText(shield_text);
        ((TextView) getView().findViewById(R.id.retos_cabecera_mini_tv_filtro)).setText(shield_text.toString().split("\\n")[0]);
    }

    private void loadRivales(final boolean loading) {
        // The filter query parameter; it stays empty when there is no filter or when a single team
        // is picked, so the server returns the unfiltered list in those cases.
        String filter = "";
        //Si tenemos filtro
        if (filters != null && (filters.filtro_conferencia || filters.filtro_division)) {
            // The conference flag wins when both flags are set. Example: conference filter with id
            // 5 gives "&conferencia=5", and a division filter with id 5 gives "&division=5".
            filter = (filters.filtro_conferencia) ? "&conferencia=" + filters.filtro_id : "&division=" + filters.filtro_id;
        }

        final String params = filter;

        // Runs once the server call finishes; it reads the response from receivedData.
        final Runnable delegate = () -> {
            //Si hay error no seguimos
            if (ErrorManager.getInstance().check(receivedData)) {
                return;
            }

            //Rellenamos lista
            populateList();
            // Comprobamos si tiene que iniciar la misión de tutorial
            showMatchesTutorialIfNeeded();
            // Runs last, so the badge reflects the same response the list was built from.
            setNumHistorico();
        };

        // llamada al servidor
        new ConnectToServerAsyncTask(
                loading //Ventana bloqueante
        ).execute(new Connect_Holder(
                "Matches/getData", //Comando
                params, //Parametros
                2, //Metodo
                null,
                delegate
        ));
    }

    /**
     * Leaves the screen for the matches tutorial only while the tutorial challenge mission is
     * running.
     */
    private void showMatchesTutorialIfNeeded() {
        if (!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialReto))
            return;

        miInterfaz.cambiarDeFragment(TutorialMatchesFragment.newInstance());
    }

    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private void populateList() {
        // The response can arrive after the view is destroyed; in that case nothing is touched.
        if (getView() == null || getView().findViewById(R.id.retos_lv) == null)
            return;

        // This reference is read before addRivales refills the list and is then passed to the
        // adapter and checked for size.
        ArrayList<Rival> rivales = (ArrayList<Rival>) DataHolder.getData(this, "rivalsList", ArrayList.class);

        //Cargamos los rivales
        addRivales();

        //Añadimos a la lista
        if (rivalesAdapter == null)
            rivalesAdapter = new RivalesAdapter(getActivity(), miInterfaz, this);

        // Each response passes the refreshed list to the adapter.
        rivalesAdapter.add(rivales);

        //Comprobamos el numero de rivales
        if (rivales.size() > 0) {
            getView().findViewById(R.id.retos_lv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.retos_tv_no_retos).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.retos_lv).setVisibility(View.GONE);
            getView().findViewById(R.id.retos_tv_no_retos).setVisibility(View.VISIBLE);
        }

        rivalesAdapter.notifyDataSetChanged();

        // After every reload the list goes back to the top, with the first row just below the
        // header selected.
        lv.setSelection(0);
        lv.setSelectionAfterHeaderView();
    }

    private void addRivales() {
        ArrayList<Rival> rivales = (ArrayList<Rival>) DataHolder.getData(this, "rivalsList", ArrayList.class);

        // Expects the response to have a "Matches" object holding a "rivales" array; each element
        // becomes one Rival.
        JSONArray arrayData = Data.getInstance(receivedData).getJSONObject("Matches").getJSONArray("rivales").toJSONArray();

        // Clearing first replaces the old rows instead of appending to them; an empty array leaves
        // an empty list.
        rivales.clear();

        for (int i = 0; i < arrayData.length(); i++) {
            rivales.add(new Rival(Data.getInstance(arrayData).getJSONObject(i).toJSONObject()));
        }

        DataHolder.setData(this, "rivalsList", rivales);
    }

    private void setListeners() {
        vHeader.findViewById(R.id.retos_cabecera_ll_shield_eq2).setOnClickListener(oclShowSelectTeam);
        // Both reload buttons reuse the current filters, because loadRivales reads the filters
        // field.
        vHeader.findViewById(R.id.retos_cabecera_iv_reload).setOnClickListener(v -> loadRivales(false));
        getView().findViewById(R.id.retos_cabecera_mini_iv_reload).setOnClickListener(v -> loadRivales(false));
        // Opening the history hides the badge at once, takes the unread count key out of the
        // "datos" object of receivedData, and slides RetosHistorico in from the right.
        getView().findViewById(R.id.cabecera_02_tv_historico_retos).setOnClickListener(v -> {
            getView().findViewById(R.id.cabecera_02_tv_badge_historico_retos).setVisibility(View.GONE);
            if (receivedData != null && receivedData.optJSONObject("datos") != null && receivedData.optJSONObject("datos").remove("num_retos_no_leidos") != null) {
                receivedData.optJSONObject("datos").remove("num_retos_no_leidos");
            }
            miInterfaz.cambiarDeFragment(new RetosHistorico(), false, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
        });
        // The mini arrow goes back to the top; the header arrow scrolls down by the header height
        // minus the mini header height over 300 ms. Example: 600-120 scrolls 480 px, which is the
        // point where the mini header appears.
        getView().findViewById(R.id.retos_cabecera_mini_iv_arrow).setOnClickListener(v -> lv.smoothScrollToPosition(0));
        getView().findViewById(R.id.retos_cabecera_iv_arrow).setOnClickListener(v -> lv.smoothScrollBy(vHeader.getHeight() - vHeaderMiniH, 300));
    }

    private void setNumHistorico() {
        if (getView() == null)
            return;

        // Reads the unread history count from "Matches"; a count of zero or less hides the badge.
        int num_historico = Data.getInstance(receivedData).getJSONObject("Matches").getInt("num_retos_no_leidos").toInt();
        TextView tv_badge = getView().findViewById(R.id.cabecera_02_tv_badge_historico_retos);
        if (num_historico > 0) {
            tv_badge.setText(Functions.formatearNumero(num_historico));
            tv_badge.setVisibility(View.VISIBLE);
        } else {
            tv_badge.setVisibility(View.GONE);
        }
    }

    /**
     * Cargamos los recursos de la cabecera (nombre y apodo del equipo e imágenes)
     */
    private void loadResources() {
        //Cogemos los valores del equipo
        String rowUno = "";
        // The player's franchise is looked up in Config.equipos by Config.id_franquicia; when
        // there is no entry, both rows stay empty strings.
        if (Config.equipos.get(Config.id_franquicia) != null)
            rowUno = Config.equipos.get(Config.id_franquicia).getNombre();
        String rowDos = "";
        if (Config.equipos.get(Config.id_franquicia) != null)
            rowDos = Config.equipos.get(Config.id_franquicia).getApodo();

        //Castemos los valores
        SpannableString spanTextShield = new SpannableString(rowUno + "\n" + rowDos);
        // Example: for name "Bears" and nickname "Chicago", the first span covers 0 to 5 and the
        // second starts at 6, which leaves the newline at index 5 without a size span.
        spanTextShield.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.retos_cabecera_tv_shield_text_size_row1)), 0, rowUno.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanTextShield.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.retos_cabecera_tv_shield_text_size_row2)), rowUno.length() + 1, spanTextShield.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ((TextView) vHeader.findViewById(R.id.retos_cabecera_tv_shield_eq1)).setText(spanTextShield);
        ((TextView) getView().findViewById(R.id.retos_cabecera_mini_tv_eq)).setText(rowUno);
        //Cargamos la imagen del equipo
        ImageDownloader.getInstance().getDownloaderRivalsSearchIcon().setImage((ImageView) vHeader.findViewById(R.id.retos_cabecera_iv_shield_eq1), Config.id_franquicia, false, false);
        //Cargamos la imagen de todos los Equipos
        ((ImageView) vHeader.findViewById(R.id.retos_cabecera_iv_shield_eq2)).setImageResource(Config.configLicensedImages ? R.drawable.matches_selection_icon_all : R.drawable.matches_selection_icon_all_nflpa);
        //Ponemos el background
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) getView().findViewById(R.id.retos_iv_bg), BackgroundDownloader.Section.Games);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
