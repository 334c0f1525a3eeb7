/*
 * Holds per-player totals that the display game strategies fill in: each drawn match line adds one
 * to games and adds its pts, reb, ast, stl and blk values.
 */
package com.fennenex.core.updatevalue;

public class PlayerInfo {
    // Bonus info
    public String bonusName;
    public double bonusMultiplier;
    public int bonustype;
    public float pts = 0;
    public float reb = 0;
    public float ast = 0;
    public float stl = 0;
    public float blk = 0;
    public int games = 0;
    public double[] accPoints = new double[]{0,0,0,0,0,0};

    public static final int CATEGORIA_BONUS_NADA = 1;
    public static final int CATEGORIA_BONUS_DIVISION_SERIES = 2;
    public static final int CATEGORIA_BONUS_CHAMPION_SERIES =3;
    public static final int CATEGORIA_BONUS_WORLD_SERIES=4;
    public static final int CATEGORIA_BONUS_WORLD_CHAMPION=5;

}
