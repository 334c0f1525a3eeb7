package com.fennenex.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fennenex.data.Constant;
import com.fennenex.data.Lang;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen: team and position colours, number and time texts,
 * logging, dp/px, resources looked up by name, touch areas, the server's keyed encoding, device
 * fields for the POST body and the server-driven jump to a section (periodicoIrA).
 *
 * Resources looked up by name (all in the app package; a missing one gives id 0, or the fallback
 * colour documented at each method):
 * <ul>
 * <li>colours: team_&lt;id&gt;_principal, team_&lt;id&gt;_principal_contraste, team_&lt;id&gt;_secundario,
 * team_&lt;id&gt;_secundario_contraste, pos_color_&lt;pos&gt; (defensive positions),
 * conferencia_color_&lt;id&gt;, renewals_days_alert, renewals_days_warning, renewals_days_ok (and the
 * existing offensive, defensive, item_jugador_bienvenida_*);</li>
 * <li>drawables: the team file's position icons (pos_*_ficha), torneo_copa_&lt;prize&gt;[_mapa],
 * leaders_home_{conference|division}_&lt;id&gt;[_retos], renewals_days_{alert|warning|ok},
 * helmet_&lt;franchise&gt;;</li>
 * <li>raw: whatever name the caller passes (e.g. team_name_&lt;id&gt;).</li>
 * </ul>
 *
 * Settings and user state (com.fennenex.data.Config, Usuario, com.fennenex.compat.Compatibility)
 * are read by member name (estatico, llamar) rather than through imports: almost every
 * screen needs this class, and this way it builds on its own, before those classes and all
 * they depend on are in the build. A member that cannot be read counts as unset.
 */
public class Functions {

	private static final String LOG_TAG = "Functions";
	private static Context appContext;

	private static final String CONFIG = "com.fennenex.data.Config";
	private static final String USUARIO = "com.fennenex.data.Usuario";
	private static final String COMPATIBILITY = "com.fennenex.compat.Compatibility";
	private static final HashMap<String, Field> campos = new HashMap<>();

	/** Value of the static field clase.campo, or null when the class or field is not there. */
	private static Object estatico(String clase, String campo) {
		String clave = clase + "#" + campo;
		try {
			Field f;
			synchronized (campos) {
				f = campos.get(clave);
				if (f == null) {
					f = Class.forName(clase).getField(campo);
					campos.put(clave, f);
				}
			}
			return f.get(null);
		} catch (ReflectiveOperationException | LinkageError e) {
			return null;
		}
	}

	/** Result of the public method clase.metodo(args) (static, or called on target), or null. */
	private static Object llamar(String clase, Object target, String metodo, Class<?>[] tipos, Object... args) {
		try {
			return Class.forName(clase).getMethod(metodo, tipos).invoke(target, args);
		} catch (ReflectiveOperationException | LinkageError e) {
			return null;
		}
	}

	private static int configInt(String campo) {
		Object v = estatico(CONFIG, campo);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	private static String configString(String campo) {
		Object v = estatico(CONFIG, campo);
		return v instanceof String ? (String) v : null;
	}

	private static boolean flag(String clase, String campo) {
		return Boolean.TRUE.equals(estatico(clase, campo));
	}

	/** Config.id_franquicia: the user's franchise. */
	private static int miFranquicia() {
		return configInt("id_franquicia");
	}

	/* ------------------------------------------------------------------ logging */

	/**
	 * Logs msg at debug level with the tag "Functions", only in debuggable builds or when the
	 * server config turns logging on (config_mostrar_log).
	 */
	public static void myLog(String msg) {
		myLog(LOG_TAG, msg);
	}

	public static void myLog(String tag, String msg) {
		if (flag(COMPATIBILITY, "debuggable") || flag(CONFIG, "config_mostrar_log"))
			Log.d(tag == null || tag.isEmpty() ? LOG_TAG : tag, String.valueOf(msg));
	}

	/* ------------------------------------------------------------------ numbers */

	/**
	 * Whole number with the device locale's grouping: 1234567 gives "1,234,567" in English and
	 * "1.234.567" in Spanish; -1200 gives "-1,200".
	 */
	public static String formatearNumero(long numero) {
		return String.format(Locale.getDefault(), "%,d", numero);
	}

	/**
	 * Like the whole-number form, with at most two decimals and no trailing zeros: 1234.5 gives
	 * "1,234.5", 85.0 gives "85" and 2.345 gives "2.35" (half-up) in English.
	 */
	public static String formatearNumero(double numero) {
		java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance(Locale.getDefault());
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);
		nf.setRoundingMode(java.math.RoundingMode.HALF_UP);
		return nf.format(numero);
	}

	/**
	 * Same text as formatearNumero for a whole number.
	 */
	public static String formatNumber(long numero) {
		return formatearNumero(numero);
	}

	/**
	 * Short form for large amounts: below 1,000 the number itself ("999"); then thousands "K",
	 * millions "M" and billions "B" with at most one decimal, cut rather than rounded, so the
	 * shown amount is never more than the real one: 1500 gives "1.5K", 1999 gives "1.9K",
	 * 2000000 gives "2M", -2500 gives "-2.5K". The decimal separator follows the device locale.
	 */
	public static String formatearNumeroCorto(long numero) {
		long abs = Math.abs(numero);
		String sign = numero < 0 ? "-" : "";
		String[] sufijos = {"K", "M", "B"};
		long[] divisores = {1_000L, 1_000_000L, 1_000_000_000L};
		for (int i = divisores.length - 1; i >= 0; i--) {
			if (abs >= divisores[i]) {
				long decimas = abs * 10 / divisores[i];
				long entero = decimas / 10, decimal = decimas % 10;
				String texto = decimal == 0 ? String.valueOf(entero)
						: String.format(Locale.getDefault(), "%d%s%d", entero,
						String.valueOf(java.text.DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator()), decimal);
				return sign + texto + sufijos[i];
			}
		}
		return sign + abs;
	}

	/**
	 * Fills a template in order: the n-th word replaces "&PARAMn&" when the template has it,
	 * otherwise the first remaining "$$$". replaceText("Pay $$$ for $$$", "5", "X") gives
	 * "Pay 5 for X"; replaceText("&PARAM2& by &PARAM1&", "a", "b") gives "b by a". A null
	 * template gives "", a null word is written as "".
	 */
	public static String replaceText(String texto, String... palabras) {
		if (texto == null)
			return "";
		String res = texto;
		if (palabras == null)
			return res;
		for (int i = 0; i < palabras.length; i++) {
			String palabra = palabras[i] == null ? "" : palabras[i];
			String param = "&PARAM" + (i + 1) + "&";
			if (res.contains(param)) {
				res = res.replace(param, palabra);
			} else {
				int idx = res.indexOf("$$$");
				if (idx >= 0)
					res = res.substring(0, idx) + palabra + res.substring(idx + 3);
			}
		}
		return res;
	}

	/**
	 * Height in metres from feet and inches with two decimals: 6' 2'' gives "1.88" (1 foot =
	 * 0.3048 m, 1 inch = 0.0254 m). Always uses "." as separator.
	 */
	public static String parseAltura(int pies, int pulgadas) {
		double metros = pies * 0.3048 + pulgadas * 0.0254;
		return String.format(Locale.US, "%.2f", metros);
	}

	/* ------------------------------------------------------------------ time */

	/**
	 * Splits seconds (negative counts as 0) into {days, hours, minutes, seconds}: 90061 gives
	 * {1, 1, 1, 1}.
	 */
	public static int[] getFormattedTextFromSecsToInt(long segundos) {
		long s = Math.max(0, segundos);
		return new int[]{(int) (s / 86400), (int) (s % 86400 / 3600), (int) (s % 3600 / 60), (int) (s % 60)};
	}

	/**
	 * Countdown text with the two largest units: 93784 s gives "1d 2h", 7260 gives "2h 1m", 125
	 * gives "2m 5s" and 45 gives "45s". 0 and negative values give "0s".
	 */
	public static String getFormattedTextFromSecs(long segundos) {
		return getFormattedTextFromSecs(segundos, false, false);
	}

	/**
	 * With conSegundos the text goes down to the seconds, for timers that tick every second:
	 * 93784 gives "1d 02:03:04", 7384 gives "02:03:04". Without it, the same as the one-argument
	 * form.
	 */
	public static String getFormattedTextFromSecs(long segundos, boolean conSegundos) {
		return getFormattedTextFromSecs(segundos, conSegundos, false);
	}

	/**
	 * soloMinutos shows a duration as total minutes and seconds, "mm:ss", whatever its length (a
	 * possession of 1985 s gives "33:05", 3725 s gives "62:05"); it wins over conSegundos.
	 */
	public static String getFormattedTextFromSecs(long segundos, boolean conSegundos, boolean soloMinutos) {
		long s = Math.max(0, segundos);
		if (soloMinutos)
			return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
		int[] t = getFormattedTextFromSecsToInt(s);
		if (conSegundos) {
			String reloj = String.format(Locale.US, "%02d:%02d:%02d", t[1], t[2], t[3]);
			return t[0] > 0 ? t[0] + "d " + reloj : reloj;
		}
		if (t[0] > 0) return t[0] + "d " + t[1] + "h";
		if (t[1] > 0) return t[1] + "h " + t[2] + "m";
		if (t[2] > 0) return t[2] + "m " + t[3] + "s";
		return t[3] + "s";
	}

	/**
	 * Chronometer text, hours not wrapped into days: 3725 gives "01:02:05", 93784 gives
	 * "26:03:04". Negative values give "00:00:00".
	 */
	public static String getFormattedTextFromSecsChrono(long segundos) {
		long s = Math.max(0, segundos);
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
	}

	/**
	 * Tournament countdowns: "1d 02:03:04" from a day up, "02:03:04" below a day (the ticking
	 * form of getFormattedTextFromSecs).
	 */
	public static String getFormattedTextFromSecsTorneos(long segundos) {
		return getFormattedTextFromSecs(segundos, true, false);
	}

	/**
	 * The four two-digit parts of a leaderboard countdown: {days, hours, minutes, seconds}, e.g.
	 * 90061 gives {"01", "01", "01", "01"}.
	 */
	public static String[] getLeaderboardFormattedTextFromSecs(long segundos) {
		int[] t = getFormattedTextFromSecsToInt(segundos);
		String[] res = new String[t.length];
		for (int i = 0; i < t.length; i++)
			res[i] = String.format(Locale.US, "%02d", t[i]);
		return res;
	}

	/**
	 * Time from milliseconds as a clock: "mm:ss" below an hour (125000 gives "02:05") and
	 * "h:mm:ss" from an hour up (3725000 gives "1:02:05"). Negative values give "00:00".
	 */
	public static String getFormatedTime(long milisegundos) {
		long s = Math.max(0, milisegundos) / 1000;
		if (s >= 3600)
			return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	/**
	 * Date of a daily-contest game in the device locale: with conHora "dd/MM HH:mm", without
	 * "dd/MM". A null date gives "".
	 */
	public static String formatDailyContestDates(Date fecha, boolean conHora) {
		if (fecha == null)
			return "";
		return new SimpleDateFormat(conHora ? "dd/MM HH:mm" : "dd/MM", Locale.getDefault()).format(fecha);
	}

	/**
	 * State of a franchise-battle game that starts at inicio (unix seconds): 2 before the start,
	 * 0 while it is played (regular-season or playoff round length from Config), 1 once over.
	 */
	public static int getEstadoPartidoLiga(long inicio, boolean playoff) {
		long ahora = System.currentTimeMillis() / 1000;
		if (ahora < inicio)
			return 2;
		long duracion = configInt(playoff ? "config_summer_duracion_jornada_playoff" : "config_summer_duracion_jornada");
		return ahora < inicio + duracion ? 0 : 1;
	}

	/* ------------------------------------------------------------------ team colours */

	/** Main colour of the user's team: the customised one if any, else the franchise's. */
	public static int getColorPrincipalTeam() {
		return colorUsuario(usuarioColor(0), miFranquicia(), "principal");
	}

	/** Main colour of franchise idFranquicia (resource team_&lt;id&gt;_principal, dark grey if missing). */
	public static int getColorPrincipalTeam(int idFranquicia) {
		return getColorByName("team_" + idFranquicia + "_principal", Color.DKGRAY);
	}

	/** A team's vintage colour (e.g. "#112233" or "112233") when set and valid, else the franchise's. */
	public static int getColorPrincipalTeam(int idFranquicia, String colorVintage) {
		Integer color = parseColor(colorVintage);
		return color != null ? color : getColorPrincipalTeam(idFranquicia);
	}

	/** Text colour readable on getColorPrincipalTeam(). */
	public static int getColorContrastePrincipalTeam() {
		return colorUsuario(usuarioColor(1), miFranquicia(), "principal_contraste", blancoONegro(getColorPrincipalTeam()));
	}

	/**
	 * Text colour readable on the franchise's main colour: resource team_&lt;id&gt;_principal_contraste,
	 * else black or white by the main colour's brightness.
	 */
	public static int getColorContrastePrincipalTeam(int idFranquicia) {
		return getColorByName("team_" + idFranquicia + "_principal_contraste", getColorBlancoNegroTeam(idFranquicia));
	}

	public static int getColorContrastePrincipalTeam(int idFranquicia, String colorVintageContraste) {
		Integer color = parseColor(colorVintageContraste);
		return color != null ? color : getColorContrastePrincipalTeam(idFranquicia);
	}

	/** Second colour of the user's team: the customised one if any, else the franchise's. */
	public static int getColorSecundarioTeam() {
		return colorUsuario(usuarioColor(2), miFranquicia(), "secundario");
	}

	/** Second colour of a franchise (resource team_&lt;id&gt;_secundario, light grey if missing). */
	public static int getColorSecundarioTeam(int idFranquicia) {
		return getColorByName("team_" + idFranquicia + "_secundario", Color.LTGRAY);
	}

	/** Text colour readable on getColorSecundarioTeam(). */
	public static int getColorContrasteSecundarioTeam() {
		int fondo = getColorSecundarioTeam();
		return colorUsuario(usuarioColor(3), miFranquicia(), "secundario_contraste", blancoONegro(fondo));
	}

	/**
	 * Black or white, whichever reads better on the franchise's main colour (white on dark, black
	 * on light; the cut is a perceived brightness of 50%).
	 */
	public static int getColorBlancoNegroTeam(int idFranquicia) {
		return blancoONegro(getColorPrincipalTeam(idFranquicia));
	}

	private static int blancoONegro(int fondo) {
		double brillo = (0.299 * Color.red(fondo) + 0.587 * Color.green(fondo) + 0.114 * Color.blue(fondo)) / 255;
		return brillo > 0.5 ? Color.BLACK : Color.WHITE;
	}

	/** 0 primary, 1 primary contrast, 2 secondary, 3 secondary contrast of the user's customisation. */
	private static String usuarioColor(int cual) {
		Object u = llamar(USUARIO, null, "getInstance", new Class<?>[0]);
		if (u == null)
			return null;
		String[] getters = {"getColorPrimario", "getColorPrimarioContraste", "getColorSecundario", "getColorSecundarioContraste"};
		Object color = llamar(USUARIO, u, getters[cual], new Class<?>[0]);
		return color instanceof String ? (String) color : null;
	}

	private static int colorUsuario(String personalizado, int idFranquicia, String tipo) {
		return colorUsuario(personalizado, idFranquicia, tipo, tipo.equals("principal") ? Color.DKGRAY : Color.LTGRAY);
	}

	private static int colorUsuario(String personalizado, int idFranquicia, String tipo, int fallback) {
		Integer color = parseColor(personalizado);
		if (color != null)
			return color;
		return getColorByName("team_" + idFranquicia + "_" + tipo, fallback);
	}

	/** "#RRGGBB", "RRGGBB", "#AARRGGBB" or "AARRGGBB"; anything else (null, "", "null") gives null. */
	private static Integer parseColor(String texto) {
		if (texto == null)
			return null;
		String t = texto.trim();
		if (t.isEmpty() || t.equalsIgnoreCase("null"))
			return null;
		if (!t.startsWith("#"))
			t = "#" + t;
		try {
			return Color.parseColor(t);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/* ------------------------------------------------------------------ positions */

	/**
	 * Player positions, as the team file groups them: offence 1 quarterback, 2 offensive line, 3
	 * backs and receivers, 7 kicker; defence 4 defensive line, 5 linebacker, 6 defensive back, 8
	 * punter. Each index holds the position's "comun" text key, English name (used while the
	 * texts are not loaded), acronym, short label, icon and colour resource.
	 */
	private static final String[][] POSICIONES = {
			/* 0 */ null,
			/* 1 */ {"quarterback", "QUARTERBACK", "QB", "QB", "pos_quarterbacks_ficha", "item_jugador_bienvenida_quarterback"},
			/* 2 */ {"offensive_line", "OFFENSIVE LINE", "OL", "OL", "pos_offensive_line_ficha", "item_jugador_bienvenida_offensive_line"},
			/* 3 */ {"back_and_receiver", "BACKS & RECEIVERS", "BR", "B&R", "pos_backs_and_receivers_ficha", "item_jugador_bienvenida_running_back"},
			/* 4 */ {"defensive_line", "DEFENSIVE LINE", "DL", "DL", "pos_dl_ficha", "pos_color_4"},
			/* 5 */ {"line_backer", "LINEBACKER", "LB", "LB", "pos_lb_ficha", "pos_color_5"},
			/* 6 */ {"defensive_back", "DEFENSIVE BACK", "DB", "DB", "pos_db_ficha", "pos_color_6"},
			/* 7 */ {"kicker", "KICKER", "K", "K", "pos_kickers_ficha", "item_jugador_bienvenida_kicker"},
			/* 8 */ {"punter", "PUNTER", "P", "P", "pos_p_ficha", "pos_color_8"}};

	private static final int TEXTO = 0, NOMBRE = 1, SIGLAS = 2, CORTO = 3, ICONO = 4, COLOR = 5;

	private static String posDato(int pos, int dato) {
		return pos >= 1 && pos < POSICIONES.length ? POSICIONES[pos][dato] : null;
	}

	private static boolean esDefensiva(int pos) {
		return pos == 4 || pos == 5 || pos == 6 || pos == 8;
	}

	/**
	 * Localised position name (texts "comun"/quarterback…), or its English name while the texts
	 * are not loaded; unknown positions give "".
	 */
	public static String getPosString(int posicion) {
		String clave = posDato(posicion, TEXTO);
		if (clave == null)
			return "";
		String texto = Lang.getJSONTexts() != null && Lang.getJSONTexts().length() > 0 ? Lang.get("comun", clave) : "";
		return texto.isEmpty() ? posDato(posicion, NOMBRE) : texto;
	}

	/** Name of a lineup slot: the enum constant's name split into words and upper-cased ("PointGuard" gives "POINT GUARD"). */
	public static String getPosString(Enum<?> posicionCampo) {
		if (posicionCampo == null)
			return "";
		return posicionCampo.name().replaceAll("([a-z])([A-Z0-9])", "$1 $2").toUpperCase(Locale.US);
	}

	/** Position acronym, e.g. 1 gives "QB", 6 gives "DB"; unknown positions give "". */
	public static String getSiglasPos(int posicion) {
		String s = posDato(posicion, SIGLAS);
		return s == null ? "" : s;
	}

	/** Short position label for narrow cells, e.g. 3 gives "B&R". */
	public static String getShortenPositionString(int posicion) {
		String s = posDato(posicion, CORTO);
		return s == null ? "" : s;
	}

	/** Name of a defensive position (4, 5, 6 or 8) in the planet presentation; same text as getPosString. */
	public static String getDefensivePositionText(int posicion) {
		return getPosString(posicion);
	}

	/**
	 * Colour of a position: each offensive one has its own (the welcome screen's), defensive ones
	 * use pos_color_&lt;pos&gt; or else the shared "defensive" colour.
	 */
	public static int getPosColor(int posicion) {
		int porDefecto = getColorByName(esDefensiva(posicion) ? "defensive" : "offensive", esDefensiva(posicion) ? Color.rgb(0xb7, 0x1c, 0x1c) : Color.rgb(0x15, 0x65, 0xc0));
		String nombre = posDato(posicion, COLOR);
		return nombre == null ? porDefecto : getColorByName(nombre, porDefecto);
	}

	/** Colour of a position in the shop and the renewals list: the position's colour. */
	public static int getColorPosTienda(int posicion) {
		return getPosColor(posicion);
	}

	/**
	 * Icon of the position an item is for. An item marked defensive whose number is an offensive
	 * one takes the defensive position in the same row of the team file (3 to 4, 2 to 5, 1 to 6,
	 * 7 to 8).
	 */
	public static int getIdImgPosTienda(int posicion, boolean defensiva) {
		if (defensiva && !esDefensiva(posicion)) {
			switch (posicion) {
				case 3: posicion = 4; break;
				case 2: posicion = 5; break;
				case 1: posicion = 6; break;
				case 7: posicion = 8; break;
			}
		}
		return getIdImgPosJugador(posicion);
	}

	/** Position icon on an auction card (the same set as the team file). */
	public static int getIdImgPosJugadorSubasta(int posicion) {
		return getIdImgPosJugador(posicion);
	}

	/** Position icon (pos_quarterbacks_ficha, pos_dl_ficha…); 0 for an unknown position. */
	public static int getIdImgPosJugador(int posicion) {
		String icono = posDato(posicion, ICONO);
		return icono == null ? 0 : getResIdDrawable(icono);
	}

	/* ------------------------------------------------------------------ conferences, cups, renewals */

	/** Colour of a tournament conference (resource conferencia_color_&lt;id&gt;, dark grey if missing). */
	public static int getColorConferenciaById(int idConferencia) {
		return getColorByName("conferencia_color_" + idConferencia, Color.DKGRAY);
	}

	public static int getColorConferencia(int conferencia) {
		return getColorConferenciaById(conferencia);
	}

	/** Cup icon of a tournament prize; the map uses its own set (suffix _mapa). */
	public static int getIdImgCupTorneo(int premio, boolean mapa) {
		return getResIdDrawable("torneo_copa_" + premio + (mapa ? "_mapa" : ""));
	}

	/**
	 * Leader badge of the header, next to the league champion's leaders_home_champion: the
	 * leader of conference id (leaders_home_conference_&lt;id&gt;) or of division id
	 * (leaders_home_division_&lt;id&gt;).
	 */
	public static int getSummerChampsDrawable(boolean conferencia, int id) {
		return getResIdDrawable("leaders_home_" + (conferencia ? "conference_" : "division_") + id);
	}

	/** The same badge in the rivals list (the _retos set, like leaders_home_champion_retos). */
	public static int getSummerChampsDrawableRetos(boolean conferencia, int id) {
		return getResIdDrawable("leaders_home_" + (conferencia ? "conference_" : "division_") + id + "_retos");
	}

	/**
	 * Level of a contract's remaining days: "alert" at or below Config.config_min_days_alert,
	 * "warning" at or below config_min_days_warning, else "ok".
	 */
	private static String renewalsNivel(int diasRestantes) {
		if (diasRestantes <= configInt("config_min_days_alert"))
			return "alert";
		if (diasRestantes <= configInt("config_min_days_warning"))
			return "warning";
		return "ok";
	}

	/** Colour of the days left (renewals_days_alert red, _warning orange, _ok green if missing). */
	public static int getRenewalsDaysLeftColor(int diasRestantes) {
		String nivel = renewalsNivel(diasRestantes);
		int fallback = nivel.equals("alert") ? Color.rgb(0xd8, 0x30, 0x54) : nivel.equals("warning") ? Color.rgb(0xf5, 0xa6, 0x23) : Color.rgb(0x3d, 0xc1, 0xa6);
		return getColorByName("renewals_days_" + nivel, fallback);
	}

	public static int getRenewalsDaysLeftResId(int diasRestantes) {
		return getResIdDrawable("renewals_days_" + renewalsNivel(diasRestantes));
	}

	/**
	 * Shows the franchise's helmet (drawable helmet_&lt;id&gt;), which faces right; the right-hand
	 * team gets it mirrored so both face the middle.
	 */
	public static void setHelmet(int idFranquicia, boolean izquierda, ImageView imageView) {
		if (imageView == null)
			return;
		int id = getResIdDrawable("helmet_" + idFranquicia);
		if (id != 0)
			imageView.setImageResource(id);
		imageView.setScaleX(izquierda ? 1f : -1f);
	}

	/* ------------------------------------------------------------------ views */

	/** Draws the image in grey (saturation 0), e.g. for locked packs. */
	public static void setImageViewGrayScale(ImageView imageView) {
		if (imageView == null)
			return;
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * Touch area of view grown by the given pixels on each side, for a parent's (composite)
	 * delegate. Call once view has been laid out.
	 */
	public static TouchDelegate getTouchDelegate(View view, int left, int top, int right, int bottom) {
		Rect rect = new Rect();
		view.getHitRect(rect);
		rect.left -= left;
		rect.top -= top;
		rect.right += right;
		rect.bottom += bottom;
		return new TouchDelegate(rect, view);
	}

	/**
	 * Runnable to post on child: once it runs (after layout) parent passes touches in child's
	 * bounds grown by the given pixels to child.
	 */
	public static Runnable getTouchDelegateRun(final View parent, final View child, final int left, final int top, final int right, final int bottom) {
		return () -> {
			if (parent != null && child != null)
				parent.setTouchDelegate(getTouchDelegate(child, left, top, right, bottom));
		};
	}

	/* ------------------------------------------------------------------ dp / px */

	/** dp to pixels with the screen density: 20 dp are 40 px at density 2. */
	public static float convertDpToPixel(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

	/** Pixels to dp: 40 px are 20 dp at density 2. */
	public static float convertPixelsToDp(float px) {
		return px / Resources.getSystem().getDisplayMetrics().density;
	}

	/* ------------------------------------------------------------------ resources by name */

	/** Id of the drawable named name in the app, 0 if there is none. */
	public static int getResIdDrawable(String name) {
		return getIdentifier(name, "drawable");
	}

	/** Id of the raw (audio) resource named name in the app, 0 if there is none. */
	public static int getResIdAudio(String name) {
		return getIdentifier(name, "raw");
	}

	/** Id of the view id named name (a layout's view), 0 if there is none. */
	public static int getResIdLayout(Context context, String name) {
		if (context == null)
			return getIdentifier(name, "id");
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	private static int getIdentifier(String name, String type) {
		Context context = getAppContext();
		if (context == null || name == null) {
			myLog(LOG_TAG, "No context to look up " + type + " " + name);
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** Value of the colour resource named name, or fallback when there is none. */
	private static int getColorByName(String name, int fallback) {
		Context context = getAppContext();
		if (context == null)
			return fallback;
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		if (id == 0)
			return fallback;
		return context.getResources().getColor(id);
	}

	/**
	 * The application context: none of the callers passes one, so it is taken from the running
	 * process once (ActivityThread.currentApplication) and kept.
	 */
	private static Context getAppContext() {
		if (appContext == null) {
			try {
				Class<?> activityThread = Class.forName("android.app.ActivityThread");
				Object app = activityThread.getMethod("currentApplication").invoke(null);
				if (app instanceof Context)
					appContext = ((Context) app).getApplicationContext() != null ? ((Context) app).getApplicationContext() : (Context) app;
			} catch (Exception e) {
				Log.w(LOG_TAG, "No application context", e);
			}
		}
		return appContext;
	}

	/* ------------------------------------------------------------------ device, app */

	/** True when a network connection is up (or being set up). */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/** True when a process of this app is in the foreground (a screen is showing). */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return false;
		List<ActivityManager.RunningAppProcessInfo> procesos = am.getRunningAppProcesses();
		if (procesos == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo p : procesos) {
			if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& p.processName != null && p.processName.startsWith(context.getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * Language code sent to the server: the device's locale ("es_MX") or language ("es") when the
	 * server offers it (Config.idiomas), else the server's default language, else "en".
	 */
	public static String getDefaultLanguage() {
		Object idiomas = estatico(CONFIG, "idiomas");
		if (idiomas instanceof java.util.Map) {
			java.util.Map<?, ?> ofrecidos = (java.util.Map<?, ?>) idiomas;
			for (String idioma : new String[]{Locale.getDefault().toString(), Locale.getDefault().getLanguage()})
				if (ofrecidos.containsKey(idioma))
					return idioma;
		}
		String porDefecto = configString("config_idioma_por_defecto");
		if (porDefecto != null && !porDefecto.isEmpty())
			return porDefecto;
		return "en";
	}

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

	/** name@domain.tld; null, blanks and anything without "@" and a dotted domain are invalid. */
	public static boolean isValidEmail(CharSequence email) {
		return email != null && EMAIL.matcher(email.toString().trim()).matches();
	}

	/**
	 * POST body plus the device and app fields the server logs with it: deviceuid, appversion,
	 * devicemaker, devicemodel, deviceversion and num_version (same names as
	 * FTBConfig/registerDeviceToken, with the same values). deviceuid is Config.deviceuid, or
	 * Compatibility.getUniqueUserID when that is not set yet. An empty or null post gives the
	 * fields alone.
	 */
	public static String getPost(Context context, String post) {
		String uid = configString("deviceuid");
		if (uid == null || uid.isEmpty()) {
			Object id = llamar(COMPATIBILITY, null, "getUniqueUserID", new Class<?>[]{Context.class}, context);
			uid = id == null ? "" : id.toString();
		}
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			myLog(LOG_TAG, "getPost: no version name");
		}
		String extra = "deviceuid=" + uid
				+ "&appversion=" + version
				+ "&devicemaker=" + Build.MANUFACTURER
				+ "&devicemodel=" + Build.MODEL
				+ "&deviceversion=" + Build.VERSION.RELEASE
				+ "&num_version=" + version;
		if (post == null || post.isEmpty())
			return extra;
		return post + "&" + extra;
	}

	/** Ends the app's process, and with it all its activities and services. */
	public static void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/* ------------------------------------------------------------------ hashing and encoding */

	/** SHA-1 of the UTF-8 bytes of text as 40 lowercase hex digits; null is hashed as "". */
	public static String sha1Hash(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The server protocol's keyed encoding (the game server uses the same pair): the UTF-8 bytes
	 * of plain are XORed with the UTF-8 bytes of key, repeated as needed, and the result is written
	 * in URL-safe Base64 without padding or line breaks ('-' and '_' instead of '+' and '/'), so it
	 * can go raw into a form body. desencriptarChorizo(encriptar_chorizo(x, k), k) equals x for any
	 * text x. An empty or null key leaves the bytes as they are; null plain is encoded as "".
	 */
	public static String encriptar_chorizo(String plain, String key) {
		byte[] datos = xor((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8), key);
		return Base64.encodeToString(datos, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/**
	 * Reverse of encriptar_chorizo. Null, empty or badly formed values (not Base64) give "", so
	 * a config key the server leaves out reads as "".
	 */
	public static String desencriptarChorizo(String value, String key) {
		if (value == null || value.isEmpty())
			return "";
		try {
			byte[] datos = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			return new String(xor(datos, key), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			myLog(LOG_TAG, "desencriptarChorizo: not an encoded value");
			return "";
		}
	}

	private static byte[] xor(byte[] datos, String key) {
		if (key == null || key.isEmpty())
			return datos;
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] res = new byte[datos.length];
		for (int i = 0; i < datos.length; i++)
			res[i] = (byte) (datos[i] ^ k[i % k.length]);
		return res;
	}

	/* ------------------------------------------------------------------ server-driven navigation */

	/**
	 * Where a section id (Constant.P_*) leads: {"tab", tab tag} for a tab of the host, or the
	 * screen's fragment class name followed either by "new" and the arguments of its static
	 * newInstance(...), or by Bundle key/value pairs for a fragment built with its empty
	 * constructor (none: no arguments). The classes are reached by name so that a screen not in
	 * the build is only skipped.
	 */
	private static Object[] destinoSeccion(int seccion) {
		switch (seccion) {
			case Constant.P_EQUIPAMIENTO:	return new Object[]{"com.fennenex.core.Tienda", "new", 2};
			case Constant.P_TIENDA:			return new Object[]{"com.fennenex.core.Tienda", "new", 0};
			case Constant.P_SUBASTA:		return new Object[]{"com.fennenex.core.freeagents.FreeAgents", "new", false};
			case Constant.P_COMPRADIRECTA:	return new Object[]{"com.fennenex.core.freeagents.FreeAgents", "new", true};
			case Constant.P_RETO:			return new Object[]{"com.fennenex.core.Retos"};
			case Constant.P_ESCUDOS:		return new Object[]{"com.fennenex.core.shop.CoinsCashShopFragment", "isEscudos", true};
			case Constant.P_CASH:			return new Object[]{"com.fennenex.core.shop.CoinsCashShopFragment", "isEscudos", false};
			case Constant.P_FREECOINS:		return new Object[]{"com.fennenex.core.shop.CoinsCashShopFragment", "isEscudos", true, "free_coins", true};
			case Constant.P_FREECASH:		return new Object[]{"com.fennenex.core.shop.CoinsCashShopFragment", "isEscudos", false, "free_coins", true};
			case Constant.P_ENTRENAMIENTO:
			case Constant.P_MEJORAR:		return new Object[]{"com.fennenex.core.improveplayer.ImprovePlayer"};
			case Constant.P_LIGAS:			return new Object[]{"com.fennenex.core.regularleague.RegularLeagueHome"};
			case Constant.P_EMPLEADOS:		return new Object[]{"com.fennenex.core.hireemployee.HireEmployee", "new", 1};
			case Constant.P_TRABAJOS:		return new Object[]{"com.fennenex.core.Jobs.JobsMain"};
			case Constant.P_TORNEOS:		return new Object[]{"com.fennenex.core.tournaments.Torneos"};
			case Constant.P_ALINEACION:		return new Object[]{"com.fennenex.core.lineup.LineUpFragment", "new"};
			case Constant.P_MICUENTA:		return new Object[]{"com.fennenex.core.MiCuenta"};
			case Constant.P_SPRINTS:		return new Object[]{"com.fennenex.core.roadtoring.RoadToRingFragment"};
			case Constant.P_AMIGOS:			return new Object[]{"com.fennenex.core.Socios"};
			case Constant.P_TIENDAENERGY:
			case Constant.P_FREE_ENERGY:	return new Object[]{"com.fennenex.core.shop.energyshop.EnergyShopFragment", "new"};
			case Constant.P_TIENDASLOTS:	return new Object[]{"com.fennenex.core.shop.slotssection.SlotsSectionFragment", "new"};
			case Constant.P_MERCADOCOMPRA:
			case Constant.P_MERCADOVENTA:	return new Object[]{"tab", "transfers"};
			case Constant.P_RENEWALS:		return new Object[]{"com.fennenex.core.renewals.userrenewals.UserRenewalsFragment", "new"};
			case Constant.P_SUBSCRIPTIONS:	return new Object[]{"com.fennenex.core.subscriptions.SubscriptionsFragment", "new"};
			default:						return null;
		}
	}

	private static Class<?> tipoPrimitivo(Object valor) {
		if (valor instanceof Boolean) return boolean.class;
		if (valor instanceof Integer) return int.class;
		return valor.getClass();
	}

	/** The fragment destino describes (see destinoSeccion); throws if its class is not there. */
	private static Fragment crearFragment(Object[] destino) throws ReflectiveOperationException {
		Class<?> clase = Class.forName((String) destino[0]);
		if (destino.length > 1 && "new".equals(destino[1])) {
			Object[] args = new Object[destino.length - 2];
			Class<?>[] tipos = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				args[i] = destino[i + 2];
				tipos[i] = tipoPrimitivo(args[i]);
			}
			return (Fragment) clase.getMethod("newInstance", tipos).invoke(null, args);
		}
		Fragment fragment = (Fragment) clase.getDeclaredConstructor().newInstance();
		if (destino.length > 1) {
			Bundle bundle = new Bundle();
			for (int i = 1; i + 1 < destino.length; i += 2) {
				if (destino[i + 1] instanceof Boolean)
					bundle.putBoolean((String) destino[i], (Boolean) destino[i + 1]);
				else
					bundle.putInt((String) destino[i], (Integer) destino[i + 1]);
			}
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	/**
	 * Jumps to the section a server message, shop slider or deep link points at. P_NO_IR and
	 * P_CERRAR do nothing, P_LINK opens enlace in the browser, the market sections select the
	 * transfers tab (host's setTab) and every other known id opens its screen through the host's
	 * cambiarDeFragment. An unknown id, or a screen class not in the build, is logged and skipped.
	 * fragment is the screen the jump starts from (kept for the callers; the host does the jump).
	 */
	public static void periodicoIrA(Activity activity, Fragment fragment, int seccion, String enlace) {
		if (activity == null || seccion == Constant.P_NO_IR || seccion == Constant.P_CERRAR)
			return;

		if (seccion == Constant.P_LINK) {
			if (enlace == null || enlace.isEmpty())
				return;
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(enlace)));
			} catch (Exception e) {
				myLog(LOG_TAG, "periodicoIrA: cannot open " + enlace);
			}
			return;
		}

		Object[] destino = destinoSeccion(seccion);
		if (destino == null) {
			Log.w(LOG_TAG, "periodicoIrA: no screen for section " + seccion);
			return;
		}
		try {
			if ("tab".equals(destino[0])) {
				activity.getClass().getMethod("setTab", String.class).invoke(activity, destino[1]);
				return;
			}
			Fragment nuevo = crearFragment(destino);
			activity.getClass().getMethod("cambiarDeFragment", Fragment.class).invoke(activity, nuevo);
		} catch (ClassNotFoundException e) {
			Log.w(LOG_TAG, "periodicoIrA: section " + seccion + " skipped, " + destino[0] + " is not in the build");
		} catch (NoSuchMethodException e) {
			Log.w(LOG_TAG, "periodicoIrA: section " + seccion + " skipped, " + e.getMessage() + " not found");
		} catch (Exception e) {
			Log.w(LOG_TAG, "periodicoIrA: section " + seccion + " failed", e);
		}
	}

	/* ------------------------------------------------------------------ franchise-battle standings */

	/**
	 * Standings order over all teams: best win percentage (getPct) first, ties by more wins
	 * (getWins). Rows are read through those getters by name, so any ranking row type works.
	 */
	public static class ComparadorRankingVictories implements Comparator<Object> {
		@Override
		public int compare(Object a, Object b) {
			int c = Double.compare(numero(b, "getPct"), numero(a, "getPct"));
			return c != 0 ? c : Double.compare(numero(b, "getWins"), numero(a, "getWins"));
		}
	}

	/**
	 * Standings grouped by conference (getConference ascending, so 1 East before 2 West), each
	 * conference in ComparadorRankingVictories order.
	 */
	public static class ComparadorRankingConferenciaVictorias implements Comparator<Object> {
		private final ComparadorRankingVictories victorias = new ComparadorRankingVictories();

		@Override
		public int compare(Object a, Object b) {
			int c = Double.compare(numero(a, "getConference"), numero(b, "getConference"));
			return c != 0 ? c : victorias.compare(a, b);
		}
	}

	private static double numero(Object o, String getter) {
		try {
			Object v = o.getClass().getMethod(getter).invoke(o);
			return v instanceof Number ? ((Number) v).doubleValue() : 0;
		} catch (Exception e) {
			throw new IllegalArgumentException(o.getClass().getName() + " has no numeric " + getter + "()", e);
		}
	}
}
