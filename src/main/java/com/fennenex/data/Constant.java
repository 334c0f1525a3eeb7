/*
 * Groups the app's integer codes by domain: login types, conferences and divisions, tournament
 * kinds and states, menu link targets, employee, currency, player, milestone, offer, prize, draft,
 * notification and store codes. They are plain ints, not enums, so values repeat across groups and
 * only the place of use tells which group a value belongs to; the division codes, for instance,
 * are turned into names by Equipo.getDivisionName. Within some groups two names share one value,
 * and a switch can't list both of them as case labels.
 */
package com.fennenex.data;

public class Constant {
	/** Tipos de conexion que se hace a la API*/
	public static final int LOGIN_ANONIMO = 1;
	public static final int LOGIN_FB_CONNECT = 2;
	public static final int LOGIN_FTB_ACCOUNT = 3;
	
	/** Tipos de conferencia y divisiones*/
	public static final int CONF_EAST = 1;
	/**
	 * Conference codes reuse 1 and 2, the same numbers as the first two division codes and login
	 * types, so a stored int must be read together with the field it came from.
	 */
	public static final int CONF_WEST = 2;
	/**
	 * Division codes 1 to 6 are mapped to upper-case names by both getDivisionName methods in
	 * Equipo; any other value gives an empty string there.
	 */
	public static final int DIVISION_ATL = 1;
	public static final int DIVISION_CENTRAL = 2;
	public static final int DIVISION_SOUTHEAST = 3;
	public static final int DIVISION_SOUTHWEST = 4;
	public static final int DIVISION_NORTHWEST = 5;
	public static final int DIVISION_PACIFIC = 6;
	
	/** Tipos de torneos y estados*/
	public static final int TORNEO_LIGA = 0;
	public static final int TORNEO_COPA = 1;
	public static final int TORNEO_CHAMPIONS = 2;
	public static final int TORNEO_BLOQUEADO = 1;
	public static final int TORNEO_LISTO = 2;
	public static final int TORNEO_JUGANDO = 0;

	/** Tipos de links en el menu principal*/
	public static final int P_NO_IR = -1;
	public static final int P_LINK = 0;
	public static final int P_CERRAR = 1;
	public static final int P_EQUIPAMIENTO = 2;
	public static final int P_TIENDA = 3;
	public static final int P_SUBASTA = 4;
	public static final int P_RETO = 5;
	public static final int P_ESCUDOS = 6;
	public static final int P_CASH = 7;
	public static final int P_BANCO = 8;
	public static final int P_ENTRENAMIENTO = 9;
	public static final int P_PUNTOSFANTASY = 10;
	public static final int P_LIGAS = 11;
	public static final int P_EMPLEADOS = 12;
	public static final int P_TRABAJOS = 13;
	public static final int P_TORNEOS = 14;
	public static final int P_INSTALACIONES = 15;
	public static final int P_MEJORAR = 16;
	public static final int P_ALINEACION = 18;
	public static final int P_MICUENTA = 19;
	public static final int P_SPRINTS = 21;
	public static final int P_AMIGOS = 22;
	public static final int P_TIENDAENERGY = 23;
	public static final int P_TIENDASLOTS = 24;
	public static final int P_COMPRADIRECTA = 25;
	public static final int P_MERCADOCOMPRA = 26;
	public static final int P_MERCADOVENTA = 27;
	public static final int P_FREECOINS = 29;
	public static final int P_FREECASH = 30;
	public static final int P_FREE_ENERGY = 31;
	public static final int P_RENEWALS = 32;
    public static final int P_SUBSCRIPTIONS = 33;
	/**
	 * The two player codes sit at 1001 and 1002, far above the menu link codes, so they can't
	 * clash with any of them.
	 */
	public static final int P_JUGADOR_LIMITADO = 1001;
	public static final int	P_JUGADOR_VOTAR	= 1002;
	
	/** Tipos de trabajadores*/
	public static final int EMPLEADO_ENTRENADOR = 1;
	public static final int EMPLEADO_FINANCIERO = 2;
	public static final int EMPLEADO_OJEADOR = 3;
	public static final int COACH = 1;
	public static final int COMMENTATOR = 2;
	public static final int DIRECTOR1 = 4;
	public static final int DIRECTOR2 = 5;
	public static final int MASTER = 5;

	/** Tipos de monedas*/
	public static final int COINS = 1;
	public static final int CASH = 2;
	public static final int GOLD = 3;

	/** Tipos de jugadores*/
	public static final int BRONZE = 1;
	public static final int SILVER = 2;
	public static final int JUNIOR = 3;
	public static final int SOPHOMORE = 4;
	public static final int ROOKIE = 5;
	public static final int SENIOR = 2;
	
	/** Tipos de hitos*/
	public static final int HITO_VICORIA_DIARIA = 1;
	public static final int HITO_RACHA_VICTORIAS = 2;
	public static final int HITO_VICTORIA_TOTAL_DIARIA = 3;
	public static final int HITO_VICTORIA_TOTAL = 4;	
	/**
	 * The NO_LOAD values 2, 4 and 16 are distinct powers of two, so they can be combined with |
	 * and tested with & without overlapping.
	 */
	public static final int NO_LOAD_SUBE_NIVEL = 2;
	public static final int NO_LOAD_ANIM_HEADER = 4;
	public static final int NO_LOAD_MISIONES_RECOGER = 16;

	/** Tipos de ofertas*/
	public static final int STANDARD_OFFER = 1;
	public static final int PLAYER_CONTRACTS_OFFER = 2;
	public static final int GAME_CURRENCY_OFFER = 3;
	public static final int PERSONALIZED_PLAYER_OFFER = 4;
	public static final int SELECTABLE_PLAYER_OFFER = 5;
	
	/** Tipos de promociones*/
	@Deprecated
	public static final int PROMO_REGALO = 0;
	@Deprecated
	public static final int PROMO_MEGAPREMIO_PRINCIPIANTE = 1;
	@Deprecated
	public static final int PROMO_ARBOL_OFERTAS = 2;
	
	/* Eventos */
	public static final int EVENT_CUPS = 904;
	
	/** Tipos de premios*/
	public static final int JUGADOR = 9;
	public static final int ESPECIAL = 6;
	public static final int ESTIMULOS = 3;
	public static final int EQUIPAMIENTOS = 4;
	public static final int EXPERIENCIA = 5;
	public static final int CAMISETA = 12;
	public static final int JUGADOR_RANDOM = 11;

	public static final int PREMIO_ESPECIAL = 8;
		
	/** Tipos de Torneos*/
	public static final int ALL_STAR = 1;
	
	/** TIPO DE DRAFT **/
	public static final int OBSOLETIZACION_FUERTE = 1;
	public static final int OBSOLETIZACION_DEBIL = 2;
	
	/** Tipos de posiciones del draft */
	public static final int kicker=4;
	public static final int punter=8;
	
	
	/** Contexto de la pestana de mis jugados de la oferta avanzada del draft **/
	public static final int quarterBack = 1;
	public static final int offensiveLine = 2;
	public static final int backsAndReceivers = 3;
	public static final int defensiveLine = 5;
	public static final int lineBacker = 6;
	public static final int defensiveBack = 7;

	/** Tipos de llamadas de conexion entre locales **/
	public static final int CONEXION_NO_ERROR_MANAGER = 8;

	/** NOTIFICACIONES **/
	public static final int PENDING_INTENT_MEJORANDO = 1;
	public static final int PENDING_INTENT_ENTRENANDO = 2;
	public static final int PENDING_INTENT_ENERGIA = 3;
	public static final int PENDING_INTENT_LIGAS = 4;
	public static final int PENDING_INTENT_AUSENCIA = 5;
	public static final int PENDING_INTENT_MERCADO = 6;
	public static final int PENDING_INTENT_RENEWALS_DAYS_WEEK = 7;
	public static final int PENDING_INTENT_RENEWALS_DAYS_MONTH = 8;
	public static final int PENDING_INTENT_JOBS = 9;
	public static final int PENDING_INTENT_NEW_PROMO_PLAYER = 10;
	public static final int PENDING_INTENT_DRAFT = 11;
	public static final int PENDING_INTENT_DRAFT_TOP1 = 12;
	public static final int PENDING_INTENT_FRANCHISE_BATTLE_NEXT_MATCH = 13;
	public static final int PENDING_INTENT_FRANCHISE_BATTLE_NEXT_SUMMER = 14;
	public static final int PENDING_INTENT_FRANCHISE_BATTLE_TICKET = 15;
	public static final int PENDING_INTENT_EVENTS = 16;
	public static final int PLAYER_RENEWALS_DAYS = 17;
	public static final int RENEWALS_DAYS = 16;

	public static final int Facebook_Activity_ResultCode = -87130097;

	public static final int FACEBOOK_REQUEST_EQUIPAMIENTO = 4;
	public static final int FACEBOOK_REQUEST_ENERGY = 6;
	public static final int FACEBOOK_REQUEST_TORNEO = 7;
	public static final int FACEBOOK_REQUEST_SOCIOS = 8;

	public static final int TWITTER = 3;

	/**
	 * STORE_DESCONOCIDA (-1) lies outside the 0 and 1 of the two known stores.
	 */
	public static final int STORE_GOOGLE_PLAY = 0;
	public static final int STORE_AMAZON = 1;
	public static final int STORE_DESCONOCIDA = -1;

	public static final int CHAMPION = 4;
	
}
