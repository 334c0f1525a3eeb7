/*
 * Wraps the Facebook SDK in one app-wide singleton that handles login with read or publish
 * permissions, profile and friends fetching, feed posts, app-request dialogs and deep links. Login
 * results travel through onActivityResult and the CallbackManager created in onCreate to
 * loginCallback. There the pendingPublishReauthorization and infoAlreadyFetched flags send them
 * either to publishing or to fetchUserInformationAndLogin. That method batches the friends and
 * profile Graph requests; when both finish, it either signs the account up or sends the Facebook
 * friend ids to the server, whose reply fills friendsManager. Errors go through loadErrorFacebook,
 * which logs out and shows an alert layer.
 */
package com.fennenex.core.connect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.bolts.AppLinks;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.tools.Functions;
import com.tapr.R;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so the only way to get an instance is through Init and getInstance.
 */
public class ConnectWithFacebook extends ConnectBase {
	private final static String LOG_TAG = "ConnectWithFacebook";
	// A failed friends request asks again at most this many times in a row.
	private final static int MAX_FRIENDS_RETRIES = 3;
	/**
	 * Counts consecutive failed friends requests; on_error raises it and on_success resets it to
	 * zero.
	 */
	private int friendsRetries = 0;

	/**
	 * Read permissions requested by promptOpenFacebookSession when no access token exists yet.
	 */
	public static List<String> PERMISSIONS_COMMON = Arrays.asList(
			"public_profile",
			"user_friends",
			"email",
			"user_location"
	);

	public static String PERMISSION_POST = "publish_actions";

	/**
	 * Created by the first Init call; getInstance returns null before that.
	 */
	private static ConnectWithFacebook _instance = null;

	/**
	 * Bundle key under which onSaveInstanceState stores the pending-publish flag.
	 */
	private final String PENDING_PUBLISH_KEY = "pendingAnnounce";
	private final int REAUTH_ACTIVITY_CODE = 100;
	/**
	 * Runs once after the next feed post completes, whether it succeeded or failed, and is then
	 * cleared.
	 */
	private Runnable onPublishSuccess;
	/**
	 * Deep link found in onCreate, held until popDeepLinksInfo hands it out.
	 */
	private Uri appLinkData = null;

	/**
	 * Later calls keep the existing instance and only swap in the new activity. When that activity
	 * is a MainActivity, the account is logged with kind 2 and no fetch has been done yet, they
	 * also reopen the Facebook session so the profile and friends get loaded.
	 */
	public static void Init(CommonActivity commonActivity, Bundle savedInstanceState) {
		if(_instance == null) {
			_instance = new ConnectWithFacebook(commonActivity, savedInstanceState);
		} else {
			_instance.commonActivity = commonActivity;

			if(commonActivity instanceof MainActivity &&
					Usuario.getInstance().getAccounts().isLoggedWith(2)
					&& !_instance.infoAlreadyFetched
					)
			_instance.promptOpenFacebookSession();
		}
	}

	public static ConnectWithFacebook getInstance() {
		return _instance;
	}

	/**
	 * Logs out of the SDK and forgets the profile, so the next successful login fetches user
	 * information again.
	 */
	public void clearSession() {
		LoginManager.getInstance().logOut();
		currentFBUser = null;
		infoAlreadyFetched = false;
	}

	private CallbackManager callbackManager = null;
	/**
	 * Set as soon as a profile and friends batch is started. While it is true, a plain login
	 * success is reported as a linking error instead of fetching again.
	 */
	private boolean infoAlreadyFetched = false;
	/**
	 * Tells loginCallback that the current login was started to gain publish permission, so its
	 * result leads to publishStory rather than to a profile fetch.
	 */
	private boolean pendingPublishReauthorization = false;
	/**
	 * Set by connect; the batch callback signs up a new account only when this is true and the
	 * user is not already logged with kind 2.
	 */
	private boolean pendingConnect = false;

	/**
	 * Friends array from the Graph friends request, each entry asked for with name fields; read by
	 * getFriendsAsString and the lookup helpers.
	 */
	private JSONArray fb_friends = null;

	/**
	 * Registered with LoginManager in onCreate, so it receives every login and permission result
	 * that onActivityResult passes on.
	 */
	private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult result) {
			// Publishing goes ahead only if publish_actions was actually granted; a refusal just
			// clears the flag. Passing null keeps the callback stored by the first publishStory
			// call.
			if(pendingPublishReauthorization) {
				pendingPublishReauthorization = false;
				if(result.getAccessToken().getPermissions().contains(PERMISSION_POST))
					publishStory(null);
			} else {
				if(!infoAlreadyFetched) {
					fetchUserInformationAndLogin();
				} else {
					loadErrorFacebook(Lang.get("error", "msg_ko_vincular"));
				}
			}
		}

		@Override
		public void onCancel() {
			pendingPublishReauthorization = false;
			Log.i("FACEBOOK", "Logged out...");
		}

		@Override
		public void onError(FacebookException error) {
			// Only authorization errors show the alert dialog. Every error is logged and fires the
			// connect-fail callback once, which is then cleared.
			if (error instanceof FacebookAuthorizationException) {
				loadErrorFacebook(error.getMessage());
			}
			Log.d("FACEBOOK", "Excepcion " + error.getMessage());
			error.printStackTrace();
			if(onConnectFailCallback != null) {
				onConnectFailCallback.run();
				onConnectFailCallback = null;
			}
		}
	};

	private FacebookFriendsManager friendsManager = new FacebookFriendsManager();

	private ConnectWithFacebook(CommonActivity commonActivity, Bundle savedInstanceState) {
		super(commonActivity);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
	}

	/**
	 * Both callbacks are stored before the session opens; loginCallback.onError runs the fail one
	 * and clears it.
	 */
	public void connect(Runnable cbFailConnect, Runnable cbSuccessConnect) {
		pendingConnect = true;
		onConnectFailCallback = cbFailConnect;
		onConnectSuccessCallback = cbSuccessConnect;
		promptOpenFacebookSession();
	}

	/**
	 * A null cb leaves any earlier callback in place. With no current token nothing happens. With
	 * a token lacking publish_actions, the permission request runs, and once permission is granted
	 * loginCallback calls back here to post.
	 */
	public void publishStory(Runnable cb) {
		Functions.myLog(LOG_TAG, "ON PUBLISH");
		if (cb != null)
			onPublishSuccess = cb;

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null) {
			boolean opendSession = accessToken != null;

			if(opendSession) {
				if (accessToken.getPermissions().contains(PERMISSION_POST)) {
					onAcceptPublish();
				}
				else {
					requestPublishPermissions();
				}
			} else {
				pendingPublishReauthorization = true;
				Functions.myLog(LOG_TAG, "Session not opened");
				promptOpenFacebookSession();
			}
		}
	}

	/**
	 * The flag is set before the login starts so that its result, delivered to loginCallback, is
	 * treated as a publish reauthorization. Exceptions from the login call are only logged.
	 */
	private void requestPublishPermissions() {
		try {
			pendingPublishReauthorization = true;
			Functions.myLog(LOG_TAG, "ASKING PERMISSIONS");
			LoginManager.getInstance().logInWithPublishPermissions(
					commonActivity,
					Collections.singletonList(PERMISSION_POST));
		} catch (Exception e) {
			Functions.myLog(LOG_TAG, "Error during asking permissions");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the post from the app name, the getCodigoSocio value as caption and a Lang text whose
	 * $$$ is replaced by that same value. The request runs on a background task, and its callback
	 * shows the result toast.
	 */
	private void onAcceptPublish() {
		Functions.myLog(LOG_TAG, "PUBLISHING...");

		Bundle params = new Bundle();
		params.putString("name", commonActivity.getString(R.string.app_name));
		params.putString("caption", Usuario.getInstance().getCodigoSocio());
		params.putString("description", Lang.get("socios", "publicar_twitter").replace("$$$", Usuario.getInstance().getCodigoSocio()));
		params.putString("link", Config.config_facebook_app_link + "/" + FacebookSdk.getApplicationId() + "/");
		params.putString("picture", "http://graph.facebook.com/" + FacebookSdk.getApplicationId() + "/picture");

		GraphRequest.Callback callback = response -> {
			if (response.getError() != null) {
				Toast.makeText(commonActivity, Lang.get("publicaciones", "publica_ko"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(commonActivity, Lang.get("publicaciones", "publica_ok"), Toast.LENGTH_LONG).show();
			}

			if(onPublishSuccess != null) {
				onPublishSuccess.run();
				onPublishSuccess = null;
			}
		};

		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"me/feed",
				params,
				HttpMethod.POST,
				callback
		);
		GraphRequestAsyncTask requestTask = new GraphRequestAsyncTask(request);
		requestTask.execute();

		// Cleared right after the post is started, without waiting for the response.
		pendingPublishReauthorization = false;
	}

	/**
	 * With an existing token the profile and friends are fetched at once. Otherwise the login UI
	 * opens, and the outcome returns through onActivityResult to loginCallback.
	 */
	public void promptOpenFacebookSession() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if(token != null) {
			fetchUserInformationAndLogin();
		} else {
			LoginManager.getInstance().logInWithReadPermissions(
					commonActivity,
					PERMISSIONS_COMMON
			);
		}
	}


	private JSONObject currentFBUser;
	/**
	 * Does nothing without a token. Each Graph callback stores its result only if the token it was
	 * built with is still the current one, so data from a session replaced in the meantime is
	 * dropped.
	 */
	public void fetchUserInformationAndLogin() {
		Functions.myLog(LOG_TAG, "----- fetched -----");
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		final boolean opendSession = accessToken != null;
		if(opendSession) {
			GraphRequest gridRequest = GraphRequest.newMyFriendsRequest(
					accessToken,
					(jsonArray, response) -> {
						FacebookRequestError error = response.getError();
						if (error != null) {
							loadErrorFacebook(error.toString());
						} else if (accessToken == AccessToken.getCurrentAccessToken()) {
							fb_friends = jsonArray;
						}
					}
			);
			Bundle params = new Bundle();
			params.putString("fields", "name,first_name,last_name");
			gridRequest.setParameters(params);

			GraphRequest meRequest = GraphRequest.newMeRequest(
					accessToken,
					(jsonObject, response) -> {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Functions.myLog(LOG_TAG, "newMeRequest - ERROR");
							loadErrorFacebook(error.toString());
						} else if (accessToken == AccessToken.getCurrentAccessToken()) {
							//active session
							Functions.myLog(LOG_TAG, "newMeRequest - Active session");
							currentFBUser = jsonObject;
						}
					}
			);
			Bundle meParams = new Bundle();
			meParams.putString("fields", "id,name,first_name,last_name,email,location");
			meRequest.setParameters(meParams);

			// Batching lets the batch callback run after both requests have returned, so a
			// successful friends result is already in fb_friends when getConnectHolderCargarAmigos
			// builds its id list.
			GraphRequestBatch batch = new GraphRequestBatch(
					gridRequest,
					meRequest
			);

			/*
			 * CUANDO SE HAN EJECUTADO LAS PETICIONES DE INFORMACION DE FACEBOOK
			 */
			batch.addCallback(graphRequestBatch -> {
				Functions.myLog(LOG_TAG, "onBatchCompleted");
				if(currentFBUser != null) {
					String facebookJSON = currentFBUser.toString();
					// A connect started through connect() for a user not yet logged with kind 2
					// signs up; on failure the session is cleared, and on success the friend list
					// is reloaded. Otherwise the friends info is sent to the server directly.
					if(!Usuario.getInstance().getAccounts().isLoggedWith(2) && pendingConnect) {
						signUpAccount(facebookJSON, 2, getConnectHolderCargarAmigos(), new Runnable() {
							@Override
							public void run() {
								clearSession();
							}
						}, new Runnable() {
							@Override
							public void run() {
								getFriendsFB(null);
							}
						});
					} else {
						new CommonActivity.ConnectToServerAsyncTask(commonActivity).execute(getConnectHolderCargarAmigos());
					}
				} else {
					loadErrorFacebook(Lang.get("error", "error_generico"));
				}
			});

			batch.executeAsync();

			// Set when the batch is started, not when it finishes.
			infoAlreadyFetched = true;
		}
	}

	/**
	 * Logging out first means any later attempt starts with a fresh login. The alert's accept
	 * button removes the alert layer again.
	 */
	public void loadErrorFacebook(String msg_ko_vincular) {
		clearSession();
		View v = Dialogs.createViewAlert(commonActivity, "", msg_ko_vincular, 0, Lang.get(com.fennenex.nfl.R.string.common_btnAccept),
				view -> {
					commonActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(com.fennenex.nfl.R.layout.inc_alerta));
				});
		commonActivity.setLayer(v);
	}

	private Connect_Holder getConnectHolderCargarAmigos() {
		return getConnectHolderCargarAmigos(null);
	}
	/**
	 * The request parameters, including the comma list from getFriendsAsString, are built now.
	 * They reflect fb_friends at the time of this call, not at the time the request runs.
	 */
	private Connect_Holder getConnectHolderCargarAmigos(Runnable callback) {
		Runnable on_success = () -> {
			friendsRetries = 0;
			// When ErrorManager reports an error in the reply, the method returns here and the
			// callback does not run.
			if (ErrorManager.getInstance().check(commonActivity.receivedData)) return;

			// comprobamos si hay amigos en la respuesta
			if(commonActivity.receivedData.optJSONObject("Social") != null && commonActivity.receivedData.optJSONObject("Social").optJSONArray("friends") != null && commonActivity.receivedData.optJSONObject("Social").optJSONArray("friends").length() > 0) {
				// si hay amigos, insertamos los amigos en objetos AmigoFB

				JSONArray jsFriends = commonActivity.receivedData.optJSONObject("Social").optJSONArray("friends");
				// The old list is dropped only when the reply holds at least one friend; an empty
				// or missing list keeps the previous friends.
				friendsManager.clear();
				JSONObject friend;
				JSONObject jsonAmigoFBGraph;
				AmigoFB amigoFB;
				String id_fb;

				Functions.myLog(LOG_TAG, "Amigos al conectar size="+jsFriends.length());

				for(int i=0; i<jsFriends.length(); i++){
					friend = jsFriends.optJSONObject(i);
					id_fb = friend.optString("id_fb");

					// A server friend is kept only if it has a Facebook id that also appears in
					// fb_friends, and the name from fb_friends replaces the server one. For
					// example, server ids 5 and 9 with only 9 in fb_friends yield one friend.
					if(!id_fb.equals("")){ // si hay un id de facebook
						amigoFB = new AmigoFB(jsFriends.optJSONObject(i)); // construimos el amigo con los datos del servidor
						jsonAmigoFBGraph = getFriendGraphById(id_fb); // buscamos los datos de este amigo, en el json social de facebook
						if(jsonAmigoFBGraph != null){ // si existe un amigo de facebook con este id
							amigoFB.setNombre(jsonAmigoFBGraph.optString("name")); // setName a friend
							friendsManager.addFriend(amigoFB); // añadimos el amigo a la lista
						}
					}

				}
			}

			if(callback != null)
				callback.run();
		};

		// An error retries with a new holder through getFriendsFB, up to MAX_FRIENDS_RETRIES times
		// in a row; then the count starts again for the next request.
		Runnable on_error = () -> {
			Functions.myLog(LOG_TAG, "Error al solicitar amigos");
			// With MAX_FRIENDS_RETRIES at 3, the count goes 0, 1, 2 across three retries. The
			// fourth failure in a row finds 3, so it stops and resets the count to zero.
			if(friendsRetries++ < MAX_FRIENDS_RETRIES) getFriendsFB(callback);
			else friendsRetries = 0;
		};

		Functions.myLog(LOG_TAG, "getConnectHolderCargarAmigos -> op=obtener_datos_amigos&id_fb="+Usuario.getInstance().getAccounts().getFBId()+"&lista_amigos="+getFriendsAsString());
		return new Connect_Holder("Social/getFriendsInfo", "id_fb=" + Usuario.getInstance().getAccounts().getFBId() + "&lista_amigos=" + getFriendsAsString(), 2, on_error, on_success);
	}

	/*
	 * UTILS
	 */
	public void getFriendsFB(Runnable callback){
		Functions.myLog(LOG_TAG, "Actualizando listado de colegas");
		// Each call builds a new holder, so the friend id list is taken from fb_friends at this
		// moment.
		new CommonActivity.ConnectToServerAsyncTask(commonActivity, false).execute(getConnectHolderCargarAmigos(callback));
	}
	
	public void getFriendsFB(){
		getFriendsFB(null);
	}
	
	/**
	 * Alias que obtiene {@link #currentFBUser}
	 * @return información sobre el usuario mediante el grafo de facebook
	 */
	public JSONObject getCurrentFBUser(){
		return currentFBUser;
	}
	
	/**
	 * Obtiene información del grafo de facebook de "fb_friends", no accede al servidor
	 * @param i posición del amigo en la lista
	 * @return datos del amigo, o null si no existe
	 */
	public JSONObject getFriendGraph(int i){
		// Returns null for an index past the end or when no friends have been loaded.
		if(fb_friends != null && fb_friends.length() > i)
			return fb_friends.optJSONObject(i);
		else return null;
	}
	
	/**
	 * Obtiene el nombre del usuario actual
	 * @return nombre
	 */
	public String getName(){
		if(currentFBUser != null)
			return currentFBUser.optString("name");
		else return "";
	}	
	
	/**
	 * Obtiene un amigo por su id en facebook
	 * @param fbid id_fb
	 * @return AmigoFB
	 */
	public AmigoFB getFriendByFB(String fbid){
		return friendsManager.getByFacebookId(fbid);
	}	

	/**
	 * Obtiene un amigo por su id de usuario
	 * @param id id de usuario
	 * @return AmigoFB
	 */
	public AmigoFB getFriendByID(String id){
		// Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
		return friendsManager.getByUserId(Integer.parseInt(id));
	}

	/**
	 * Linear search comparing each entry's id field; returns null when there is no match or
	 * nothing is loaded.
	 */
	public JSONObject getFriendGraphById(String id){
		if(fb_friends != null){
			for(int i=0; i<fb_friends.length(); i++){
				if(id.equals(getFriendGraph(i).optString("id")))
					return getFriendGraph(i);
			}
		}
		return null;
	}
	
	/**
	 * Obtiene todos los amigos del usuario
	 * @return lista de amigos
	 */
	public List<AmigoFB> getFriends(){
		return friendsManager.getFriends();
	}

	public FacebookFriendsManager getFacebookFriendsManager() {
		return friendsManager;
	}
	
	/**
	 * Obtiene los ids de todos los amigos del usuario en facebook como un string con separadores
	 * @return lista de amigos de facebook en formato string
	 */
	public String getFriendsAsString(){
		// Each id is followed by a comma, the last one included: ids 11 and 22 give "11,22,". With
		// no friends the result is an empty string.
		if(fb_friends == null) return "";
		if(fb_friends.length() == 0) return "";
		
		StringBuilder returned = new StringBuilder();
		for(int i=0; i<fb_friends.length(); i++){
			returned.append(fb_friends.optJSONObject(i).optString("id")).append(",");
		}
		return returned.toString();
	}
	
	/*
	 * INVITAR USUARIOS A JUGAR O RECLUTAR
	 */	
	public void requestFriends(CommonFragment caller, int tipo, int itemRef) {
        // The link always points at the web store page. A message is added only for tipo 6, 4 or
        // 7, with $$$ replaced by the user's name; any other tipo opens the dialog without one.
        Bundle params = new Bundle();
        params.putString("link", getURLStore(1));

       	if(tipo == 6)
       		params.putString("message", Lang.get("social", "msj_recibido_6").replace("$$$", Usuario.getInstance().getNombre()));
        else if(tipo == 4)
        	params.putString("message", Lang.get("social", "msj_recibido_4").replace("$$$", Usuario.getInstance().getNombre()));
		else if(tipo == 7)
			params.putString("message", Lang.get("social", "msj_recibido_7").replace("$$$", Usuario.getInstance().getNombre()));

		showDialogWithoutNotificationBar("apprequests", params, tipo, itemRef);
    }
	
	public void requestFan(CommonFragment caller, String fanToInvite) {
		Bundle params = new Bundle();
        params.putString("link", getURLStore(1));
        params.putString("message", Lang.get("publicaciones", "invitacion_jugar"));

               
        if(!fanToInvite.equals(""))
        	params.putString("to", fanToInvite);
               
        // Fan invites always go out as tipo 8 with itemRef -1, which the dialog handler sends to
        // Social/inviteFriends.
        showDialogWithoutNotificationBar("apprequests", params, 8, -1);
    }

	// type 0: enlace market://, cualquier otro: enlace web de la Play Store
	public String getURLStore(int type){
		String url = type==0 ? "market://details?id=" : "http://play.google.com/store/apps/details?id=";
		url += commonActivity.getApplicationContext().getPackageName();
		return url;
	}

	/**
	 * Without a token this only opens the session and does not show the dialog, so the caller has
	 * to call again after login.
	 */
	public void showDialogWithoutNotificationBar(String action, Bundle parameters, final int tipo, final int itemRef) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		boolean openedSession = accessToken != null;
		if(openedSession) {
            WebDialog requestsDialog = (
                    new WebDialog.Builder(commonActivity, FacebookSdk.getApplicationId(), action, parameters))
                    .setOnCompleteListener((values, error) -> {
                        // A cancel passes this check but fails the next one, so it ends quietly
                        // without a server call; other errors are ignored as well.
                        if(error == null || error instanceof FacebookOperationCanceledException) {
                        	if(error == null) {
                        		if(values != null) {
									Runnable on_success = () -> {
										ErrorManager.getInstance().check(commonActivity.receivedData);
									};

		                            if(tipo == 8){
		                            	StringBuilder str = new StringBuilder();
		                            	String str_id = "";
		                            	// Recipient ids come from the keys to[0], to[1] and so on.
		                            	// The loop reads size()-1 of them, one fewer than the
		                            	// entries in the bundle, and joins them with commas.
		                            	for(int i=0; i<values.size()-1; i++){
		                            		str_id = values.getString("to["+i+"]");
		                            		if(!str.toString().equals("")) str.append(",");
		                            		if(str_id != null && !str_id.isEmpty())
		                            			str.append(str_id);
		                            	}

		                            	// Nothing is sent when no id was collected or no profile
		                            	// is loaded. The server error callback closes the
		                            	// fragment.
		                            	if(str.toString().equals("") || getCurrentFBUser() == null) return;
		                            	new CommonActivity.ConnectToServerAsyncTask(commonActivity, true).execute(
		                            			new Connect_Holder("Social/inviteFriends", "friend_list="+str+"&id_fb="+getCurrentFBUser().optString("id")+"&itemId="+itemRef+"&tipo="+tipo, 2, () -> commonActivity.finishFragment(), on_success)
		                    	        );
		                            	AttributionManager.getInstance().trackEvent("friend_invited");
		                            	EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.INVITE_FRIEND));
		                            	FacebookEvents.trackEvent("friend_invited");

		                            } else {
			                            // For other kinds, the request id is sent with the JSON of
			                            // each recipient found in friendsManager. Recipients not
			                            // found there are left out, and if none remain nothing is
			                            // sent.
			                            String str = values.getString("request");
			                            AmigoFB amg;
			                            JSONArray jsFB = new JSONArray();
			                            for(int i=0; i<values.size()-1; i++){
				                            amg = getFriendByFB(values.getString("to["+i+"]"));
				    						if(amg != null) { //si lo has podido encontrar
					    						jsFB.put(amg.getJSONAmigo());
				    						}
			                            }

			                            if(jsFB.length() == 0 || getCurrentFBUser() == null) return;
			                            new CommonActivity.ConnectToServerAsyncTask(commonActivity, true).execute(
			                            		new Connect_Holder("Social/sendRequest", "amigos="+jsFB.toString()+"&request="+str+"&id_fb="+getCurrentFBUser().optString("id")+"&itemId="+itemRef+"&tipo="+tipo, 2, () -> commonActivity.finishFragment(), on_success)
	                            	    );
		                            }

		                        }
		                    }
                        }
                    })
                    .build();

            // Sets the dialog window to fullscreen so the status bar is hidden while it shows.
            Window requestsDialogWindow = requestsDialog.getWindow();
            if (requestsDialogWindow != null)
                requestsDialogWindow.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );

            requestsDialog.show();
        } else {
        	promptOpenFacebookSession();
        }
    }

	/**
	 * Issues a DELETE on the Graph path named by the request id; the response is only logged.
	 */
	public void deleteRequest(String request_id_to_delete){
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				request_id_to_delete,
				null,
				HttpMethod.DELETE,
				response -> {
					Functions.myLog(LOG_TAG, "request deleted");
				}
		);
		GraphRequest.executeBatchAsync(request);
	}

	/**
	 * Must run before any login, because callbackManager is created here and onActivityResult
	 * calls it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		FacebookSdk.sdkInitialize(commonActivity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(
				callbackManager,
				loginCallback
		);
		FacebookEvents.init(commonActivity.getApplicationContext());
		AppEventsLogger.activateApp(commonActivity.getApplication());
		// A deferred link from the SDK wins. Otherwise, if no link is stored yet, the target_url
		// of an App Link in the launching intent is used.
		AppLinkData.fetchDeferredAppLinkData(
				commonActivity.getApplicationContext(),
				FacebookSdk.getApplicationId(),
				deeplinkInfo -> {
					if(deeplinkInfo != null) {
						appLinkData = deeplinkInfo.getTargetUri();
						Functions.myLog("FACEBOOK", "Tengo un deferred deeplink: " + deeplinkInfo.getTargetUri());
					} else if(appLinkData == null) {
						Intent appIntent = commonActivity.getIntent();
						// Use Bolts to get Facebook App Link Data
						Bundle fbAppLinkData = AppLinks.getAppLinkData(appIntent);
						if (fbAppLinkData != null && fbAppLinkData.containsKey("target_url")) {
							appLinkData = Uri.parse(fbAppLinkData.getString("target_url"));
						}

						if(appLinkData != null) {
							Functions.myLog("FACEBOOK", "Tengo un deeplink: " + appLinkData.toString());
						}
					}
				}
		);
	}

	/**
	 * Hands activity results to the SDK, which delivers login outcomes to loginCallback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		AppEventsLogger.activateApp(commonActivity.getApplication());
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	/**
	 * Hands out the stored link only once; later calls return null until a new link is found.
	 */
	public Uri popDeepLinksInfo() {
		Uri deepLink = appLinkData;
		appLinkData = null;
		return deepLink;
	}
}
