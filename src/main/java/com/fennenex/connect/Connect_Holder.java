package com.fennenex.connect;

/**
 * One request for ConnectToServerAsyncTaskMaster: the path (relative to Config.gameURL, or a full
 * http URL), the POST body, what to do with the reply and the two runnables.
 *
 * mode: 0 keeps the screen's receivedData, 1 replaces it, 2 replaces it and keeps the previous
 * one as lastReceivedData.
 * flag bits: 2 no level-up screen, 4 no header animation, 8 no generic error handler, 16 no
 * mission/daily-task collect prompt.
 */
public class Connect_Holder {

	private String URL;
	private String POST;
	private int mode;
	private int flag;
	private Runnable runIfError;
	private Runnable runIfOk;

	public Connect_Holder(String url, String post, int mode, Runnable runIfError, Runnable runIfOk) {
		this(url, post, mode, runIfError, runIfOk, 0);
	}

	public Connect_Holder(String url, String post, int mode, Runnable runIfError, Runnable runIfOk, int flag) {
		this.URL = url;
		this.POST = post;
		this.mode = mode;
		this.runIfError = runIfError;
		this.runIfOk = runIfOk;
		this.flag = flag;
	}

	public String getURL() {
		return URL;
	}

	public String getPOST() {
		return POST;
	}

	public int getMode() {
		return mode;
	}

	public int getFlag() {
		return flag;
	}

	public Runnable getRunIfError() {
		return runIfError;
	}

	public Runnable getRunIfOk() {
		return runIfOk;
	}
}
