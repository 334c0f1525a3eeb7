/*
 * HTTP helpers that return raw response bytes or streams, or null on failure. doConnect is the
 * main path: it prefixes relative URLs with Config.gameURL, sends an optional form POST, reads a
 * 200 body, gunzips it when it can, and retries itself recursively, counting with intentos.
 * sendFile posts a file through Apache HttpClient, OpenHttpConnection opens a GET stream, and
 * readUncompressAll reads a fixed number of bytes.
 */
package com.fennenex.connect;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class NetUtils
{
    private final static String TAG = "#NETUTILS#";
    /**
     * doConnect returns null as soon as intentos reaches this. Starting from 1, that allows at
     * most two requests: intentos 1, then 2, and a call with 3 returns null.
     */
    private static final int MAX_INTENTOS = 3;

    public NetUtils()
    {

    }

    public static byte[] doConnect(String url, String POSTFIELDS)
    {
        return NetUtils.doConnect(url, POSTFIELDS, 1);
    }

    public static byte[] doConnect(String url, String POSTFIELDS, int intentos)
    {
        return NetUtils.doConnect(url, POSTFIELDS, intentos, true);
    }

    public static byte[] doConnect(String url, String POSTFIELDS, int intentos, boolean showError)
    {
        byte[] result          = null;
        URLConnection urlCon   = null;
        boolean enviado        = false;
        if (intentos >= NetUtils.MAX_INTENTOS) return null;

        Functions.myLog("zzz", "Intentos: " + intentos + " de "+NetUtils.MAX_INTENTOS);
        // This is a process-wide system property, not a setting of this one connection.
        System.setProperty("http.keepAlive", "false");

        byte[] buffer = new byte[16384];
        int bytesreaded = 0;
        try
        {
        	// Anything not starting with "http" is treated as a path under Config.gameURL.
        	if(!url.startsWith("http"))
        		url = Config.gameURL + url;
        	
            URL connectURL = new URL(url);
            urlCon = connectURL.openConnection();
            urlCon.setRequestProperty("User-Agent", "Courtside Android Client");
            urlCon.setRequestProperty("Connection", "close");
            urlCon.setConnectTimeout(30 * 1000);
            urlCon.setReadTimeout(30 * 1000);

            if (POSTFIELDS != null && POSTFIELDS.length() > 0)
            {
                // setDoOutput(true) is what makes HttpURLConnection send a POST. The body is
                // written and closed before connect and before the response code is read.
                urlCon.setDoOutput(true);
                urlCon.setRequestProperty("METHOD", "POST");
                urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStreamWriter outStreamWriter = new OutputStreamWriter(urlCon.getOutputStream());
                outStreamWriter.write(POSTFIELDS);
                outStreamWriter.flush();
                outStreamWriter.close();
                // Records that the body went out, which stops the exception path from retrying.
                enviado = true;
            }

            urlCon.connect();
            urlCon.getContentLength();

            Functions.myLog(TAG, "responseCode: " + ((HttpURLConnection) urlCon).getResponseCode());
            int responseCode = ((HttpURLConnection) urlCon).getResponseCode();
            // Only 200 produces a result; -1 and 449 retry, and any other code returns null.
            if (responseCode == 200)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                DataInputStream dis =  new DataInputStream(urlCon.getInputStream());
                while ((bytesreaded = dis.read(buffer, 0, 16384)) > 0)
                {
                    baos.write(buffer, 0, bytesreaded);
                }

                result = baos.toByteArray();
                dis.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns the body.
                baos.close();

                // The body may be gzip-compressed; if it is not, the raw bytes are kept
                try
                {
                    // GZIPInputStream throws when the bytes lack a gzip header, so result keeps
                    // the raw body.
                    dis = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(baos.toByteArray())));
                    baos = new ByteArrayOutputStream(0);
                    while ((bytesreaded = dis.read(buffer, 0, 16384)) > 0)
                    {
                        baos.write(buffer, 0, bytesreaded);
                    }
                    result = baos.toByteArray();
                }
                catch (Exception e){}

                dis.close();
                baos.close();

                Functions.myLog(TAG, result.toString());
            }
            else if(responseCode == -1 || responseCode == 449)
            {
            	// Unlike the exception path, this retry runs even when a POST body was already
            	// written.
            	return doConnect(url, POSTFIELDS, ++intentos);
            }
        }
        catch (Exception e)
        {
            if (Compatibility.debuggable) e.printStackTrace();

            try
            {
            	// The error stream is only drained and logged; its bytes never reach result.
            	InputStream errorStream = ((HttpURLConnection) urlCon).getErrorStream();
            	
            	while((bytesreaded = errorStream.read(buffer)) > 0)
            		Functions.myLog(""+bytesreaded);
            	
            	errorStream.close();
    			
    			Functions.myLog(TAG, "Error: " + buffer.toString());
            }
            catch (Exception e1)
            {
            }
            finally
            {
            	// This is in finally, so any exception leads to a retry, even when reading the
            	// error stream fails, unless a POST body was already sent.
            	if (!enviado) result = doConnect(url, POSTFIELDS, ++intentos, false);
            }
        }
        finally
        {
            // Runs after any recursive retry has returned, so each level closes its own
            // connection.
            if (urlCon instanceof HttpURLConnection) ((HttpURLConnection) urlCon).disconnect();
        }
        return result;
    }

    /**
     * Sends file as the whole POST body, or an empty POST when file is null, adds each header, and
     * returns the full response body. An exception before the body is fully read returns null.
     */
    public static byte[] sendFile(String url, File file, String contentType, HashMap<String, String> headers)
    {
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        byte[] response = null;
        try
        {
            HttpPost postRequest = new HttpPost(url);
            if (file != null)
            {
                if (contentType == null) contentType = "application/octet-stream";
                FileEntity data = new FileEntity(file, contentType);
                postRequest.setEntity(data);
            }

            if (headers != null)
            {
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> h : entries)
                {
                    postRequest.addHeader(h.getKey(), h.getValue());
                }
            }

            // Resultado
            HttpResponse res = httpClient.execute(postRequest);
            HttpEntity resEntity = res.getEntity();

            if (resEntity != null)
            {
                InputStream is = resEntity.getContent();
                // The body is read until the end of the stream.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                byte[] buf = new byte[16384];
                int bytesReaded = 0;
                while ((bytesReaded = is.read(buf)) > 0) baos.write(buf, 0, bytesReaded);
                response = baos.toByteArray();
                is.close();
                resEntity.consumeContent();
            }
        }
        catch (final Exception e)
        {

        }
        // Reached after success and after any caught exception, so the client is shut down on both
        // paths.
        httpClient.getConnectionManager().shutdown();
        return response;
    }

    /**
     * Returns the body stream only for HTTP 200, and null for any other code or for a failure
     * while connecting. A malformed URL or a failure in openConnection is thrown to the caller
     * instead. The connection is left open because the returned stream reads from it, so the
     * caller must close that stream.
     */
    static public InputStream OpenHttpConnection(String urlString) throws IOException
    {
        InputStream in = null;
        HttpURLConnection httpConn = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        try{
        	// A non-HTTP URL fails this cast and ends in the catch, returning null.
        	httpConn = (HttpURLConnection) conn;
	        httpConn.setRequestMethod("GET");
	        httpConn.connect();
	        
	        response = httpConn.getResponseCode();
	        if(response == HttpURLConnection.HTTP_OK)
	        {
	        	in = httpConn.getInputStream();
	        }
        }
        catch(Exception e){ }

        return in;
    }
    
    /**
     * Reads up to len bytes into a new array and stops early when read returns zero or less. The
     * array is always len long, so a short read leaves zeros at its end. Example: len 10 with 6
     * bytes available returns those 6 bytes followed by 4 zeros. A negative len throws inside the
     * try and returns null.
     */
    public byte[] readUncompressAll(InputStream is, int len)
    {
    	byte[] buf = null;
    	try {
    		buf = new byte[len];
    		int offs = 0;
    		while (offs < len) {
    			int bytesReaded = is.read(buf, offs, len - offs);
    			if (bytesReaded <= 0) break;
    			offs += bytesReaded;
    		}
    	} catch (Exception e) {
    		// a failed read keeps what was read so far
    	}
    	
    	return buf;
    }
}
