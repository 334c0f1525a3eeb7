/*
 * Lists the screens where ads can appear, each with a fixed string id, and resolves an id back to
 * its constant. getAdLocation scans the constants in declaration order and returns UNKNOWN when no
 * id matches, null included.
 */
package com.fennenex.ads.model;

public enum AdLocation {

    UNKNOWN(""),
    MORE("menu_mas"),
    AUCTIONS("subastas"),
    DIRECT_BUY("direct_buy"),
    TEAM("equipo"),
    FINANCES("finanzas"),
    FRIENDS("fans"),
    HIRE_EMPLOYEE("mejorar_empleado"),
    MATCHES("retos"),
    TOURNAMENTS("torneos_ronda"),
    BANK("finanzas_banco"),
    NEWSPAPER("newspaper"),
    SELLMARKET("transfers_market_sell"),
    BUYMARKET("transfers_market_buy"),
    TRANSFERS("transfers"),
    MY_ACCOUNT("mi_cuenta"),
    MESSAGES("mensajes"),
    IMPROVE_PLAYER("equipo_mejorar_jugador"),
    FREE_COINS_OFFERWALL("offerwall_nfl"),
    RENEWALS("renovaciones"),
    TOP_PLAYERS("top_players"),
    DRAFT("draft"),
    TOURNAMENTS_CONFERENCE_SELECTION("torneos_seleccion_conferencia"),
    TOURNAMENTS_MAP("torneos_mapa_conferencia"),
    TOURNAMENTS_ENTRANCE("torneos_ficha_torneo"),
    EQUIPMENT_FILE_INFO("ficha_equipo"),
    SETTINGS("ajustes"),
    FANS("fans_tab_mas"),
    JOBS("trabajos");

    private final String value;

    AdLocation(String value) {
        this.value= value;
    }

    public static AdLocation getAdLocation(String location) {
        for (AdLocation adLocation : values()) {
            if (adLocation.getId().equals(location)) {
                return adLocation;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }

    /**
     * Returns the constant name rather than the id, so string concatenation shows MORE, not
     * menu_mas.
     */
    @Override
    public String toString() {
        return name();
    }
}
