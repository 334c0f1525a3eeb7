package com.fennenex.connect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson base of the server reply models: the envelope's status (0 = OK), and the error title and
 * text that ErrorHandler shows.
 */
public abstract class ServerResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("titulo")
    private String title;

    @Expose
    @SerializedName("mensaje")
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
