/*
 * Builds a mirrored playoff bracket as a horizontal row of inflated columns, with the final in the
 * middle and each round's left half before it and right half after it. init clears the row and
 * adds columns from the outermost left to the outermost right, so its call order is the order on
 * screen. Each column reads its round from PlayoffRounds by a string code and fills its cells with
 * won-match counts, team names and crests. It places each cell with a top margin from
 * getVerticalMargin, converted from dp to pixels. Connector columns of curve views join each pair
 * of cells to the next round, and the full flag, set while the outermost round is added, decides
 * which level of spacing the inner columns use.
 */
package com.fennenex.core.franchisebattle.standings.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.franchisebattle.standings.model.PlayoffFranchise;
import com.fennenex.core.franchisebattle.standings.model.PlayoffMatch;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRound;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.CurveView;

public class PlayoffsRankingView extends LinearLayout
{
	/**
	 * Round codes. Their decimal strings ("-7" for E_16 down to "-3" for E_1) are the keys the add
	 * methods use to read PlayoffRounds.getRounds().
	 */
	private static final int E_2 = -4, E_4 = -5, E_8 = -6, E_16 = -7, E_1 = -3;
	private PlayoffRounds playoffRounds;
	/**
	 * Sizes in dp, filled by initConstants. They are static, so every instance shares them and
	 * each constructor call overwrites them with values from its own context.
	 */
	private static int DEFAULT_TOP_MARGIN, HEIGHT_CELDA_IN_DP, TOP_MARGIN_IN_DP;
	/**
	 * COLOR1 marks the higher won-match count and COLOR2 the other one.
	 */
	private static int COLOR1, COLOR2;
	/**
	 * Becomes true once add16avos finds the "-7" round, and inner columns read it to choose their
	 * spacing, so add16avos(true) must run before them, as it does in init. Nothing in this class
	 * sets it back to false, so it keeps that value for later init calls.
	 */
	private boolean full = false;

	public PlayoffsRankingView(Context context)
	{
		super(context);
		// Both constructors load the sizes, so they are ready before init uses them.
		initConstants();
	}

	public PlayoffsRankingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initConstants();
	}

	private void initConstants()
	{
		// getDimension returns pixels. Converting back to dp keeps getVerticalMargin in dp, and
		// each caller converts its result to pixels once.
		DEFAULT_TOP_MARGIN = (int)Functions.convertPixelsToDp(getContext().getResources().getDimension(R.dimen._110dp));
		TOP_MARGIN_IN_DP = (int)Functions.convertPixelsToDp(getContext().getResources().getDimension(R.dimen._100dp));
		HEIGHT_CELDA_IN_DP = (int)Functions.convertPixelsToDp(getContext().getResources().getDimension(R.dimen._32dp));
		COLOR1 = getContext().getResources().getColor(R.color.negro_general);
		// COLOR2 comes from a fixed hex string rather than a resource.
		COLOR2 = Color.parseColor("#9a9a9a");
	}
	public void init(PlayoffRounds playoffRounds)
	{
		setOrientation(HORIZONTAL);
		this.playoffRounds = playoffRounds;

		// With null rounds the old children stay, since this return comes before removeAllViews.
		if(playoffRounds == null) return;

		// Clearing first lets init run again for new data without stacking columns.
		removeAllViews();

		// Each call adds views to this horizontal layout, so this order is the left-to-right order
		// on screen. The right half is added from the centre outward to mirror the left, and the
		// left add16avos call must come first because it sets full.
		add16avos(true);
		add8avos(true);
		addCuartos(true);
		addSemifinales(true);
		addFinal();
		addSemifinales(false);
		addCuartos(false);
		add8avos(false);
		add16avos(false);
	}
	/**
	 * Returns a cell's top offset in dp. Every column derives it from the outer E_16 positions, so
	 * each inner cell lines up with the outer pair it joins. Callers convert the result to pixels.
	 * Semifinals take the midpoint of the two E_4 offsets, and any other round code gives 0. For
	 * example, with 110, 100 and 32 as top margin, gap and cell height, E_16 gives 110, 192, 324,
	 * 406, 538, 620, 752 and 834, so E_2 gives 472.
	 */
	private int getVerticalMargin(int roundCode, int matchPosition)
	{
		if(roundCode == E_16)
		{
			//Cuadrados esquina superior
			if(matchPosition == 0) return DEFAULT_TOP_MARGIN;
			// Cells come in pairs: the gap within a pair is half of TOP_MARGIN_IN_DP and the gap
			// between pairs is the whole of it. Integer division drops the half unit when the gap
			// is odd.
			if(matchPosition == 1) return DEFAULT_TOP_MARGIN + TOP_MARGIN_IN_DP / 2 + HEIGHT_CELDA_IN_DP;
			// Odd positions are the second cell of a pair and add half the gap, while even
			// positions start a new pair and add the full gap. The recursion walks back to
			// position 0 with one call per position.
			return
				getVerticalMargin(roundCode, matchPosition - 1) +
					HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP / (matchPosition %2 != 0 ? 2 : 1);
		}
		//Cuadrado 2:1 de la izquierda
		if(roundCode == E_8)
		{
			// The bracketed term reduces to the difference of the two tops, so the result is the
			// top of a cell centred between outer cells 2p and 2p+1. With the sample sizes, p=0
			// gives 151 and p=1 gives 365.
			int theCospireMach2 = matchPosition * 2;
			return getVerticalMargin(E_16, theCospireMach2) +
				(
					getVerticalMargin(E_16, theCospireMach2 + 1) +
						HEIGHT_CELDA_IN_DP -
						getVerticalMargin(E_16, theCospireMach2) -
						(HEIGHT_CELDA_IN_DP)
				) / 2;
		}
		//Cuadrado 4:2 de la izquierda
		if(roundCode == E_4)
		{
			// Midpoint of the first and last of four outer tops, which equals the midpoint of the
			// two E_8 tops it joins: p=0 gives 110 + (406 - 110) / 2 = 258, and p=1 gives 686.
			return getVerticalMargin(E_16, matchPosition * 4) +
				(
						getVerticalMargin(E_16, (matchPosition + 1) * 4 - 1) -
						getVerticalMargin(E_16, matchPosition * 4)
				) / 2;
		}
		//Semifinales
		if(roundCode == E_2) return getVerticalMargin(E_4, 0) + (getVerticalMargin(E_4, 1) - getVerticalMargin(E_4, 0)) / 2;

		// E_1 also lands here, so this method never places the final column.
		return 0;
	}
	private void fillItemData(View specificView, PlayoffMatch playoffMatch, boolean left, int roundCode)
	{
		// A missing view or match leaves the inflated cell as its layout built it.
		if(specificView == null) return;
		if(playoffMatch == null) return;

		PlayoffFranchise homeFranchise = playoffMatch.getHomeFranchise();
		PlayoffFranchise awayFranchise = playoffMatch.getAwayFranchise();

		// The layout must hold LinearLayout rows whose first two children are TextViews, or the
		// casts below throw.
		LinearLayout resultados = (LinearLayout) specificView.findViewById(R.id.item_torneos_clasif_eliminatorias_single_ll_resultados);
		if(left)
		{
			// On the left only the first row is shown and filled, and the rest are hidden.
			for(int i = 0; i < resultados.getChildCount(); i++)
			{
				LinearLayout resultado = (LinearLayout) resultados.getChildAt(i);
				if(i == 0)
				{
					resultado.setVisibility(VISIBLE);
					TextView tvLocal = (TextView) resultado.getChildAt(0);
					TextView tvVisitante = (TextView) resultado.getChildAt(1);
					if(homeFranchise != null && awayFranchise != null)
					{
						tvLocal.setText(Functions.formatearNumero(homeFranchise.getWonMatches()));
						tvVisitante.setText(Functions.formatearNumero(awayFranchise.getWonMatches()));
						// A tie takes the else branch, so equal counts colour the away side
						// COLOR1. For example, 2 to 1 gives home COLOR1 and away COLOR2, while 1
						// to 1 gives home COLOR2 and away COLOR1.
						if(homeFranchise.getWonMatches() > awayFranchise.getWonMatches())
						{
							tvLocal.setTextColor(COLOR1);
							tvVisitante.setTextColor(COLOR2);
						}
						else
						{
							tvLocal.setTextColor(COLOR2);
							tvVisitante.setTextColor(COLOR1);
						}
					}
					else
					{
						// The colours are left as they are when either team is missing.
						tvLocal.setText("-");
						tvVisitante.setText("-");
					}
				}
				else resultado.setVisibility(GONE);
			}
		}
		else
		{
			// On the right every row gets the same counts and colours, but only row 0 stays
			// visible, as on the left.
			for(int i = resultados.getChildCount() -1; i > -1; i--)
			{
				LinearLayout resultado = (LinearLayout) resultados.getChildAt(i);
				if(i == 0) resultado.setVisibility(VISIBLE);
				else resultado.setVisibility(GONE);
				TextView tvLocal = (TextView) resultado.getChildAt(0);
				TextView tvVisitante = (TextView) resultado.getChildAt(1);
				if(homeFranchise != null && awayFranchise != null)
				{
					tvLocal.setText(Functions.formatearNumero(homeFranchise.getWonMatches()));
					tvVisitante.setText(Functions.formatearNumero(awayFranchise.getWonMatches()));
					if(homeFranchise.getWonMatches() > awayFranchise.getWonMatches())
					{
						tvLocal.setTextColor(COLOR1);
						tvVisitante.setTextColor(COLOR2);
					}
					else
					{
						tvLocal.setTextColor(COLOR2);
						tvVisitante.setTextColor(COLOR1);
					}
				}
				else
				{
					tvLocal.setText("-");
					tvVisitante.setText("-");
				}
			}
		}

		// Names and crests are set only when both teams are present; otherwise the cell keeps what
		// its layout holds.
		if(homeFranchise != null && awayFranchise != null)
		{
			// A team id missing from Config.equipos leaves that name view untouched, but the crest
			// is still requested.
			Equipo equipoLocal = Config.equipos.get(homeFranchise.getTeamId());
			if(equipoLocal != null)
				((TextView) specificView.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1)).setText(equipoLocal.getNombre().toUpperCase());
			ImageView ivEscudo = (ImageView) specificView.findViewById(R.id.item_torneos_clasif_eliminatoria_single_iv_fondo_1);
			// The column's left flag goes to the image decorator, so both crests in a cell use the
			// side of their column.
			ImageDownloader.getInstance().getDownloaderDecorator().setImage(ivEscudo, homeFranchise.getTeamId(),left);

			Equipo equipoVisitante = Config.equipos.get(awayFranchise.getTeamId());
			if(equipoVisitante != null)
				((TextView) specificView.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2)).setText(equipoVisitante.getNombre().toUpperCase());
			ivEscudo = (ImageView) specificView.findViewById(R.id.item_torneos_clasif_eliminatoria_single_iv_fondo_2);
			ImageDownloader.getInstance().getDownloaderDecorator().setImage(ivEscudo, awayFranchise.getTeamId(),left);
		}
	}
	private void fillItemDataFinal(View view, PlayoffMatch playoffMatch)
	{
		if(view == null) return;
		if(playoffMatch == null) return;
		PlayoffFranchise homeFranchise = playoffMatch.getHomeFranchise();
		PlayoffFranchise awayFranchise = playoffMatch.getAwayFranchise();

		//Configuración de resultados
		LinearLayout resultados = (LinearLayout) view.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_ll_resultados);
		// Every result row of the final is hidden. The loop still gives the rows alternating
		// backgrounds: tournament_cell_2 on even rows and tournament_cell_3 on odd rows.
		for(int i = 0; i < resultados.getChildCount(); i++)
		{
			LinearLayout resultado = (LinearLayout) resultados.getChildAt(i);
			resultado.setVisibility(GONE);

			if(i % 2 == 0)
			{
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_2);
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_2);
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_2);
			}
			else
			{
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_3);
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_3);
				resultado.getChildAt(0).setBackgroundResource(R.drawable.tournament_cell_3);
			}
		}
		// Unlike fillItemData, the counts go to the position views and both shapes take each
		// team's main colour. The home crest is passed true and the away crest false, and names
		// are not upper-cased.
		if(homeFranchise != null && awayFranchise != null)
		{
			((TextView) view.findViewById(R.id.item_partido_tv_position_local)).setText(Functions.formatearNumero(homeFranchise.getWonMatches()));
			((TextView) view.findViewById(R.id.item_partido_tv_position_visitante)).setText(Functions.formatearNumero(awayFranchise.getWonMatches()));
			view.findViewById(R.id.item_partido_played_iv_shape_local).setBackgroundColor(Functions.getColorPrincipalTeam(homeFranchise.getTeamId()));
			view.findViewById(R.id.item_partido_played_iv_shape_visitante).setBackgroundColor(Functions.getColorPrincipalTeam(awayFranchise.getTeamId()));
			ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) view.findViewById(R.id.item_partido_played_iv_shape_local),homeFranchise.getTeamId(),true);
			ImageDownloader.getInstance().getDownloaderDecorator().setImage(((ImageView) view.findViewById(R.id.item_partido_played_iv_shape_visitante)),awayFranchise.getTeamId(),false);

			Equipo equipoLocal = Config.equipos.get(homeFranchise.getTeamId());
			if(equipoLocal!=null)
				((TextView) view.findViewById(R.id.item_partido_tv_nombre_local)).setText(equipoLocal.getNombre());
			Equipo equipoVisitante = Config.equipos.get(awayFranchise.getTeamId());
			if(equipoVisitante!=null)
				((TextView) view.findViewById(R.id.item_partido_tv_nombre_visitante)).setText(equipoVisitante.getNombre());
		}
	}
	private void add16avos(boolean left)
	{
		// "-7" is E_16 as a string.
		PlayoffRound round16 = playoffRounds.getRounds().get("-7");
		if(left)
		{
			if(round16 != null)
			{
				// Set whenever the round exists, even if the inflation below returns null.
				full = true;
				RelativeLayout column16izq = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column8_izq, this, false);
				if(column16izq != null)
				{
					// Child 0 takes match p1 and keeps the top margin from its layout; only the
					// later children are moved.
					PlayoffMatch playoffMatch = round16.getMatches().get("p1");
					fillItemData(column16izq.getChildAt(0), playoffMatch, left, E_16);
					for(int i = 1; i < column16izq.getChildCount(); i++)
					{
						// Match keys are 1-based, so child i shows "p" + (i + 1).
						playoffMatch = round16.getMatches().get(String.format("p%s", i + 1));
						fillItemData(column16izq.getChildAt(i), playoffMatch, left, E_16);
						// With the sample sizes, i=1 gives 192 dp before it is converted to
						// pixels.
						int topMargin16Izq = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column16izq.getChildAt(i));
						// This cast holds because the column root is a RelativeLayout.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin16Izq;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column16izq);
					// On the left the connectors come after the column, so they sit between it and
					// the next column inward.
					addUniones8_4(left);
				}
			}
		}
		else
		{
			if(round16 != null)
			{
				full = true;
				RelativeLayout column16der = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column8_der, this, false);
				if(column16der != null)
				{
					// On the right the connectors go in before the column, which puts them on its
					// inner side and mirrors the left.
					addUniones8_4(left);
					// The right half continues the numbering from p9, so child i shows "p" + (i +
					// 9).
					PlayoffMatch playoffMatch = round16.getMatches().get("p9");
					fillItemData(column16der.getChildAt(0), playoffMatch, left, E_16);
					for(int i = 1; i < column16der.getChildCount(); i++)
					{
						playoffMatch = round16.getMatches().get(String.format("p%s", i + 9));
						fillItemData(column16der.getChildAt(i), playoffMatch, left, E_16);
						int topMargin16Izq = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column16der.getChildAt(i));
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin16Izq;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column16der);
				}
			}
		}
	}
	private void addUniones8_4(boolean left)
	{
		if(left)
		{
			RelativeLayout uniones16izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
			// Each curve i spans from the vertical centre of cell 2i to the vertical centre of
			// cell 2i+1. With the sample sizes, curve 0 runs from 126 dp to 208 dp, a height of 82
			// dp; both ends are converted to pixels before the subtraction.
			for(int i = 0; i < uniones16izq.getChildCount(); i++)
			{
				View curva = uniones16izq.getChildAt(i);
				int curvaTop =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(E_16, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					);
				int curvaAltura =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(E_16, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					) - curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = curvaAltura;
				curva.setLayoutParams(params);
			}
			addView(uniones16izq);
		}
		else
		{
			// The right side inflates the same layout as the left and flips each curve with
			// setDirection(false), so its children must be CurveView.
			RelativeLayout uniones16der = (RelativeLayout) Layer.inflar(this.getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
			for(int i = 0; i < uniones16der.getChildCount(); i++)
			{
				CurveView curva = (CurveView) uniones16der.getChildAt(i);
				curva.setDirection(false);
				int curvaTop =
					(int) Functions.convertDpToPixel(getVerticalMargin(E_16, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f));
				int cuvaAltura =
					(int) Functions.convertDpToPixel(getVerticalMargin(E_16, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)) -
				curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = (int)cuvaAltura;
				curva.setLayoutParams(params);
			}
			addView(uniones16der);
		}

	}
	private void add8avos(boolean left)
	{
		PlayoffRound round8 = playoffRounds.getRounds().get("-6");
		if(left)
		{
			if(round8 != null)
			{
				RelativeLayout column8izq = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column4_izq, this, false);
				if(column8izq != null)
				{
					for(int i = 0; i < column8izq.getChildCount(); i++)
					{
						PlayoffMatch playoffMatch = round8.getMatches().get(String.format("p%s", i+1));
						fillItemData(column8izq.getChildAt(i), playoffMatch, left, E_8);

						// Without a "-7" round this column takes the outermost E_16 spacing, so
						// the bracket starts at the top margin without empty slots.
						int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column8izq.getChildAt(i));
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column8izq);
					addUniones4_2(left);
				}
			}
		}
		else
		{
			if(round8 != null)
			{
				RelativeLayout column8der = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column4_der, this, false);
				if(column8der != null)
				{
					addUniones4_2(left);
					for(int i = 0; i < column8der.getChildCount(); i++)
					{
						// Right-side keys continue from p5.
						PlayoffMatch playoffMatch = round8.getMatches().get(String.format("p%s", i+5));
						fillItemData(column8der.getChildAt(i), playoffMatch, left, E_8);

						int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column8der.getChildAt(i));
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column8der);
				}
			}
		}
	}
	private void addUniones4_2(boolean left)
	{
		if(left)
		{
			RelativeLayout uniones8izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
			// The curves use the same spacing level as this column's cells, so their ends meet the
			// cell centres.
			for(int i = 0; i < uniones8izq.getChildCount(); i++)
			{
				View curva = uniones8izq.getChildAt(i);
				int curvaTop =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_8 : E_16, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					);
				int curvaAltura =
					(int) Functions.convertDpToPixel(
							getVerticalMargin(full ? E_8 : E_16, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					) - curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = curvaAltura;
				curva.setLayoutParams(params);
			}
			addView(uniones8izq);
		}
		else
		{
			// Mirrored the same way as the right side of addUniones8_4.
			RelativeLayout uniones8der = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
			for(int i = 0; i < uniones8der.getChildCount(); i++)
			{
				CurveView curva = (CurveView) uniones8der.getChildAt(i);
				curva.setDirection(false);
				int curvaTop =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_8 : E_16, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					);
				int curvaAltura =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_8 : E_16, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					) - curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = (int)curvaAltura;
				curva.setLayoutParams(params);
			}
			addView(uniones8der);
		}
	}
	private void addCuartos(boolean left)
	{
		PlayoffRound round4 = playoffRounds.getRounds().get("-5");
		if(left)
		{
			if(round4 != null)
			{
				RelativeLayout column4izq = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column2_izq, this, false);
				if(column4izq != null)
				{
					for(int i = 0; i < column4izq.getChildCount(); i++)
					{
						// Left-side keys start at p1.
						PlayoffMatch playoffMatch = round4.getMatches().get(String.format("p%s", i+1));
						fillItemData(column4izq.getChildAt(i), playoffMatch, left, E_4);

						// When full is false the column again moves one level out, using E_8
						// positions instead of E_4.
						int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column4izq.getChildAt(i));
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column4izq);
					addUniones2_1(left);
				}
			}
		}
		else
		{
			if(round4 != null)
			{
				RelativeLayout column4der = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column2_der, this, false);
				if(column4der != null)
				{
					addUniones2_1(left);
					for(int i = 0; i < column4der.getChildCount(); i++)
					{
						// Right-side keys continue from p3.
						PlayoffMatch playoffMatch = round4.getMatches().get(String.format("p%s", i+3));
						fillItemData(column4der.getChildAt(i), playoffMatch, left, E_4);

						int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i));
						LinearLayout celdaDespuesCurva = ((LinearLayout) column4der.getChildAt(i));
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
						params.topMargin = topMargin;
						celdaDespuesCurva.setLayoutParams(params);
					}
					addView(column4der);
				}
			}
		}
	}
	private void addUniones2_1(boolean left)
	{
		if(left)
		{
			RelativeLayout columnaUnionIzq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			for(int i = 0; i < columnaUnionIzq.getChildCount(); i++)
			{
				View curva = columnaUnionIzq.getChildAt(i);
				// Curve i joins quarter-final cells 2i and 2i+1 at the spacing level those cells
				// use.
				int curvaTop =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_4 : E_8, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					);
				int curvaAltura =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_4 : E_8, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					) - curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = (int)curvaAltura;
				curva.setLayoutParams(params);
			}
			addView(columnaUnionIzq);
		}
		else
		{
			RelativeLayout columnaUnionIzq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			for(int i = 0; i < columnaUnionIzq.getChildCount(); i++)
			{
				CurveView curva = (CurveView) columnaUnionIzq.getChildAt(i);
				curva.setDirection(false);
				int curvaTop =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_4 : E_8, (i * 2)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					);
				int curvaAltura =
					(int) Functions.convertDpToPixel(
						getVerticalMargin(full ? E_4 : E_8, ((i * 2) + 1)) + (HEIGHT_CELDA_IN_DP / 2.0f)
					) - curvaTop;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curva.getLayoutParams();
				params.topMargin = (int)curvaTop;
				params.height = (int)curvaAltura;
				curva.setLayoutParams(params);
			}
			addView(columnaUnionIzq);
		}
	}
	private void addSemifinales(boolean left)
	{
		// "-4" is E_2 as a string.
		PlayoffRound round2 = playoffRounds.getRounds().get("-4");
		if(left)
		{
			if(round2 != null)
			{
				RelativeLayout column2izq = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column1_izq, this, false);
				if(column2izq != null)
				{
					PlayoffMatch playoffMatch = round2.getMatches().get("p1");
					fillItemData(column2izq.getChildAt(0), playoffMatch, left, E_2);

					// With full spacing and the sample sizes this is 472 dp. Without it, E_4
					// position 0 gives 258, which is also the midpoint of the quarter-final tops
					// 151 and 365 at E_8.
					int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_2 : E_4, 0));
					LinearLayout celdaDespuesCurva = ((LinearLayout) column2izq.getChildAt(0));
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
					params.topMargin = topMargin;
					celdaDespuesCurva.setLayoutParams(params);

					addView(column2izq);
				}
			}
		}
		else
		{
			if(round2 != null)
			{
				RelativeLayout column2der = (RelativeLayout) Layer.inflar(getContext(),R.layout.item_torneos_clasif_eliminatoria_column1_der, this, false);
				if(column2der != null)
				{
					// The right semifinal is match p2.
					PlayoffMatch playoffMatch = round2.getMatches().get("p2");
					fillItemData(column2der.getChildAt(0), playoffMatch, left, E_2);

					int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_2 : E_4, 0));
					LinearLayout celdaDespuesCurva = ((LinearLayout) column2der.getChildAt(0));
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) celdaDespuesCurva.getLayoutParams();
					params.topMargin = topMargin;
					celdaDespuesCurva.setLayoutParams(params);

					addView(column2der);
				}
			}
		}
	}
	private void addFinal()
	{
		// "-3" is E_1, and only its match p1 is read.
		PlayoffRound roundFinal = playoffRounds.getRounds().get("-3");
		if(roundFinal != null)
		{
			// getVerticalMargin does not position this column, so its vertical place comes from
			// its layout.
			LinearLayout columnaFinal = (LinearLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_columnfinal_izq, this, false);
			if(columnaFinal != null)
			{
				PlayoffMatch playoffMatch = roundFinal.getMatches().get("p1");
				columnaFinal.findViewById(R.id.item_partido_ll_top).setVisibility(GONE);
				columnaFinal.findViewById(R.id.item_partido_tv_position_local_lbl).setVisibility(GONE);
				columnaFinal.findViewById(R.id.item_partido_tv_position_visitante_lbl).setVisibility(GONE);
				((TextView)columnaFinal.findViewById(R.id.item_partido_tv_position_local)).setText("");
				((TextView)columnaFinal.findViewById(R.id.item_partido_tv_position_visitante)).setText("");
				// The position views are cleared first, so they stay empty when fillItemDataFinal
				// returns early or a team is missing.
				fillItemDataFinal(columnaFinal, playoffMatch);
				columnaFinal.setLayoutParams((LayoutParams)columnaFinal.getLayoutParams());
				columnaFinal.findViewById(R.id.inc_torneos_pack_iv_starframe).setVisibility(GONE);
				columnaFinal.findViewById(R.id.inc_torneos_pack_iv_star).setVisibility(GONE);
				((TextView)(columnaFinal.findViewById(R.id.item_torneos_clasif_eliminatoria_clumnafinal_izq_tv_texto_final))).setTextColor(0xFF333333);
				((TextView)(columnaFinal.findViewById(R.id.item_torneos_clasif_eliminatoria_clumnafinal_izq_tv_texto_final))).setText(Lang.get("torneos", "final").toUpperCase());
				// INVISIBLE keeps this view's space in the layout, unlike the GONE calls above.
				columnaFinal.findViewById(R.id.inc_torneos_pack_rl_all).setVisibility(INVISIBLE);
				addView(columnaFinal);
			}
		}
	}
}
