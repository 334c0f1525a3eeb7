package com.fennenex.core.efficiency;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.interfaces.IBoxPreview;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.ScrollHorizontalPager;

import java.util.Locale;

public class Rendimiento extends CommonFragment
{
    /**
     * Índices de las páginas del horizontal pager
     */
    final static int PAGINA_REGULARSEASON = 0;
    final static int PAGINA_OFFSEASON = 1;
    final static int PAGINA_EVENTOS = 2;
    /**
     * This sets the size of pageViews and the number of pages created, so it must equal the number
     * of page constants.
     */
    final static int COUNT_PAGINAS = 3;

    /**
     * Groups the three point tables, one per page type. Every field starts at 0.
     */
    public class Efficiency
    {
        public Points offSeason = new Points();
        public Points regularSeason = new Points();
        public Points specialEvents = new Points();

        public class Points
        {
            public int points = 0;
            public int rebound = 0;
            public int assist = 0;
            public int block = 0;
            public int steal = 0;
        }
    }

    View vRoot = null;
    int lastGraphPos = 0;
    private SparseArray<FilterData> filterData;
    //Holder cuyos filtros reflejan el estado actual de filterData
    private ItemEffienciencyFragmentViewHolder lastRenderedHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own view is only R.layout.vacio. The visible content is added separately
        // as a layer through miInterfaz.setLayer.
        View view = inflater.inflate(R.layout.vacio, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Cargamos los datos que necesitaremos para construir la vista
        loadData();

        //Presentamos la vista
        loadViewRendimiento();
    }

    /**
     * This must run before loadViewRendimiento, because building each page calls loadFilters,
     * which reads and writes filterData.
     */
    private void loadData() {
        //Añadimos datos para controlar los estados de los filtros
        filterData = new SparseArray<>();

        //El SparseArray lo podemos alimentar con el tipo de posición y el resource de los filtros
        //3: backs y receivers, 2: línea ofensiva, 1: quarterback, 7: kicker
        filterData.put(3, new FilterData(R.drawable.free_agents_guard_btn_off, R.drawable.free_agents_guard_btn_on));
        filterData.put(2, new FilterData(R.drawable.free_agents_forward_btn_off, R.drawable.free_agents_forward_btn_on));
        filterData.put(1, new FilterData(R.drawable.free_agents_center_btn_off, R.drawable.free_agents_center_btn_on));
        filterData.put(7, new FilterData(R.drawable.free_agents_kicker_btn_off, R.drawable.free_agents_kicker_btn_on));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ScrollHorizontalPager hp = null;
    View[] pageViews;

    protected void loadViewRendimiento() {
        //Inflamos el layout
        View view = Layer.inflar(getContext(), R.layout.tabla_puntos, null, false);
        if(view == null)
            return;

        //Obtenemos el layout id
        view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos));

        //Tratamos de cargar cada elemento con sus datos correspondientes
        setTextos(view);
        setListeners(view);
        setColores(view);
        loadHorizontalPager(view);

        //Añadimos el layout a las capas
        vRoot = view;
        // vRoot is assigned before the Runnable posted in setListeners runs, and that Runnable
        // reads it. The layer is added with the id set above.
        miInterfaz.setLayer(view);
    }

    private void setTextos(View view) {
        ((TextView) view.findViewById(R.id.tabla_puntos_tv_titulo)).setText(Lang.get("puntos", "ptos_fantasy"));
    }

    private void setListeners(View view) {
        view.findViewById(R.id.tabla_puntos_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cerrar();
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                //Desplazamos el grafico y su sombra fuera de la vista
                View graph = vRoot.findViewById(R.id.tabla_puntos_iv_grafo);
                // This runs in a Runnable posted to the view, so it executes after layout, when
                // getHeight() is no longer 0. Shifting by the full height starts the graph and its
                // shadow out of view, and lastGraphPos records that offset so the first animation
                // slides up from there.
                lastGraphPos = graph.getHeight();
                graph.setTranslationY(graph.getHeight());
                vRoot.findViewById(R.id.tabla_puntos_iv_grafoshadow).setTranslationY(graph.getHeight());
            }
        });
    }

    private void setColores(View view) {
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_titulo)).setTextColor(Functions.getColorPrincipalTeam());
        ((ImageView)view.findViewById(R.id.tabla_puntos_iv_grafoshadow)).setColorFilter(Functions.getColorPrincipalTeam());
    }

    private void cerrar() {
        // The layer is removed by the same safe id it was given, and only then is the fragment
        // finished.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos));
        miInterfaz.finishFragment();
    }

    private void loadHorizontalPager(View view) {
        hp = (ScrollHorizontalPager)view.findViewById(R.id.tabla_puntos_pager);
        hp.setInterface(new IBoxPreview() {
            @Override
            public void titleSeccion(String title) {
            }

            @Override
            public void moveLittleBox(int xRel, int xFin, int xIni, int page) {
            }
        });
        hp.setItemDivider(1.1f);

        //Añadimos las diferentes páginas al horizontal pager
        hp.removeAllViews();
        pageViews = new View[COUNT_PAGINAS];
        for(int i = 0; i < COUNT_PAGINAS; i++){
            // createRendimientoPage returns null for any index outside the three page constants.
            View v= createRendimientoPage(i);
            if(v != null)
                hp.addView(v);
            // A null page is stored in pageViews at its index but is not added to the pager.
            // playGraphAnimation indexes pageViews by the pager's page number, so the two only
            // line up while every page is created.
            pageViews[i] = v;
        }

        //Ponemos el listener para controlar los flip de página del horizontal pager
        hp.setOnScreenSwitchListener( new HorizontalPager.OnScreenSwitchListener() {
            @Override
            public void onScreenSwitched(int which) {
                // Page switches are ignored while the fragment's view is gone or not shown, so no
                // animation runs against a hidden layout.
                if (getView() == null || !getView().isShown()) return;
                // currentPageIndex starts at -1, so the first page reported always counts as a
                // change and plays the animation. Re-reports of the same page play nothing, but
                // configPointsVisibility below still runs for them.
                if (which == currentPageIndex) return;
                else {
                    currentPageIndex = which;

                    playGraphAnimation();
                }

                //Actualizamos los puntos según la página actual
                configPointsVisibility();
            }
        });

        //Ponemos la pagina principal
        hp.setCurrentScreen(PAGINA_REGULARSEASON, true);
    }

    /**
     * Reproducimos la animación del grafico según el texto de explicación de la página actual
     */
    private void playGraphAnimation() {
        View root = vRoot;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        View graph = root.findViewById(R.id.tabla_puntos_iv_grafo);
        View graphShadow = root.findViewById(R.id.tabla_puntos_iv_grafoshadow);
        // currentPageIndex must be 0..COUNT_PAGINAS-1 here. It is only called after the listener
        // has stored a real page number.
        View explanationView = pageViews[currentPageIndex].findViewById(R.id.tabla_puntos_tv_texto2);

        //Obtenemos la posición final del grafico
        int[] viewPos = new int[2];
        // These are screen coordinates, compared against the display size read above.
        explanationView.getLocationOnScreen(viewPos);
        int graphPos = viewPos[1] + explanationView.getHeight();
        // Target translationY is the graph height minus the gap between the bottom of this page's
        // explanation text and the bottom of the screen. For example, with a screen height of
        // 1920, the text's bottom at 1400 and a graph height of 800, this gives 800 - (1920 -
        // 1400) = 280.
        int realPos = graph.getHeight() - (size.y - graphPos);

        SimpleAnimation graphAnimation = new SimpleAnimation();
        // The graph and its shadow get the same start and end values so that they move together.
        // The start value is whatever the previous animation left, not the current on-screen
        // position.
        graphAnimation.newAnimation(graph, "translationY", lastGraphPos, realPos);
        graphAnimation.newAnimation(graphShadow, "translationY", lastGraphPos, realPos);
        graphAnimation.start();

        //Actualizamos la ultima posición a la final actual
        lastGraphPos = realPos;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /********************PAGINAS EN EL HORIZONTAL PAGER**************/
    //Obtiene una página del pager del ID indicado
    public View createRendimientoPage(int index){
        //Obtenemos referencia de la inflación del layout
        View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tabla_puntos, null, false);
        if(pageView == null)
            return null;

        //Elegimos la página segun su ID
        switch (index) {
            case PAGINA_REGULARSEASON:
                setTextosRegularSeason(pageView);
                break;
            case PAGINA_OFFSEASON:
                setTextosOffseason(pageView);
                break;
            case PAGINA_EVENTOS:
                setTextosEvento(pageView);
                break;
            default:
                return null;
        }

        //Devolvemos la vista
        return pageView;
    }

    //Para rellenar los textos de la página de Offseason
    private void setTextosOffseason(View view)
    {
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "offseason_titulo"));
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "offseason_fecha"));

        String texto = Lang.get("puntos", "offseason_texto");
        String textoNegrita = Lang.get("puntos", "offseason_texto_destacado");

        TextView t1 = (TextView)view.findViewById(R.id.tabla_puntos_tv_texto1);
        SpannableString ss1= new SpannableString(Lang.get("puntos", "offseason_texto").replace("$$$", Lang.get("puntos", "offseason_texto_destacado")));
        // The span uses the position of "$$$" in the unreplaced template, because the highlighted
        // text starts where the marker was. For example, in "Gana $$$ hoy" with "puntos", the
        // marker is at 5, so the underline covers 5..11. replace() substitutes every marker, but
        // only the first one is underlined. Without a marker, no span is set.
        if(texto.contains("$$$"))
            ss1.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + textoNegrita.length(), 0);
        t1.setText(ss1);

        ((TextView)view.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "offseason_explicacion"));

        //Configuración de las estadísticas
        loadFilters(view, Config.config_efficiency.getOffSeason());
    }

    //Para rellenar los textos de la página de Eventos especiales
    private void setTextosEvento(View view)
    {
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "special_titulo"));
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "special_fecha"));

        TextView t1 = (TextView)view.findViewById(R.id.tabla_puntos_tv_texto1);
        String texto = Lang.get("puntos", "special_texto");
        String textoNegrita = Lang.get("puntos", "special_texto_destacado");
        SpannableString ss1= new SpannableString(Lang.get("puntos", "special_texto").replace("$$$", Lang.get("puntos", "special_texto_destacado")));
        // Same rule as on the offseason page: the span starts at the first "$$$" of the raw
        // template and is as long as the highlighted text.
        if(texto.contains("$$$"))
            ss1.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + textoNegrita.length(), 0);
        t1.setText(ss1);

        ((TextView)view.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "special_explicacion"));

        //Configuración de las estadísticas
        loadFilters(view, Config.config_efficiency.getSpecialEvents());
    }

    //Para rellenar los textos de la página de Regularseason
    private void setTextosRegularSeason(View view)
    {
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "regular_titulo"));
        ((TextView)view.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "regular_fecha"));

        TextView t1 = (TextView)view.findViewById(R.id.tabla_puntos_tv_texto1);
        String texto = Lang.get("puntos", "regular_texto");
        String textoNegrita = Lang.get("puntos", "regular_texto_destacado");
        SpannableString ss1 = new SpannableString(Lang.get("puntos", "regular_texto").replace("$$$", Lang.get("puntos", "regular_texto_destacado")));
        // Same rule as on the offseason page: the span starts at the first "$$$" of the raw
        // template and is as long as the highlighted text.
        if(texto.contains("$$$"))
            ss1.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + textoNegrita.length(), 0);
        t1.setText(ss1);

        ((TextView)view.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "regular_explicacion"));

        //Configuración de las estadísticas
        loadFilters(view, Config.config_efficiency.getRegularSeason());
    }

    /**
     * Carga el cómo se muestran los puntos y el comportamiento de los diferentes filtros
     * @param view la vista de la página
     * @param points los puntos de jugador por posición
     */
    private void loadFilters(View view, SparseArray<PlayerMatchesUpdatePoints> points) {
        //Rellenamos los textos iniciales para el fragment
        ItemEffienciencyFragmentViewHolder holder = new ItemEffienciencyFragmentViewHolder(view);
        // Only the offensive button gets the team color as its active background.
        holder.btOffensive.setText(Lang.get("lineup", "offensive"));
        holder.btDefensive.setText(Lang.get("lineup", "defensive"));

        //Rellenamos el color de fondo para activo del botón de offensive y defensive
        holder.btOffensive.setBackgroundColor(Functions.getColorPrincipalTeam());

        //Estado para los filtros de posición
        //Por defecto ponemos como filtro principal back
        loadActiveFilter(holder, 3);

        //Cargamos los datos actuales para el filtro activo
        loadBacksAndReceiversStats(holder, points);

        //Definimos, finalmente, los listeners de los filtros si el usuario lo selecciona
        hookFilterListeners(holder, points);
    }

    /**
     * Define los listeners de los filtros de posición, que cargan los estilos y estadisticas de la posición elegida
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param points los puntos de jugador
     */
    private void hookFilterListeners(final ItemEffienciencyFragmentViewHolder holder, final SparseArray<PlayerMatchesUpdatePoints> points) {
        //Para los filtros de posición
        holder.positionFilters[0].setOnClickListener(view -> {
            // Tapping the filter that is already active returns early, so its stats are not
            // rebuilt.
            if (filterData.get(3).isActive && holder == lastRenderedHolder)
                return;

            loadActiveFilter(holder, 3);
            loadBacksAndReceiversStats(holder, points);
        });

        holder.positionFilters[1].setOnClickListener(view -> {
            if (filterData.get(2).isActive && holder == lastRenderedHolder)
                return;

            loadActiveFilter(holder, 2);
            loadOffensiveLineStats(holder, points);
        });

        holder.positionFilters[2].setOnClickListener(view -> {
            if (filterData.get(1).isActive && holder == lastRenderedHolder)
                return;

            loadActiveFilter(holder, 1);
            loadQuarterbackStats(holder, points);
        });

        holder.positionFilters[3].setOnClickListener(view -> {
            if (filterData.get(7).isActive && holder == lastRenderedHolder)
                return;

            loadActiveFilter(holder, 7);
            loadKickerStats(holder, points);
        });
    }

    /**
     * Carga las estadisticas necesarias para un patedor
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param points los puntos de jugador
     */
    private void loadKickerStats(ItemEffienciencyFragmentViewHolder holder, SparseArray<PlayerMatchesUpdatePoints> points) {
        //Primero ocultamos todas las celdas
        hideAllStats(holder);

        // points must hold an entry for key 7. The same key numbers are used here as in
        // filterData.
        PlayerMatchesUpdatePoints matchesUpdatePoints = points.get(7);
        int index = 0;

        //Tenemos que poner cada dato en los titulos
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "gol_campo"));
        // index is post-incremented after every cell except the last, so it ends on the last
        // filled cell and the loop uses <=. Here 4 cells are filled and index ends at 3. "%,.2f"
        // shows two decimals with the default locale's grouping, e.g. 1234.5 becomes "1,234.50" in
        // English.
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmFg()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "gol_campo_perdido"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmFgMiss()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "puntos_extra"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmXpT()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "puntos_extra_perdidos"));
        holder.statCells[index].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmXpMiss()));

        //Volvemos a mostrar las estadisticas que necesitaremos
        for (int i = 0; i <= index; i++)
            holder.statCells[i].itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Carga las estadisticas necesarias para un quarterback
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param points los puntos de jugador
     */
    private void loadQuarterbackStats(ItemEffienciencyFragmentViewHolder holder, SparseArray<PlayerMatchesUpdatePoints> points) {
        //Primero ocultamos todas las celdas
        hideAllStats(holder);

        PlayerMatchesUpdatePoints matchesUpdatePoints = points.get(1);
        int index = 0;

        //Tenemos que poner cada dato en los titulos
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "porcentaje_comple"));
        // Six cells are filled here (index ends at 5), so holder.statCells needs at least six
        // entries.
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmPassPerc()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "yardas_pase"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmPassYds()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "yardas_avance"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmRushYds()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "touchdowns"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmTd()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "sacks"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmSk()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "intercepcion"));
        holder.statCells[index].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmInt()));

        //Volvemos a mostrar las estadisticas que necesitaremos
        for (int i = 0; i <= index; i++)
            holder.statCells[i].itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Carga las estadisticas necesarias para una línea ofensiva
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param points los puntos de jugador
     */
    private void loadOffensiveLineStats(ItemEffienciencyFragmentViewHolder holder, SparseArray<PlayerMatchesUpdatePoints> points) {
        //Primero ocultamos todas las celdas
        hideAllStats(holder);

        PlayerMatchesUpdatePoints matchesUpdatePoints = points.get(2);
        int index = 0;

        //Tenemos que poner cada dato en los titulos
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "porcentaje_tiempo_juego"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmPlaytPerc()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "peso"));
        // Weight is the only value shown with three decimals. This position fills 3 cells, and
        // index ends at 2.
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.3f", matchesUpdatePoints.getPeso()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "sacks"));
        holder.statCells[index].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmSk()));

        //Volvemos a mostrar las estadisticas que necesitaremos
        for (int i = 0; i <= index; i++)
            holder.statCells[i].itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Carga las estadisticas necesarias para back y receiver
     *
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param points los puntos de jugador
     */
    private void loadBacksAndReceiversStats(ItemEffienciencyFragmentViewHolder holder, SparseArray<PlayerMatchesUpdatePoints> points) {
        //Primero ocultamos todas las celdas
        hideAllStats(holder);

        PlayerMatchesUpdatePoints matchesUpdatePoints = points.get(3);
        int index = 0;

        //Tenemos que poner cada dato en los titulos
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "yardas_avance"));
        // Five cells are filled for this position, and index ends at 4.
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmRushYds()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "recepciones"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmRec()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "yardas_recepcion"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmRecYds()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "fumbles"));
        holder.statCells[index++].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmFum()));
        holder.statCells[index].tvTitle.setText(Lang.get("ficha_jugador", "touchdowns"));
        holder.statCells[index].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", matchesUpdatePoints.getmTd()));

        //Volvemos a mostrar las estadisticas que necesitaremos
        for (int i = 0; i <= index; i++)
            holder.statCells[i].itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Oculta todas las estadisticas individuales
     * @param holder l holder de la vista de las especificaciones del jugador
     */
    private void hideAllStats(ItemEffienciencyFragmentViewHolder holder){
        for (ItemEffienciencyFragmentViewHolder.StatCellViewHolder statCellViewHolder : holder.statCells)
            statCellViewHolder.itemView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hace visible el filtro que le indiquemos y lo aplica al holder que le indiquemos
     * @param holder l holder de la vista de las especificaciones del jugador
     * @param position el filtro que se quiere utilizar pasado por referencia al array de filtros
     */
    private void loadActiveFilter(ItemEffienciencyFragmentViewHolder holder, int position){
        // Every filter is cleared first, so after this call exactly one position key is active.
        // position must be a key of filterData (3, 2, 1 or 7), because SparseArray.get returns
        // null for any other key.
        disableAllFilters(holder);

        //Obtenemos el filtro que se le ha pasado como parametro para mostrarlo
        filterData.get(position).setStatus(true);

        //Renderizamos el estilo de los filtros en el holder
        renderFilters(holder);
    }

    /**
     * En base al estado de los filtros en la clase renderiza en el holder el estilo de filtros según su estado e icono
     * @param holder l holder de la vista de las especificaciones del jugador
     */
    private void renderFilters(ItemEffienciencyFragmentViewHolder holder) {
        int key;
        ImageView view;
        lastRenderedHolder = holder;
        for (int i = 0; i < filterData.size(); i++) {
            //Vamos a obtener la key del array de configuración
            key = filterData.keyAt(i);
            view = null;

            //Teniendo esta key, vamos a renderizar la vista correspondiente
            switch (key) {
                case 1:
                    view = holder.positionFilters[2];
                    break;
                case 2:
                    view = holder.positionFilters[1];
                    break;
                case 3:
                    view = holder.positionFilters[0];
                    break;
                case 7:
                    view = holder.positionFilters[3];
                    break;
            }

            if (view != null)
                view.setImageResource(filterData.get(key).getCurrentDrawable());
        }
    }

    /**
     * Desactiva todos los filtros a la vez
     * @param holder l holder de la vista de las especificaciones del jugador
     */
    private void disableAllFilters(ItemEffienciencyFragmentViewHolder holder) {
        int key;
        for (int i = 0; i < filterData.size(); i++){
            key = filterData.keyAt(i);
            filterData.get(key).setStatus(false);
        }
    }

    private void setTextosPuntos(View view, Efficiency.Points points)
    {
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_texto_1)).setText(Lang.get("puntos", "ptos_x_puntos"));
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_puntos_1)).setText((points.points > 0 ? "+" : "") + points.points);
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_der_texto_1)).setText(Lang.get("puntos", "ptos_x_rebote"));
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_der_puntos_1)).setText((points.rebound > 0 ? "+" : "") + points.rebound);

        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_texto_2)).setText(Lang.get("puntos", "ptos_x_asistencia"));
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_puntos_2)).setText((points.assist > 0 ? "+" : "") + points.assist);
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_der_texto_2)).setText(Lang.get("puntos", "ptos_x_robo"));
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_der_puntos_2)).setText((points.steal > 0 ? "+" : "") + points.steal);

        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_texto_3)).setText(Lang.get("puntos", "ptos_x_bloqueo"));
        ((TextView)view.findViewById(R.id.tabla_puntos_stats_izq_puntos_3)).setText((points.block > 0 ? "+" : "") + points.block);
    }

    private void configPointsVisibility() {
        View point01 = vRoot.findViewById(R.id.tabla_puntos_iv_point01);
        View point02 = vRoot.findViewById(R.id.tabla_puntos_iv_point02);
        View point03 = vRoot.findViewById(R.id.tabla_puntos_iv_point03);

        // The current page's dot is fully opaque and the others are at half alpha. While
        // currentPageIndex is still -1, all three are dimmed.
        point01.setAlpha(currentPageIndex == 0 ? 1 : 0.5F);
        point02.setAlpha(currentPageIndex == 1 ? 1 : 0.5F);
        point03.setAlpha(currentPageIndex == 2 ? 1 : 0.5F);
    }

    @Override
    public boolean isFullScreenFragment(){
        // This is true only while this fragment's layer is the top layer.
        return (miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos));
    }

    //Variable para controlar el indice del horizontal pager
    int currentPageIndex = -1;

    /**
     * Estado de un filtro de posición y los recursos de dibujo para sus estados inactivo y activo
     */
    private class FilterData {
        //Cada filtro tendrá un estado y los recursos para obtener su estilo
        boolean isActive;
        /**
         * first is the inactive drawable and second is the active one, in the constructor's
         * argument order.
         */
        Pair<Integer, Integer> resources;

        FilterData(int offResource, int onResource){
            this.resources = new Pair<>(offResource, onResource);
        }

        /**
         * Cambia el estado activo o no activo de un item
         */
        void switchStatus(){
            // This flips the state without touching the other filters, unlike loadActiveFilter,
            // which keeps a single filter active.
            this.isActive = !this.isActive;
        }

        /**
         * Cambia el estado de las opciones del filtro
         * @param isActive si el filtro está activo o no
         */
        void setStatus(boolean isActive){
            this.isActive = isActive;
        }

        /**
         * Devuelve el recurso de dibujo dependiendo de estado activo o no
         * @return el recurso de dibujo
         */
        int getCurrentDrawable(){
            // Returns the on resource while active, otherwise the off resource.
            return isActive ? resources.second : resources.first;
        }
    }
}
