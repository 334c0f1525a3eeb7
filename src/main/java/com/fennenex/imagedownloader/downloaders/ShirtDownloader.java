/*
 * Turns a real team id or a shirt name into a shirt image URL on the ImageDownloader getUrl(false)
 * base. Front and Back are the two concrete forms. getUrl takes the team id directly or from a
 * Jugador and passes it to the int formatUrl of the subclass in use.
 */
package com.fennenex.imagedownloader.downloaders;

import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;

abstract public class ShirtDownloader {
	private static final String FILE_NAME = "shirt_";
	private static final String FILE_NAME_BACK = "back";
	private static final String FORMAT = ".png";
		
	/**
	 * Takes a ready shirt name and uses it as is; Back appends "_back" to it.
	 */
	abstract String formatUrl(String sid);
    abstract String formatUrl(int id_equipo_real);

	public String getUrl(Jugador jugador)
	{
		return formatUrl(jugador.getId_equipo_real());
	}

    public String getUrl(int id_real_team)
    {
        return formatUrl(id_real_team);
    }

	public static class Front extends ShirtDownloader
	{
		@Override
		protected String formatUrl(String sid) {
			return ImageDownloader.getInstance().getUrl(false) + "." + sid + FORMAT;
		}

        @Override
        protected String formatUrl(int id_equipo_real) {
            // Id 12 gives ".shirt_12.png".
            return ImageDownloader.getInstance().getUrl(false) + ".shirt_" + id_equipo_real + FORMAT;
        }
    }
	
	public static class Back extends ShirtDownloader
	{
        @Override
		protected String formatUrl(String sid) {
            return ImageDownloader.getInstance().getUrl(false) + "." + sid + "_"+FILE_NAME_BACK + FORMAT;
		}

        @Override
        protected String formatUrl(int id_equipo_real) {
            // Back puts "back" before the id, so id 12 gives ".shirt_back_12.png".
            return ImageDownloader.getInstance().getUrl(false) + "." + FILE_NAME + FILE_NAME_BACK + "_" + id_equipo_real + FORMAT;
        }
    }
}
