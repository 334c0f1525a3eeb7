/*
 * AsyncTask that fetches JSON for a Connect_Holder in the background and then, in onPostExecute,
 * runs either the holder's error Runnable or its success Runnable. Status -1 means no JSON was
 * obtained and 0 means success.
 */
package com.fennenex.connect;

import android.os.AsyncTask;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServerAsyncTaskMaster  extends AsyncTask<Connect_Holder, Integer, Response_Holder>{
	protected boolean hide_loading = false;
	
	public ConnectToServerAsyncTaskMaster() { }
	
	public ConnectToServerAsyncTaskMaster(boolean hide_loading) {
		this.hide_loading = hide_loading;
	}
	
	protected Connect_Holder holder = null;
	private JSONObject receivedData;
	
	protected void onPreExecute()
	{

	}

	protected Response_Holder doInBackground (Connect_Holder... params)
	{
		holder = params[0];
		// The body is built as the holder's POST, then Config.ticket when non-empty, then
		// "&debug=1" when debuggable. Example: POST "a=1" with ticket "X" gives "a=1&ticket=X",
		// and a null POST gives "ticket=X".
		JSONObject tmp = JSON.connect(holder.getURL(), (holder.getPOST() == null ? "" : holder.getPOST()) + (Config.ticket.length() == 0 ? "" : (holder.getPOST() == null ? "ticket=" : "&ticket=") + Config.ticket) + (Compatibility.debuggable ? "&debug=1" : ""));
		if (tmp == null) 
		{
			tmp = new JSONObject();
			try {
				// lastResponse only changes when bytes arrive, so it may hold the body of an
				// earlier call.
				tmp.put("error", JSON.lastResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new Response_Holder(-1, tmp);
		}
		else
		{
			return new Response_Holder(0, tmp);
		}
	}

	protected void onPostExecute(Response_Holder result)
	{
		
		
		if(holder.getRunIfError()!=null && result.getStatus() != 0)
			holder.getRunIfError().run();
		
		else if(holder.getRunIfOk()!=null && result.getStatus() == 0)
		{
			// Stored before the Runnable runs so that the Runnable can read it through
			// getReceivedData.
			receivedData = result.getResponse();
			holder.getRunIfOk().run();
		}
	}

	protected void onCancelled()
	{
		super.onCancelled();
	}
	
	public JSONObject getReceivedData() {
		return receivedData;
	}
}
