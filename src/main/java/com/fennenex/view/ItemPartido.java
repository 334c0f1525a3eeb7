/*
 * Renders one league match as a card: both constructors inflate the item_partido layout into this
 * view, and init or initRegularLeagueScore then fill it from an ItemPartidoRegularLeague and one
 * of the three state constants. Each init stores the match, empties the include container, and
 * inflates one state-specific sub-layout into it. The to-play and replay builders also write
 * posLocal and posVisitante, which setPoscionesLiga prints afterwards. Team names, VIP badges and
 * crests follow, and setInfoLeague shows or hides the league header. Standings are read from the
 * RegularLeague singleton, and every helper reads the match through getPartido, so setPartido has
 * to run first.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RankingRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class ItemPartido extends RelativeLayout {
    boolean anteriorJornadaVista = false;

    /**
     * Match being shown; set at the start of each init before any helper dereferences it through
     * getPartido.
     */
    private ItemPartidoRegularLeague partido;
    /**
     * One of VER_REPETICION, POR_JUGAR or JUGADO as last passed to init; it is only stored and
     * returned here.
     */
    private int estado;

    /**
     * These state values pick which sub-layout init inflates into the include container; any other
     * value inflates nothing.
     */
    static final public int VER_REPETICION = 0;
    static final public int POR_JUGAR = 1;
    static final public int JUGADO = 2;
    
    /**
     * Standings positions written by setViewPorJugar or setViewRepeticion and read by
     * setPoscionesLiga; the JUGADO path does not touch them, so they keep the values from the
     * previous init.
     */
    int posLocal, posVisitante;

	/**
	 * Localized position label plus a newline, rebuilt by each init; setPoscionesLiga sizes its
	 * small-text span by this string's length.
	 */
	String pos;

    /**
     * Kept for Layer.inflar and colour lookups in the state builders.
     */
    private Context context = null;

    /**
     * Both constructors inflate item_partido into this view itself, so every findViewById below
     * searches this card's own hierarchy.
     */
    public ItemPartido(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_partido, this);

        this.context = context;
    }

    public ItemPartido(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_partido, this);
        
        this.context = context;
    }

    /**
     * Shows the league header by default.
     */
    public void init(ItemPartidoRegularLeague partido, int estado){
        init(partido, estado, true);
    }

    /**
     * A null match hides the card with INVISIBLE, which keeps its space in the parent, and returns
     * before anything reads the missing match.
     */
    public void init(ItemPartidoRegularLeague partido, int estado, boolean isNft){

        if(partido == null){
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);

	    // Must be set before setPoscionesLiga runs inside the switch.
	    pos = Lang.get("clasificacion", "pos")+"\n";

        setPartido(partido);
        setEstado(estado);
        // Layer.inflar is called with attach set to true, so without this clear every init would
        // add one more sub-layout to the same container.
        cleanIncule();

        // Only the to-play and replay states show positions; in JUGADO the same position TextViews
        // receive win and loss labels from setViewJugado.
        switch(estado){
            case VER_REPETICION:
                setViewRepeticion();
                setPoscionesLiga();
            break;
            case POR_JUGAR:
                setViewPorJugar();
                setPoscionesLiga();
            break;
            case JUGADO:
                setViewJugado();
            break;
        }

        ((TextView) findViewById(R.id.item_regular_league_match_tv_nombre_local)).setText(getPartido().getLocal().getNombre().toUpperCase(Locale.getDefault()));
        ((TextView) findViewById(R.id.item_regular_league_match_tv_nombre_visitante)).setText(getPartido().getVisitante().getNombre().toUpperCase(Locale.getDefault()));

        ((VipImageView) findViewById(R.id.item_partido_viv_home_vip)).loadVisibility(getPartido().getLocal().getVisibilityType(), getPartido().getLocal().getId());
        ((VipImageView) findViewById(R.id.item_partido_viv_away_vip)).loadVisibility(getPartido().getVisitante().getVisibilityType(), getPartido().getVisitante().getId());

        // Crests are fetched by franchise id, once for the home side and once for the away side.
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                (ImageView) findViewById(R.id.item_regular_league_match_iv_team_local),
                getPartido().getLocal().getId_franquicia(), true);

        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                (ImageView) findViewById(R.id.item_regular_league_match_iv_team_visitante),
                getPartido().getVisitante().getId_franquicia(), false);

        // Runs after the state sub-layout exists, because setLigaName and setBars only touch views
        // of the main layout.
        setInfoLeague(isNft);
    }
    
    /**
     * Same filling steps as init, except that the flag both toggles the league header and, when
     * true, puts the series standing into the timer text.
     */
    public void initRegularLeagueScore(ItemPartidoRegularLeague regularLeagueMatch, int resource, boolean semisFinal){

        if(regularLeagueMatch == null){
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);

	    pos = Lang.get("clasificacion", "pos")+"\n";

        setPartido(regularLeagueMatch);
        setEstado(resource);
        cleanIncule();

        switch(resource){
            case VER_REPETICION:
                setViewRepeticion();
                setPoscionesLiga();
            break;
            case POR_JUGAR:
                setViewPorJugar();
                setPoscionesLiga();
            break;
            case JUGADO:
                setViewJugado();
            break;
        }

        ((TextView) findViewById(R.id.item_regular_league_match_tv_nombre_local)).setText(getPartido().getLocal().getNombre().toUpperCase(Locale.getDefault()));
        ((TextView) findViewById(R.id.item_regular_league_match_tv_nombre_visitante)).setText(getPartido().getVisitante().getNombre().toUpperCase(Locale.getDefault()));

        ((VipImageView) findViewById(R.id.item_partido_viv_home_vip)).loadVisibility(getPartido().getLocal().getVisibilityType(), getPartido().getLocal().getId());
        ((VipImageView) findViewById(R.id.item_partido_viv_away_vip)).loadVisibility(getPartido().getVisitante().getVisibilityType(), getPartido().getVisitante().getId());

        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                (ImageView) findViewById(R.id.item_regular_league_match_iv_team_local),
                getPartido().getLocal().getId_franquicia(), true);

        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                (ImageView) findViewById(R.id.item_regular_league_match_iv_team_visitante),
                getPartido().getVisitante().getId_franquicia(), false);

        setInfoLeague(semisFinal);
        
        // Series standings come from the semifinal ranking before round 19 and from the final
        // ranking from round 19 on, the same boundary setLigaName uses for its title.
        if(semisFinal){
            
            RankingRegularLeague rankLocal;
            RankingRegularLeague rankVis;
            
            if(regularLeagueMatch.getJornada() < 19){
                rankLocal = RegularLeague.getInstance().getRankSemisLeague(
                		regularLeagueMatch.getLocal().getId());
            }else{
                rankLocal = RegularLeague.getInstance().getRankFinalLeague(
                        regularLeagueMatch.getLocal().getId());
            }

            if(regularLeagueMatch.getJornada() < 19){
                rankVis = RegularLeague.getInstance().getRankSemisLeague(
                		regularLeagueMatch.getVisitante().getId());
            }else{
                rankVis = RegularLeague.getInstance().getRankFinalLeague(
                        regularLeagueMatch.getVisitante().getId());
            }
            
            // Worked example: home with 2 wins and away with 1 gives score " 2-1", and the home
            // name and that score replace $$$1 and $$$2 in the partido_lidera text; at 1-1 the
            // timer shows only " 1-1".
            String score = " " + rankLocal.getWins() + "-" + rankVis.getWins();
            
            if(rankLocal.getWins() > rankVis.getWins()){
                setTimerText(Lang.get("torneos", "partido_lidera").replace("$$$1", rankLocal.getNombre()).replace("$$$2", score));
            }else if(rankLocal.getWins() < rankVis.getWins()){
                setTimerText(Lang.get("torneos", "partido_lidera").replace("$$$1", rankVis.getNombre()).replace("$$$2", score));
            }else {
                setTimerText(score);
            }
        }
    }

    /**
     * Title rule by round: rounds below 16 read as regular season with the round number, rounds 16
     * to 18 read as semifinal, and rounds 19 and up read as final. For round 7 the text is the
     * season title, then " | ", then the round word and 7, and only the season title is bold
     * because the span ends at jornada.length().
     */
    public void setLigaName(){

        String jornada;
        SpannableString contentJornada;

        if(partido.getJornada()<16){
            jornada = Lang.get("regular_season", "regular_season_tit").toUpperCase(Locale.getDefault());
            contentJornada = new SpannableString(jornada +
                    " | " + Lang.get("comun", "jornada").toUpperCase(Locale.getDefault())+" "+getPartido().getJornada());
        }else if(partido.getJornada()<19){
            jornada = Lang.get("torneos", "semifinal").toUpperCase(Locale.getDefault());
            contentJornada = new SpannableString(jornada);
        }else{
            jornada = Lang.get("torneos", "final").toUpperCase(Locale.getDefault());
            contentJornada = new SpannableString(jornada);
        }

        contentJornada.setSpan(new StyleSpan(Typeface.BOLD), 0, jornada.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.item_regular_league_match_tv_league_day)).setText(contentJornada);
    }

    /**
     * The text replaces whatever the timer view held before, including a series score written by
     * initRegularLeagueScore.
     */
    public void setTimerText(String string) {
        ((TextView) findViewById(R.id.item_regular_league_match_tv_league_timer)).setText(string);
    }

    /**
     * The play view only exists while a sub-layout that contains it is inflated, so in the other
     * states the null check makes this a no-op; call it after init.
     */
    public void setOnClickPlay(OnClickListener listener){
        View play = findViewById(R.id.inc_item_regular_league_match_played_tv_play);
        if(play != null)
            play.setOnClickListener(listener);
    }

    /**
     * Builds "label\nNº" per team, for example the label, a newline and "3º", with the label and
     * its newline drawn at the small dimension. It needs pos to be set and a sub-layout holding
     * the position views to be inflated.
     */
    public void setPoscionesLiga(){

        SpannableString contentPosicionLocal = new SpannableString(pos + posLocal + "º");
        contentPosicionLocal.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.inc_item_regular_league_match_pos_small)),
                0, pos.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_local)).setText(contentPosicionLocal);

        SpannableString contentPosicionVisitante = new SpannableString(pos + posVisitante + "º");
        contentPosicionVisitante.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.inc_item_regular_league_match_pos_small)),
                0, pos.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_visitante)).setText(contentPosicionVisitante);
    }

    /**
     * Fills the top bars of the main layout with each team's principal colour by franchise id.
     */
    private void setBars(){
        ((ImageView) findViewById(R.id.item_regular_league_match_iv_bar_sup_local)).setImageDrawable(
        		new ColorDrawable(Functions.getColorPrincipalTeam(getPartido().getLocal().getId_franquicia())));

        ((ImageView) findViewById(R.id.item_regular_league_match_iv_bar_sup_visitante)).setImageDrawable(
        		new ColorDrawable(Functions.getColorPrincipalTeam(getPartido().getVisitante().getId_franquicia())));
    }

    /**
     * Clears the include container so the next state builder starts from an empty container.
     */
    public void cleanIncule(){
        ((LinearLayout) findViewById(R.id.item_regular_league_match_ll_include_jugado)).removeAllViews();
    }

    /**
     * Reads regular, semifinal and final rankings for both teams. Wins and losses are summed
     * across the three phases, with a missing semifinal or final ranking counting as 0. Example:
     * regular 10-5, semis 1-0 and no final gives W 11 and L 5.
     */
    public void setViewPorJugar(){

        RankingRegularLeague localRegular = RegularLeague.getInstance().getRankRegularLeague(
                getPartido().getLocal().getId());
        RankingRegularLeague localSemis = RegularLeague.getInstance().getRankSemisLeague(
                getPartido().getLocal().getId());
        RankingRegularLeague localFinal = RegularLeague.getInstance().getRankFinalLeague(
                getPartido().getLocal().getId());

        RankingRegularLeague visRegular = RegularLeague.getInstance().getRankRegularLeague(
                getPartido().getVisitante().getId());
        RankingRegularLeague visSemis = RegularLeague.getInstance().getRankSemisLeague(
                getPartido().getVisitante().getId());
        RankingRegularLeague visFinal = RegularLeague.getInstance().getRankFinalLeague(
                getPartido().getVisitante().getId());

        ((ImageView) findViewById(R.id.item_partido_iv_bg)).setImageResource(
                R.drawable.league_grid_actual_day);

        // Must run before the lookups below, because the shapes and W/L views live in this
        // inflated sub-layout.
        Layer.inflar(context, R.layout.inc_item_regular_league_match_to_play,
                (LinearLayout) findViewById(R.id.item_regular_league_match_ll_include_jugado), true);


        // Each gradient runs from transparent to the team colour. RIGHT_LEFT puts the first colour
        // on the right, so the home colour sits at the outer left edge; the away gradient below
        // uses LEFT_RIGHT, which puts its colour at the right edge.
        int [] colors = {getResources().getColor(R.color.transparente),Functions.getColorPrincipalTeam(getPartido().getLocal().getId_franquicia())};

        GradientDrawable backgroundShapeLocal = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_to_play_iv_shape_local)).setImageDrawable(backgroundShapeLocal);


        ((TextView) findViewById(R.id.inc_item_regular_league_match_to_play_w_local)).setText(
                Lang.get(R.string.win) + (
                        localRegular.getWins()
                                + ((localSemis != null) ? localSemis.getWins() : 0)
                                + ((localFinal != null) ? localFinal.getWins() : 0)));

        ((TextView) findViewById(R.id.inc_item_regular_league_match_to_play_l_local)).setText(
                Lang.get(R.string.loss) + (
                        localRegular.getLossed()
                                + ((localSemis != null) ? localSemis.getLossed() : 0)
                                + ((localFinal != null) ? localFinal.getLossed() : 0)));

        int [] colors1 = {getResources().getColor(R.color.transparente),Functions.getColorPrincipalTeam(getPartido().getVisitante().getId_franquicia())};
        GradientDrawable backgroundShapeVisitante = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors1);
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_to_play_iv_shape_visitante)).setImageDrawable(backgroundShapeVisitante);

        ((TextView) findViewById(R.id.inc_item_regular_league_match_to_play_w_visitante)).setText(
                Lang.get(R.string.win) + (
                        visRegular.getWins()
                                + ((visSemis != null) ? visSemis.getWins() : 0)
                                + ((visFinal != null) ? visFinal.getWins() : 0)));

        ((TextView) findViewById(R.id.inc_item_regular_league_match_to_play_l_visitante)).setText(
                Lang.get(R.string.loss) + (
                        visRegular.getLossed()
                                + ((visSemis != null) ? visSemis.getLossed() : 0)
                                + ((visFinal != null) ? visFinal.getLossed() : 0)));

        // Position is taken from the latest phase the team has a ranking in: final first, then
        // semifinal, then regular season.
        if(localFinal != null){
            posLocal = localFinal.getPosition();
        }else if(localSemis != null){
            posLocal = localSemis.getPosition();
        }else{
            posLocal = localRegular.getPosition();
        }

        if(visFinal != null){
            posVisitante = visFinal.getPosition();
        }else if(visSemis != null){
            posVisitante = visSemis.getPosition();
        }else{
            posVisitante = visRegular.getPosition();
        }
    }

    /**
     * Replay state: past-day background, the played sub-layout with solid team colours, and each
     * team's previous position as carried on the match's team objects.
     */
    public void setViewRepeticion(){

        ((ImageView) findViewById(R.id.item_partido_iv_bg)).setImageResource(
                R.drawable.league_grid_past_day);

        Layer.inflar(context, R.layout.inc_item_regular_league_match_played,
                (LinearLayout) findViewById(R.id.item_regular_league_match_ll_include_jugado), true);

        ColorDrawable backgroundShapeLocal = new ColorDrawable(
        		Functions.getColorPrincipalTeam(getPartido().getLocal().getId_franquicia()));
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_played_iv_shape_local)).setImageDrawable(backgroundShapeLocal);


        ColorDrawable backgroundShapeVisitante = new ColorDrawable(Functions.getColorPrincipalTeam(getPartido().getVisitante().getId_franquicia()));
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_played_iv_shape_visitante)).setImageDrawable(backgroundShapeVisitante);


        posLocal = getPartido().getLocal().getPosition_anterior();
        posVisitante = getPartido().getVisitante().getPosition_anterior();
    }

    /**
     * Result state: the result sub-layout shows the points as "home-away", and the position views
     * become win and loss labels.
     */
    public void setViewJugado(){

        ((ImageView) findViewById(R.id.item_partido_iv_bg)).setImageResource(
                R.drawable.league_grid_past_day);

        Layer.inflar(context, R.layout.inc_item_regular_league_match_result,
                (LinearLayout) findViewById(R.id.item_regular_league_match_ll_include_jugado), true);

        ColorDrawable backgroundShapeLocal = new ColorDrawable(
        		Functions.getColorPrincipalTeam(getPartido().getLocal().getId_franquicia()));
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_played_iv_shape_local)).setImageDrawable(backgroundShapeLocal);


        ColorDrawable backgroundShapeVisitante = new ColorDrawable(Functions.getColorPrincipalTeam(getPartido().getVisitante().getId_franquicia()));
        ((ImageView) findViewById(R.id.inc_item_regular_league_match_played_iv_shape_visitante)).setImageDrawable(backgroundShapeVisitante);


        ((TextView) findViewById(R.id.inc_item_regular_league_match_result_tv_result)).setText(getPartido().getLocal().getPuntos()+"-"+getPartido().getVisitante().getPuntos());

        // Only a strictly higher home score marks home as the winner. Equal points go to the else
        // branch, which shows home as loss and away as win. Example: 24-17 gives home W and away
        // L.
        if(getPartido().getLocal().getPuntos()>getPartido().getVisitante().getPuntos()){
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_local)).setText(Lang.get(R.string.win));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_local)).setTextColor(context.getResources().getColor(R.color.item_regular_league_match_win));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_visitante)).setText(Lang.get(R.string.loss));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_visitante)).setTextColor(context.getResources().getColor(R.color.item_regular_league_match_loss));
        }else{
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_local)).setText(Lang.get(R.string.loss));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_local)).setTextColor(context.getResources().getColor(R.color.item_regular_league_match_loss));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_visitante)).setText(Lang.get(R.string.win));
            ((TextView) findViewById(R.id.inc_item_regular_league_match_tv_position_visitante)).setTextColor(context.getResources().getColor(R.color.item_regular_league_match_win));
        }
    }

    /**
     * Hidden header views use GONE, so they take no space. The name and bars are filled only when
     * shown, so nothing in the header is looked up or set for a hidden header.
     */
    public void setInfoLeague(boolean bNft){
        findViewById(R.id.item_regular_league_match_ll_bar_sup).setVisibility(bNft?View.VISIBLE:View.GONE);
        findViewById(R.id.item_partido_iv_bar_info_sup).setVisibility(bNft?View.VISIBLE:View.GONE);
        findViewById(R.id.item_partido_ll_league_info).setVisibility(bNft?View.VISIBLE:View.GONE);
        findViewById(R.id.item_partido_iv_bar_inf).setVisibility(bNft?View.VISIBLE:View.GONE);
        if(bNft){
            setLigaName();
            setBars();
        }
    }

	public ItemPartidoRegularLeague getPartido() {
		return partido;
	}

	public void setPartido(ItemPartidoRegularLeague partido) {
		this.partido = partido;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}
}
