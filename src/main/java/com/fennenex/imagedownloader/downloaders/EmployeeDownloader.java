/*
 * Builds the URL of an employee picture from the employee id, the franchise, an image type and a
 * level, then loads it through the ImageDownloader singleton. The image type sets the file prefix
 * and suffix, and the employee id picks the base name. When level is CURRENT_LEVEL, ids 1 and 2
 * take their level from Empleados and id 5 uses 1.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.imagedownloader.ImageDownloader;

public class EmployeeDownloader {
    /**
     * Sentinel level meaning "use the employee's present level".
     */
    private static final int CURRENT_LEVEL = -1;

    public enum ImageType {Normal, Popup, Mini}

    public void setImage(ImageView img)
    {
        // With no id given, this loads employee 0, whose image name is fixed.
        setImage(img, 0);
    }

    public void setImage(ImageView img, int employeeId)
	{
        String url = getUrl(employeeId, Config.id_franquicia, ImageType.Normal, CURRENT_LEVEL);
		ImageDownloader.getInstance().setImageCache(url, img);
	}

    public void setImage(ImageView img, int employeeId, ImageType imgType)
    {
        String url = getUrl(employeeId, Config.id_franquicia, imgType, CURRENT_LEVEL);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    public void setImage(ImageView img, int employeeId, ImageType imgType, int level)
    {
        String url = getUrl(employeeId, Config.id_franquicia, imgType, level);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    public static String getUrl(int employeeId, ImageType imgType)
    {
        return getUrl(employeeId, Config.id_franquicia, imgType, CURRENT_LEVEL);
    }

    public static String getUrl(int employeeId, ImageType imgType, int level)
    {
        return getUrl(employeeId, Config.id_franquicia, imgType, level);
    }

    public static String getUrl(int employeeId, int id_franquicia, ImageType imgType, int level)
    {
        String prefix = "employed_", subfix = "";

        // Normal uses "employee_" with no suffix, while Popup and Mini keep "employed_". For
        // Popup, the franchise is padded to two digits only for employee 0: franchise 4 gives
        // "_04_popup" there and "_4_popup" for other ids.
        switch (imgType)
        {
            case Popup:
                subfix = employeeId != 0 ? "_" + id_franquicia + "_popup" : "_" + String.format("%02d", id_franquicia) + "_popup";
                break;

            case Mini:
                subfix = "_mini";
                break;

            default:
                prefix = "employee_";
                break;
        }

        String name = "";
        // Employee 0 is "employed_3" whatever the prefix or level, and ids other than 0, 1, 2 and
        // 5 leave the name empty. Id 2, Popup, franchise 4, level 3 gives
        // ".employed_2_3_4_popup.png".
        switch (employeeId) {
            case 0:
                name = "employed_3";
                break;
            case 1:
                name = prefix + employeeId + "_";
                if(level == CURRENT_LEVEL)
                    name += Empleados.getSegundoEntrenadorEmp().getNivel();
                else
                    name += level;
                break;
            case 2:
                name = prefix + employeeId + "_";
                if(level == CURRENT_LEVEL)
                    name += Empleados.getFinanzasEmp().getNivel();
                else
                    name += level;
                break;
            case 5:
                name = prefix + employeeId + "_";
                if(level == CURRENT_LEVEL)
                    name += 1;
                else
                    name += level;
                break;
        }

        boolean isIdEmpleado = imgType == ImageType.Normal;

        // Only employee 0 passes a flag to the bucket lookup, true for Normal images; other ids
        // use the no-argument getUrl.
        String bucket = employeeId == 0 ? ImageDownloader.getInstance().getUrl(isIdEmpleado) : ImageDownloader.getInstance().getUrl();
        return bucket + "." + name + subfix + ".png";
    }
}
