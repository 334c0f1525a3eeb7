/*
 * Shows the account screen as a fragment with three tabs (connect, data and other) and carries out
 * the account actions offered there. onActivityCreated fills the country and language lists from
 * Config and binds them to spinners. It then fills texts and data, builds the account-link panels,
 * attaches listeners, opens the connect tab and loads the banner. Country, language, logout and
 * delete actions each send a ConnectToServerAsyncTask whose success runnable first passes the
 * inherited receivedData through ErrorManager before touching the UI. Logout and delete wipe local
 * preferences and restart through miInterfaz. lPaises and lIdiomas are shared by the spinners and
 * the position lookups until onDestroyView clears them.
 */
package com.fennenex.core;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.data.Config;
import com.fennenex.data.Idioma;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.UserAccounts;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.lib.views.EasterEggTextView;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.gameanalytics.sdk.GameAnalytics;
import com.weldedor.android.xmediator.core.api.XMediatorAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment for the user's account screen. Every UI helper looks views up through getView() and
 * returns early when it is null, so callbacks that arrive after the view is gone do nothing.
 */
public class MiCuenta extends CommonFragment {
    /**
     * Text colour for the selected tab label; the two unselected labels get BLANCO, as set in
     * cambiarFicha.
     */
    private static final String NEGRO = "#000000";
    private static final String BLANCO = "#ffffff";
    /**
     * Tab identifiers compared in cambiarFicha; any other value passed there changes currentTab
     * but leaves every view as it was.
     */
    private static int TAB_DATA = 2;
    private static int TAB_CONNECT = 1;
    private static int TAB_OTHER = 3;

    protected int numVersionClicks = 0;
    /**
     * Captured once in onActivityCreated; the delete/logout click and loadTextos read this
     * reference rather than calling Usuario again.
     */
    private UserAccounts userAccounts;
    /**
     * -1 matches no tab, so the first cambiarFicha call after creation always lays out the tabs.
     */
    private int currentTab = -1;
    /**
     * Adapter and backing list for the country spinner; the list index is the spinner position
     * that getPaisPosition returns.
     */
    private ArrayAdapter<Pais> dataAdapterPais;
    private List<Pais> lPaises;
    /**
     * Adapter and backing list for the language spinner, searched by locale in getIdiomaPosition.
     */
    private ArrayAdapter<Idioma> dataAdapterIdioma;
    private List<Idioma> lIdiomas;

    /**
     * Returns false for null, otherwise true only when the whole sequence matches Android's
     * EMAIL_ADDRESS pattern, since matches() needs a full match rather than a substring.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if(target == null)
            return false;

        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Reacts only to the status type checked below; any other status type leaves the Google row
     * unchanged.
     */
    public void onEvent(UpdatePlayGamesStatus event) {
        // type 3: the user signed out of Play Games
        if(event.getType() == 3) {
            hideGoogleLogoutButton();
        }
    }

    /**
     * Sets the initial visibility of the Google sign-out row from the current Play Games sign-in
     * state; later changes arrive through onEvent.
     */
    private void initGoogleLogoutButton() {
        if(PlayGames.getInstance().isSignedIn()) {
            displayGoogleLogoutButton();
        } else {
            hideGoogleLogoutButton();
        }
    }

    /**
     * Shows both the Google connect row and its separator line so they appear and disappear
     * together.
     */
    private void displayGoogleLogoutButton() {
        if(getView() == null) {
            return;
        }

        getView().findViewById(R.id.mi_cuenta_ll_google_connect).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.mi_cuenta_iv_google_line).setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of displayGoogleLogoutButton; GONE removes the row and its line from layout instead
     * of leaving blank space.
     */
    private void hideGoogleLogoutButton() {
        if(getView() == null) {
            return;
        }

        getView().findViewById(R.id.mi_cuenta_ll_google_connect).setVisibility(View.GONE);
        getView().findViewById(R.id.mi_cuenta_iv_google_line).setVisibility(View.GONE);
    }

    /**
     * Inflates without attaching to the container; the fragment manager attaches the returned
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_cuenta, container, false);
    }

    /**
     * Builds the spinner data before the helper calls, because loadDatos looks up the language
     * name in lIdiomas and the listeners compare positions in both lists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read after the view exists so the later helpers and click handlers all see the same
        // accounts object.
        userAccounts = Usuario.getInstance().getAccounts();
        // Spinner order follows the iteration order of Config.paises; positions here are what
        // getPaisPosition compares against.
        lPaises = new ArrayList<>();
        for(Map.Entry<String,Pais> entry : Config.paises.entrySet()){
            lPaises.add(entry.getValue());
        }
        // Closed spinner rows use pais_spinner and dropdown rows use the platform's default item,
        // so each Pais is shown through its toString.
        dataAdapterPais = new ArrayAdapter<>(getActivity(),R.layout.pais_spinner, lPaises);
        dataAdapterPais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnerPaises = (Spinner) getView().findViewById(R.id.mi_cuenta_cambiar_pais_sp);
        spinnerPaises.setAdapter(dataAdapterPais);
        // Preselects the user's stored country by abbreviation so the initial selection callback
        // hits the "unchanged" guard and sends no request.
        spinnerPaises.setSelection(getPaisPosition(Usuario.getInstance().getPaisAbreviatura()));

        // Same construction for languages from Config.idiomas, matched later by locale string
        // instead of abbreviation.
        lIdiomas = new ArrayList<>();
        for(Map.Entry<String,Idioma> entry : Config.idiomas.entrySet()){
            lIdiomas.add(entry.getValue());
        }
        dataAdapterIdioma = new ArrayAdapter<>(getActivity(), R.layout.item_textview_spinner, lIdiomas);
        dataAdapterIdioma.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnerLanguage = (Spinner) getView().findViewById(R.id.mi_cuenta_sp_idioma_cambiar);
        spinnerLanguage.setAdapter(dataAdapterIdioma);
        // Preselects the user's language so the listener's guard sees no change on the first
        // callback.
        spinnerLanguage.setSelection(getIdiomaPosition(Usuario.getInstance().getIdioma()));

        // Order matters: texts and data fill labels, loadConnect builds the account panels,
        // listeners are attached afterwards, and cambiarFicha then picks the visible tab.
        setAnimations();
        loadTextos();
        loadDatos();
        loadConnect();
        setListeners();
        // Opens on the connect tab; since currentTab starts at -1, this call always applies the
        // tab layout.
        cambiarFicha(TAB_CONNECT);
        initGoogleLogoutButton();
        loadAd();
    }

    /**
     * Returns without loading when the view is gone or the layout has no banner, so layouts
     * without an adview work unchanged.
     */
    private void loadAd() {
        if(getView() == null) {
            return;
        }

        // The banner asks for its ad with the MY_ACCOUNT location so this screen's placement is
        // identified.
        FMBanner adview = getView().findViewById(R.id.adview);
        if(adview == null) {
            return;
        }

        adview.loadAd(AdLocation.MY_ACCOUNT);
    }

    /**
     * Drops the content container in from above and reveals the button row once the animation
     * ends.
     */
    private void setAnimations() {
        if(getView()==null) return ;
        final View viewContainer = getView().findViewById(R.id.mi_cuenta_rl_contenedor);
        // Posted so it runs after layout; before that getHeight() could still be 0 and the drop
        // would start from no offset.
        viewContainer.post(new Runnable() {
            @Override
            public void run() {
                // Y moves from minus the container's own height to 0. For a 600 px container it
                // starts 600 px above its place and bounces down over 1.5 s.
                TranslateAnimation transAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, -viewContainer.getHeight(), TranslateAnimation.ABSOLUTE, 0.0f);
                transAnimation.setDuration(1500);
                transAnimation.setInterpolator(new BounceInterpolator());
                // Widens X from 80% to full width while Y stays at 1, pivoting at the horizontal
                // centre of the top edge so the top stays anchored.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1, 1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                scaleAnimation.setDuration(1500);
                scaleAnimation.setInterpolator(new BounceInterpolator());

                // Passing false lets each child keep the bounce interpolator it was given; both
                // children run together for 1500 ms.
                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(transAnimation);
                animation.addAnimation(scaleAnimation);
                animation.setDuration(1500);
                animation.setInterpolator(new BounceInterpolator());

                // Made visible right before starting, so the container is not seen in its final
                // place before the animation begins.
                viewContainer.setVisibility(View.VISIBLE);
                viewContainer.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end callback can fire after the view is destroyed, hence the null
                        // check before showing the button row.
                        if(getView() == null) return;
                        getView().findViewById(R.id.mi_cuenta_rl_botones).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Fills the data tab: version, manager name, server-prefixed user id, partner code, country
     * and language name.
     */
    private void loadDatos() {
        if(getView()==null) return ;

        ((TextView) getView().findViewById(R.id.mi_cuenta_tv_app_version)).setText("v." + Compatibility.getAppVersionName(getActivity()));

        ((TextView) getView().findViewById(R.id.mi_cuenta_tv_nombre_manager)).setText(Usuario.getInstance().getNombre());
        (( TextView) getView().findViewById(R.id.mi_cuenta_tv_id)).setText(Config.config_id_servidor + ":" + Usuario.getInstance().getUserId());
        ((TextView) getView().findViewById(R.id.mi_cuenta_tv_codigo_socio)).setText(Usuario.getInstance().getCodigoSocio());
        ((TextView) getView().findViewById(R.id.mi_cuenta_tv_pais)).setText(Usuario.getInstance().getPais());
        ((TextView) getView().findViewById(R.id.mi_cuenta_tv_idioma)).setText(lIdiomas.get(getIdiomaPosition(Usuario.getInstance().getIdioma())).getNombre());

        // Always shown here; its label and what a click does depend on the login type (see
        // loadTextos and the click handler in setListeners).
        getView().findViewById(R.id.mi_cuenta_tv_borrar_cuenta).setVisibility(View.VISIBLE);

        // The partner-code row appears only when the user's level is at least
        // Config.config_min_nivel_socios; below that it keeps its layout visibility.
        if(Usuario.getInstance().getNivel() >= Config.config_min_nivel_socios)
            getView().findViewById(R.id.mi_cuenta_ll_codigo_socio).setVisibility(View.VISIBLE);

        // With licensed images enabled, the tab background uses the myaccount_bg drawable instead
        // of the layout default.
        if(Config.configLicensedImages){
            ((ImageView) getView().findViewById(R.id.mi_cuenta_iv_ficha)).setImageResource(R.drawable.myaccount_bg);
        }
    }

    /**
     * Attaches all click and selection handlers; it must run after the spinner adapters are set
     * because the selection listeners read lPaises and lIdiomas by position.
     */
    @SuppressWarnings("deprecation")
    private void setListeners() {
        if(getView()==null) return ;

        // Each tab label switches to its tab; cambiarFicha returns early when that tab is already
        // current.
        getView().findViewById(R.id.mi_cuenta_tv_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiarFicha(TAB_CONNECT);
            }
        });

        getView().findViewById(R.id.mi_cuenta_tv_datos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiarFicha(TAB_DATA);
            }
        });

        getView().findViewById(R.id.mi_cuenta_tv_otros).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiarFicha(TAB_OTHER);
            }
        });

        // The visible "change" label opens the country spinner through performClick, so the
        // spinner's dropdown serves as the picker.
        setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_cambiar_pais), new OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().findViewById(R.id.mi_cuenta_cambiar_pais_sp).performClick();
            }
        });

        // A selection that differs from the stored country sends the change to the server and
        // updates the shown name only after a successful reply.
        Spinner spinnerPaises = (Spinner) getView().findViewById(R.id.mi_cuenta_cambiar_pais_sp);
        spinnerPaises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {

                // Spinner also reports the initial and programmatic selection; comparing with the
                // stored abbreviation filters those out. Example: stored country at position 2,
                // user picks 4, so the request goes; picking 2 does nothing.
                if(position == getPaisPosition(Usuario.getInstance().getPaisAbreviatura())) return;

                // Runs after the request; the ErrorManager check on receivedData stops the label
                // from changing when the server answered with an error.
                Runnable success_listener = new Runnable() {
                    @Override
                    public void run() {
                        if(ErrorManager.getInstance().check(receivedData))return ;
                        if(getView() == null) return ;

                        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_pais)).setText(lPaises.get(position).getNombre());
                    }
                };
                ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();
                // Sends the operation and chosen abbreviation as a query string to mi_cuenta.php;
                // position is final so both this line and the success runnable use the same list
                // entry.
                connectToServerAsyncTask.execute(new Connect_Holder("mi_cuenta.php", "op=cambiar_pais&pais=" + lPaises.get(position).getAbreviatura(), 2, null, success_listener));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Same pattern as the country row: the label opens the language spinner.
        setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_idioma_cambiar), new OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().findViewById(R.id.mi_cuenta_sp_idioma_cambiar).performClick();
            }
        });

        Spinner spinnerIdioma = (Spinner) getView().findViewById(R.id.mi_cuenta_sp_idioma_cambiar);
        spinnerIdioma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {

                // Filters out selections equal to the stored locale, including the spinner's
                // initial callback.
                if(position == getIdiomaPosition(Usuario.getInstance().getIdioma())) return;

                Runnable success_listener = new Runnable() {
                    @Override
                    public void run() {
                        if(ErrorManager.getInstance().check(receivedData))return ;
                        if(getView() == null) return ;

                        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_idioma)).setText(lIdiomas.get(position).getNombre());
                    }
                };
                ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();
                // Sends the chosen locale to mi_cuenta.php; on success only the language label on
                // the data tab is updated.
                connectToServerAsyncTask.execute(new Connect_Holder("mi_cuenta.php", "op=cambiar_idioma&idioma=" + lIdiomas.get(position).getLocale(), 2, null, success_listener));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Both legal rows open the Ayuda fragment through miInterfaz, each with its own page
        // argument.
        setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_politica_ver), new OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.cambiarDeFragment(Ayuda.newInstance(2));
            }
        });

        setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_aviso_ver), new OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.cambiarDeFragment(Ayuda.newInstance(3));
            }
        });

        // Opens the ad consent form, which loadConsentManager shows only if the consent provider
        // reports a form available.
        setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_consent_manager_button), new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConsentManager();
            }
        });

        // The sign-out listener is attached only if the user is signed in when listeners are set;
        // signing in later leaves this button without a handler.
        if(PlayGames.getInstance().isSignedIn()) 
            setColorButton((TextView) getView().findViewById(R.id.mi_cuenta_tv_google_connect_btn), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayGames.getInstance().logout();
                }
            });

        // One button serves both uses: a Facebook or FTB login goes to the matching logout dialog,
        // and any other login asks to delete the account.
        getView().findViewById(R.id.mi_cuenta_tv_borrar_cuenta).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: Facebook account, 3: FTB account
                if(userAccounts.isLoggedWith(2)) {
                    logoutFacebook();
                }
                else if(userAccounts.isLoggedWith(3)){
                    logoutFTB();
                } else {
                    // The delete path builds a confirmation layer; confirming sends Users/Delete
                    // and cancelling just removes the alert layer.
                    String text = Lang.get("alertas", "borrar_cuenta");
                    // The first callback runs on confirm, the second on cancel; the view is final
                    // so it can be passed to setLayer after construction.
                    final View view = Dialogs.createViewConfirm(miInterfaz, "", text, 0, 0, 0, view1 -> {
                        Runnable successListener = () -> {
                            // The alert layer is removed before the error check, so the
                            // confirmation closes whether or not deletion succeeded.
                            miInterfaz.removeLayerById(LayoutIds.getInstance()
                                    .getSafeLayoutId(R.layout.inc_alerta));

                            // On a server error nothing local is touched; the user stays logged in
                            // with preferences intact.
                            if (ErrorManager.getInstance().check(receivedData)) return;

                            // Local order: wipe preferences, drop the Usuario instance, then
                            // restart through miInterfaz so the app starts without a stored user.
                            clearLocalUserData();

                            Usuario.Delete();
                            miInterfaz.reiniciar();
                        };

                        CommonFragment.ConnectToServerAsyncTask connectToServerAsyncTask = new CommonFragment.ConnectToServerAsyncTask();

                        // Users/Delete carries no parameters; the server is expected to identify
                        // the user from the request context.
                        connectToServerAsyncTask.execute(
                                new Connect_Holder(
                                        "Users/Delete",
                                        null,
                                        2,
                                        null,
                                        successListener));
                    }, view12 -> miInterfaz.removeLayerById(LayoutIds.getInstance()
                            .getSafeLayoutId(R.layout.inc_alerta)));

                    // Shows the confirmation as a layer over the current screen; nothing is sent
                    // until the user confirms.
                    miInterfaz.setLayer(view);
                }
            }
        });

        // Links Facebook from the button in the connect tab; on success loadConnect redraws the
        // panels so the Facebook row shows as connected.
        getView().findViewById(R.id.mi_cuenta_tv_fb_vincular).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Usuario.getInstance().getAccounts().connectWithFacebook((CommonActivity) getActivity(), null, new Runnable() {
                    @Override
                    public void run() {
                        loadConnect();
                    }
                }, "");
            }
        });

        ((EasterEggTextView)getView().findViewById(R.id.mi_cuenta_tv_app_version)).attachListener(() -> {
            // A secret gesture on the version label opens a diagnostic dialog listing the device
            // id, debug flag and server settings taken from Config.
            String info = "[ DEVICE INFO ]\n" +
                    "---------------\n" +
                    "deviceid -> " + Compatibility.getUniqueUserID(getActivity()) + "\n" +
                    "debug -> " + (Compatibility.debuggable ?  "true" : "false") + "\n\n" +
                    "[ SERVER INFO ]\n" +
                    "---------------\n" +
                    "game_url -> " + Config.gameURL + "\n" +
                    "ticket -> " + Config.ticket + "\n" +
                    "id_franquicia -> " + Config.id_franquicia;

            // The builder uses a themed context so the dialog style does not depend on the
            // fragment's own theme.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), com.tapjoy.sdk.R.style.AppBaseTheme));
            alertDialogBuilder.setMessage(info)
                    .setPositiveButton(Lang.get(R.string.common_btnAccept), (dialog, which) -> dialog.dismiss())
                    .setNeutralButton(Lang.get("socios", "copiar_portapapeles"), (dialog, which) -> {
                        // The copy button can be pressed after the fragment detaches; with no
                        // activity there is no clipboard service to use, so it returns.
                        if(getActivity() == null) return;

                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                        // Copies the same text shown in the dialog as plain text labelled "Info",
                        // then confirms with a short toast.
                        clipboard.setPrimaryClip(ClipData.newPlainText("Info", info));

                        Toast.makeText(getActivity(), Lang.get("alertas", "hecho"), Toast.LENGTH_SHORT).show();
                    })
                    .setCancelable(false)
                    .setTitle("From The Bench");
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        });
    }

    /**
     * Paints the button's parent with the team's main colour, gives it a touch effect and sets the
     * label to the contrasting colour; the parent must be a View or the cast fails.
     */
    private void setColorButton(TextView button, OnClickListener onClickListener) {
        View main_container = (View) button.getParent();

        // The colour goes on the parent so the whole row acts as the button background, while the
        // click is set on the TextView itself.
        main_container.setBackgroundColor(Functions.getColorPrincipalTeam());
        main_container.setOnTouchListener(new DarkOnTouchListener());

        button.setTextColor(Functions.getColorContrastePrincipalTeam());
        button.setOnClickListener(onClickListener);
    }

    /**
     * Asks to confirm a Facebook logout; confirming sends Users/logout, and success clears local
     * data and the Facebook session before restarting.
     */
    private void logoutFacebook() {
        String msg = Lang.get("alertas", "logout_fb");
        // Confirm runs the request; cancel only removes the alert layer.
        final View view = Dialogs.createViewConfirm(miInterfaz, "", msg, 0, 0, 0, v -> {
            Runnable successListener = new Runnable() {
                @Override
                public void run() {
                    // An error reply stops the logout so local data and the session stay in place.
                    if(ErrorManager.getInstance().check(receivedData))return ;

                    clearLocalUserData();
                    logout();
                }
            };

            // Users/logout takes no parameters; its response status is later read by salir to
            // decide whether to restart.
            ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();

            connectToServerAsyncTask.execute(
                    new Connect_Holder(
                            "Users/logout",
                            null,
                            2,
                            null,
                            successListener));
        }, v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));

        ((TextView)view.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get("comun", "si"));
        ((TextView)view.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get("comun", "no"));

        // The button texts are changed to yes/no before the layer is shown, overriding the
        // defaults from createViewConfirm.
        miInterfaz.setLayer(view);
    }

    /**
     * Asks to confirm an FTB logout; success clears local data and then either also ends the
     * Facebook session or goes straight to salir.
     */
    private void logoutFTB() {
        String msg = Lang.get("alertas","logout_ftb");
        final View view = Dialogs.createViewConfirm(miInterfaz, "", msg, 0, 0, 0, v -> {
            Runnable successListener = new Runnable() {
                @Override
                public void run() {
                    // The alert is removed first so it closes even when the server answered with
                    // an error.
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));

                    if(ErrorManager.getInstance().check(receivedData))return ;

                    clearLocalUserData();

                    // A non-empty Facebook id means a Facebook session also exists, so logout()
                    // clears it before salir; otherwise salir runs directly.
                    if(!Usuario.getInstance().getFB_id().equals("")) {
                        logout();
                    } else {
                        salir();
                    }
                }
            };

            ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();

            connectToServerAsyncTask.execute(
                    new Connect_Holder(
                            "Users/logout",
                            null,
                            2,
                            null,
                            successListener));
        }, v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));

        ((TextView)view.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get("comun","si"));
        ((TextView)view.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get("comun","no"));

        miInterfaz.setLayer(view);
    }

    /**
     * Clears every key in the default SharedPreferences, not just account keys, and resets the
     * in-memory franchise id to 0.
     */
    private void clearLocalUserData() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // apply() writes asynchronously, so the in-memory preferences are already empty when the
        // following restart runs.
        editor.clear().apply();

        // Config.id_franquicia is a static, so it must be reset by hand; clearing preferences does
        // not change it.
        Config.id_franquicia = 0;
    }

    /**
     * Shows the panel for the chosen tab and hides the other two, then styles the labels: black
     * text and the tinted "on" background for the active tab, white text and "off" background for
     * the rest.
     */
    protected void cambiarFicha(int ficha) {
        if(currentTab == ficha || getView() == null) { // tab already shown or no view
            return;
        }

        // Recorded before styling, so a repeat call with the same tab returns at the guard above.
        currentTab = ficha;
        // The version label is visible on the data and other tabs and hidden on the connect tab.
        if(ficha == TAB_DATA){
            getView().findViewById(R.id.mi_cuenta_tv_app_version).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.mi_cuenta_rl_ficha_datos).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.mi_cuenta_ll_ficha_otros).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_sv_ficha_connect).setVisibility(View.GONE);
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_datos)).setTextColor(Color.parseColor(NEGRO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_otros)).setTextColor(Color.parseColor(BLANCO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_connect)).setTextColor(Color.parseColor(BLANCO));
            getView().findViewById(R.id.mi_cuenta_tv_datos).setBackgroundResource(R.drawable.myaccount_menu_on_color);
            getView().findViewById(R.id.mi_cuenta_tv_otros).setBackgroundResource(R.drawable.myaccount_menu_off);
            getView().findViewById(R.id.mi_cuenta_tv_connect).setBackgroundResource(R.drawable.myaccount_menu_off);
            // MULTIPLY tints the "on" drawable with the team's main colour; the other two tabs
            // repeat this for their own label.
            getView().findViewById(R.id.mi_cuenta_tv_datos).getBackground().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.MULTIPLY);
        }
        else if(ficha == TAB_OTHER){
            getView().findViewById(R.id.mi_cuenta_tv_app_version).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.mi_cuenta_rl_ficha_datos).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_sv_ficha_connect).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_ll_ficha_otros).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_datos)).setTextColor(Color.parseColor(BLANCO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_connect)).setTextColor(Color.parseColor(BLANCO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_otros)).setTextColor(Color.parseColor(NEGRO));
            getView().findViewById(R.id.mi_cuenta_tv_datos).setBackgroundResource(R.drawable.myaccount_menu_off);
            getView().findViewById(R.id.mi_cuenta_tv_connect).setBackgroundResource(R.drawable.myaccount_menu_off);
            getView().findViewById(R.id.mi_cuenta_tv_otros).setBackgroundResource(R.drawable.myaccount_menu_on_color);
            getView().findViewById(R.id.mi_cuenta_tv_otros).getBackground().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.MULTIPLY);
        }
        else if(ficha == TAB_CONNECT){
            // Connect tab: the scroll view with the account panels is the only content shown and
            // the version label is hidden.
            getView().findViewById(R.id.mi_cuenta_tv_app_version).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_rl_ficha_datos).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_ll_ficha_otros).setVisibility(View.GONE);
            getView().findViewById(R.id.mi_cuenta_sv_ficha_connect).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_datos)).setTextColor(Color.parseColor(BLANCO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_otros)).setTextColor(Color.parseColor(BLANCO));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_connect)).setTextColor(Color.parseColor(NEGRO));
            getView().findViewById(R.id.mi_cuenta_tv_datos).setBackgroundResource(R.drawable.myaccount_menu_off);
            getView().findViewById(R.id.mi_cuenta_tv_otros).setBackgroundResource(R.drawable.myaccount_menu_off);
            getView().findViewById(R.id.mi_cuenta_tv_connect).setBackgroundResource(R.drawable.myaccount_menu_on_color);
            getView().findViewById(R.id.mi_cuenta_tv_connect).getBackground().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Sets every static label from Lang and colours section titles with the team's main colour;
     * values that depend on login state are chosen inline.
     */
    private void loadTextos() {
        if(getView()==null) return ;

        ((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("seccion", "mi_cuenta"));

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_datos)).setText(Lang.get("mi_cuenta", "datos"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_otros)).setText(Lang.get("mi_cuenta", "otros"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_connect)).setText(Lang.get("mi_cuenta", "connect"));

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_extra_coins1)).setText(Lang.get("comun", "escudos_extra"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_extra_coins2)).setText(Lang.get("comun", "escudos_extra"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_extra_coins3)).setText(Lang.get("comun", "escudos_extra"));

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_franquicia)).setText(Lang.get("mi_cuenta", "franquicia"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_nombre_franquicia)).setText(Usuario.getInstance().getNombreEquipo());

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_general_manager)).setText(Lang.get("mi_cuenta", "nombre_manager"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_id_texto)).setText("ID " + Lang.get("mi_cuenta", "mi_cuenta_id"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_codigo_socio_texto)).setText(Lang.get("mi_cuenta","id_socio"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_pais_texto)).setText(Lang.get("mi_cuenta", "pais"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_cambiar_pais)).setText(Lang.get("comun", "cambiar"));

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_general_manager)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_id_texto)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_codigo_socio_texto)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_pais_texto)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_pais_texto)).setTextColor(Functions.getColorPrincipalTeam());

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_texto_idioma)).setText(Lang.get("mi_cuenta", "idioma"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_idioma_cambiar)).setText(Lang.get("comun", "cambiar"));

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_politica)).setText(Lang.get("mi_cuenta", "politica_de"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_privacidad)).setText(Lang.get("mi_cuenta", "privacidad"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_politica_ver)).setText(Lang.get("comun", "ver"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_aviso)).setText(Lang.get("mi_cuenta", "aviso"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_legal)).setText(Lang.get("mi_cuenta", "legal"));
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_aviso_ver)).setText(Lang.get("comun", "ver"));
        // Anonymous users see "delete account" on the shared button, others see "close session",
        // matching the click handler's branches.
        if(userAccounts.isLoggedAsAnonymous()) {
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_borrar_cuenta)).setText(Lang.get("mi_cuenta", "borrar_cuenta").toUpperCase(Locale.getDefault()));
        } else{
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_borrar_cuenta)).setText(Lang.get("mi_cuenta", "cerrar_ses").toUpperCase(Locale.getDefault()));
        }

        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_texto_idioma)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_politica)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_aviso)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.mi_cuenta_tv_franquicia)).setTextColor(Functions.getColorPrincipalTeam());

        // The Google texts are set only where Play Games is supported; otherwise the row keeps its
        // layout texts.
        if(PlayGames.getInstance().isSupported(miInterfaz)) {
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_google_connect)).setTextColor(Functions.getColorPrincipalTeam());
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_google_connect)).setText(Lang.get("mi_cuenta", "connect_google").toUpperCase(Locale.getDefault()));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_google_connect2)).setText(Lang.get("mi_cuenta", "google_games"));
            ((TextView)getView().findViewById(R.id.mi_cuenta_tv_google_connect_btn)).setText(Lang.get("mi_cuenta", "cerrar_ses").toUpperCase());
        }

        // Consent section: title in team colour, explanation text and a "change" button wired in
        // setListeners to loadConsentManager.
        TextView consentManagerTextView = getView().findViewById(R.id.mi_cuenta_tv_consent_manager);
        TextView consentText = getView().findViewById(R.id.mi_cuenta_tv_consent_manager_ads);
        TextView consentButton = getView().findViewById(R.id.mi_cuenta_tv_consent_manager_button);
        consentManagerTextView.setTextColor(Functions.getColorPrincipalTeam());
        consentManagerTextView.setText(Lang.get("mi_cuenta", "politica_de_privacidad"));
        consentText.setText(Lang.get("mi_cuenta", "privacidad_anuncio"));
        consentButton.setText(Lang.get("mi_cuenta", "cambiar"));
    }

    /**
     * Shows the consent form only when the consent provider says one is available for this
     * activity; otherwise a tap does nothing.
     */
    private void loadConsentManager() {
        // requireActivity() throws if the fragment is detached, unlike the getActivity() null
        // checks used elsewhere.
        if(XMediatorAds.getCMPProvider().isPrivacyFormAvailable(requireActivity())){
            XMediatorAds.getCMPProvider().showPrivacyForm(requireActivity(), (e) -> {
                if(e != null){
                    Log.d("PrivacyForm", "Error: " + e);
                }

                Log.d("PrivacyForm", "showPrivacyForm complete!");
                // The completion is logged and the analytics design event is sent even when the
                // form reported an error, since only the error log depends on e.
                GameAnalytics.addDesignEvent("user_consent_interaction");
                return null;
            });
        }
    }

    /**
     * Linear search for the first country whose abbreviation equals the argument; returns -1 when
     * none matches, including a null argument.
     */
    private int getPaisPosition(String abreviatura) {
        for(int i = 0; i < lPaises.size(); i++){
            if(lPaises.get(i).getAbreviatura().equals(abreviatura))
                return i;
        }
        return -1;
    }

    /**
     * Same search over languages, compared by locale; -1 when no language matches.
     */
    private int getIdiomaPosition(String abreviatura) {
        for(int i = 0; i < lIdiomas.size(); i++){
            if(lIdiomas.get(i).getLocale().equals(abreviatura))
                return i;
        }
        return -1;
    }

    /**
     * Empties and drops both lists before the view is destroyed; spinner callbacks or lookups
     * after this point would find no lists.
     */
    @Override
    public void onDestroyView() {
        lPaises.clear();
        lIdiomas.clear();
        lPaises = null;
        lIdiomas = null;
        super.onDestroyView();
    }

    /**
     * Ends the Facebook session held by ConnectWithFacebook, then hands over to salir for the
     * status check and restart.
     */
    private void logout() {
        ConnectWithFacebook.getInstance().clearSession();

        salir();
    }

    /**
     * Restarts only when the last response's status is 0; any other status leaves the user and
     * screen as they are, with preferences already cleared by the caller.
     */
    private void salir() {
        Data data = Data.getInstance(receivedData);
        // Reads status from the inherited receivedData, so it must run inside a success runnable
        // after the logout response has been stored.
        int status = data.getInt("status").toInt();

        // On success, missions are cleared and the user deleted before reiniciar, so the restarted
        // app does not see the old account.
        if(status == 0) {
            MissionController.getInstance().clear();
            Usuario.Delete();
            miInterfaz.reiniciar();
        }
    }
    /**
     * Rebuilds the three link panels (FTB, Facebook, email) from Usuario's connect and validated
     * flags; it is called again after each successful link so the panels match the new state.
     */
    public void loadConnect(){
        if(getView()==null) return ;

        LinearLayout ll_ftb = ((LinearLayout)getView().findViewById(R.id.mi_cuenta_ll_ftb));
        LinearLayout ll_fb = ((LinearLayout)getView().findViewById(R.id.mi_cuenta_ll_fb));
        final LinearLayout ll_mail = ((LinearLayout)getView().findViewById(R.id.mi_cuenta_ll_mail));

        ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_ftb_account)).setText(Lang.get("mi_cuenta", "titulo_ftb"));
        ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_titulo)).setText(Lang.get("mi_cuenta", "titulo_facebook"));
        ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_titulo)).setText(Lang.get("mi_cuenta", "titulo_email"));

        // Reads the typed address and asks the accounts object to link it; both callbacks run the
        // ErrorManager check, and the success one redraws the panels.
        OnClickListener vincular_btn_click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read when the button is clicked, not when the listener is built,
                // so it holds the current text.
                String email = ((EditText)getView().findViewById(R.id.mi_cuenta_et_mail)).getText().toString();

                Usuario.getInstance().getAccounts().connectWithEmail(MiCuenta.this, email,
                        () -> ErrorManager.getInstance().check(receivedData), new Runnable() {
                    @Override
                    public void run() {
                        if(ErrorManager.getInstance().check(receivedData))return ;
                        loadConnect();
                    }
                });
            }
        };

        // Switches the email row into edit mode: show the input, hide the shown address and rewire
        // the button to the link action.
        OnClickListener cambiar_btn_click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_mail.findViewById(R.id.mi_cuenta_et_mail).setVisibility(View.VISIBLE);
                ll_mail.findViewById(R.id.mi_cuenta_tv_mail_descripcion).setVisibility(View.GONE);
                // After this swap the same button sends the typed address instead of reopening the
                // editor.
                ll_mail.findViewById(R.id.mi_cuenta_tv_mail_vincular).setOnClickListener(vincular_btn_click);
            }
        };

        // FTB panel: when connected, the coin reward is shown only until the account is validated,
        // then a tick replaces it.
        if (Usuario.getInstance().isFtb_connect()) {
            // Validated means the reward is gone: coins hidden, tick shown.
            if (Usuario.getInstance().isFtb_validado()) {
                ll_ftb.findViewById(R.id.mi_cuenta_ll_coins_ftb).setVisibility(View.GONE);
                ll_ftb.findViewById(R.id.mi_cuenta_iv_coins_ftb).setVisibility(View.GONE);
                ll_ftb.findViewById(R.id.mi_cuenta_iv_tick_ftb).setVisibility(View.VISIBLE);
            } else {
                ll_ftb.findViewById(R.id.mi_cuenta_ll_coins_ftb).setVisibility(View.VISIBLE);
                ll_ftb.findViewById(R.id.mi_cuenta_iv_coins_ftb).setVisibility(View.VISIBLE);
                ll_ftb.findViewById(R.id.mi_cuenta_iv_tick_ftb).setVisibility(View.GONE);
                ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_ftb_coins)).setText(Usuario.getInstance().getEscudosFTB() + "");
            }

            // A connected account gets a "go to my account" button in place of the description and
            // create button.
            ll_ftb.findViewById(R.id.mi_cuenta_tv_description_ftb).setVisibility(View.GONE);
            ll_ftb.findViewById(R.id.mi_cuenta_tv_crear_cuenta_ftb).setVisibility(View.GONE);
            ll_ftb.findViewById(R.id.mi_cuenta_tv_ir_cuenta_ftb).setVisibility(View.VISIBLE);
            ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_ir_cuenta_ftb)).setText(Lang.get("mi_cuenta", "ir_a_mi_cuenta"));

            // Opens the FTB account flow with no callbacks, so the panel is not redrawn when it
            // returns.
            ll_ftb.findViewById(R.id.mi_cuenta_tv_ir_cuenta_ftb).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Usuario.getInstance().getAccounts().connectWithFTB((CommonActivity) getActivity(), null, null, "");
                }
            });

        } else {
            // Not connected: shows the reward, description and create button, and hides the tick
            // and go-to button.
            ll_ftb.findViewById(R.id.mi_cuenta_ll_coins_ftb).setVisibility(View.VISIBLE);
            ll_ftb.findViewById(R.id.mi_cuenta_tv_description_ftb).setVisibility(View.VISIBLE);
            ll_ftb.findViewById(R.id.mi_cuenta_tv_crear_cuenta_ftb).setVisibility(View.VISIBLE);
            ll_ftb.findViewById(R.id.mi_cuenta_tv_ir_cuenta_ftb).setVisibility(View.GONE);
            ll_ftb.findViewById(R.id.mi_cuenta_iv_coins_ftb).setVisibility(View.VISIBLE);
            ll_ftb.findViewById(R.id.mi_cuenta_iv_tick_ftb).setVisibility(View.GONE);


            ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_ftb_coins)).setText(Usuario.getInstance().getEscudosFTB() + "");
            ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_description_ftb)).setText(Lang.get("mi_cuenta", "ftb_text").toUpperCase(Locale.getDefault()));
            ((TextView) ll_ftb.findViewById(R.id.mi_cuenta_tv_crear_cuenta_ftb)).setText(Lang.get("mi_cuenta", "btn_crear_cuenta").toUpperCase(Locale.getDefault()));

            // Creating the account reruns loadConnect on success so the panel switches to the
            // connected layout.
            ll_ftb.findViewById(R.id.mi_cuenta_tv_crear_cuenta_ftb).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Usuario.getInstance().getAccounts().connectWithFTB((CommonActivity) getActivity(), null, new Runnable() {
                        @Override
                        public void run() {
                            loadConnect();
                        }
                    }, "");
                }
            });
        }


        // Facebook panel: when connected, shows the tick, the name row and the small avatar, and
        // hides the reward and connect button.
        if (Usuario.getInstance().isFacebook_connect()) {
            ll_fb.findViewById(R.id.mi_cuenta_ll_fb_coins).setVisibility(View.GONE);
            ll_fb.findViewById(R.id.mi_cuenta_iv_coins_fb).setVisibility(View.GONE);
            ll_fb.findViewById(R.id.mi_cuenta_iv_tick_fb).setVisibility(View.VISIBLE);

            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_descripcion).setVisibility(View.GONE);
            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_vincular).setVisibility(View.GONE);
            ll_fb.findViewById(R.id.mi_cuenta_ll_fb_connected).setVisibility(View.VISIBLE);
            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_nombre).setVisibility(View.VISIBLE);

            ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_nombre)).setText(Usuario.getInstance().getAccounts().getUserFBName().toUpperCase());
            // The avatar is loaded into the ImageView by the accounts object; the next line
            // replaces the name set just above with the one from ConnectWithFacebook.
            Usuario.getInstance().getAccounts().setSmallAvatarFBIntoImageView((ImageView) ll_fb.findViewById(R.id.mi_cuenta_iv_fb_img), getActivity());
            ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_nombre)).setText(ConnectWithFacebook.getInstance().getName());
        } else {
            // Not connected: shows the reward amount, description and connect button, whose click
            // was attached in setListeners.
            ll_fb.findViewById(R.id.mi_cuenta_ll_fb_coins).setVisibility(View.VISIBLE);
            ll_fb.findViewById(R.id.mi_cuenta_iv_coins_fb).setVisibility(View.VISIBLE);
            ll_fb.findViewById(R.id.mi_cuenta_iv_tick_fb).setVisibility(View.GONE);

            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_descripcion).setVisibility(View.VISIBLE);
            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_vincular).setVisibility(View.VISIBLE);
            ll_fb.findViewById(R.id.mi_cuenta_ll_fb_connected).setVisibility(View.GONE);
            ll_fb.findViewById(R.id.mi_cuenta_tv_fb_nombre).setVisibility(View.GONE);

            ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_descripcion)).setText(Lang.get("mi_cuenta", "conecta_facebook").toUpperCase(Locale.getDefault()));
            ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_vincular)).setText(Lang.get("mi_cuenta", "btn_conectar"));
            ((TextView) ll_fb.findViewById(R.id.mi_cuenta_tv_fb_coins)).setText(Usuario.getInstance().getEscudosFB() + "");
        }

        // Email panel: connect and validated flags control the reward and tick the same way as the
        // FTB panel.
        if (Usuario.getInstance().isMail_connect()) {
            if (Usuario.getInstance().isMail_validado()) {
                ll_mail.findViewById(R.id.mi_cuenta_ll_mail_coins).setVisibility(View.GONE);
                ll_mail.findViewById(R.id.mi_cuenta_iv_coins_mail).setVisibility(View.GONE);
                ll_mail.findViewById(R.id.mi_cuenta_iv_tick_mail).setVisibility(View.VISIBLE);
            } else {
                ll_mail.findViewById(R.id.mi_cuenta_ll_mail_coins).setVisibility(View.VISIBLE);
                ll_mail.findViewById(R.id.mi_cuenta_iv_coins_mail).setVisibility(View.VISIBLE);
                ll_mail.findViewById(R.id.mi_cuenta_iv_tick_mail).setVisibility(View.GONE);
                ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_coins)).setText(Usuario.getInstance().getEscudosMail() + "");
            }
            ll_mail.findViewById(R.id.mi_cuenta_tv_mail_descripcion).setVisibility(View.VISIBLE);

            // With a linked address the input is hidden and the button becomes a white "change"
            // button on the disconnect background.
            ll_mail.findViewById(R.id.mi_cuenta_et_mail).setVisibility(View.GONE);
            TextView cambiar_btn = ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_vincular));
            cambiar_btn.setBackgroundResource(R.drawable.btn_desconectar);
            cambiar_btn.setText(Lang.get("comun", "cambiar"));
            cambiar_btn.setTextColor(Color.WHITE);
            // The change listener swaps in the link action only after the user asks to edit, so
            // the first tap never sends a request.
            cambiar_btn.setOnClickListener(cambiar_btn_click);

            ll_mail.findViewById(R.id.mi_cuenta_tv_mail_descripcion).setVisibility(View.VISIBLE);
            ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_descripcion)).setText(Usuario.getInstance().getEmail().toUpperCase(Locale.getDefault()));

        } else {
            // No linked address: reward, input and connect button are visible and the description
            // is hidden.
            ll_mail.findViewById(R.id.mi_cuenta_ll_mail_coins).setVisibility(View.VISIBLE);
            ll_mail.findViewById(R.id.mi_cuenta_iv_coins_mail).setVisibility(View.VISIBLE);
            ll_mail.findViewById(R.id.mi_cuenta_iv_tick_mail).setVisibility(View.GONE);
            ll_mail.findViewById(R.id.mi_cuenta_tv_mail_descripcion).setVisibility(View.GONE);

            ll_mail.findViewById(R.id.mi_cuenta_et_mail).setVisibility(View.VISIBLE);
            ll_mail.findViewById(R.id.mi_cuenta_tv_mail_vincular).setVisibility(View.VISIBLE);

            ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_coins)).setText(Usuario.getInstance().getEscudosMail() + "");
            ((TextView) ll_mail.findViewById(R.id.mi_cuenta_tv_mail_vincular)).setText(Lang.get("mi_cuenta", "btn_conectar").toUpperCase(Locale.getDefault()));

            // Tapping connect here sends the typed address right away through vincular_btn_click.
            ll_mail.findViewById(R.id.mi_cuenta_tv_mail_vincular).setOnClickListener(vincular_btn_click);
        }
    }

    /**
     * Reports full screen only while the top layer in miInterfaz is this screen's layout; any
     * layer shown over it, such as a confirmation alert, makes it false.
     */
    @Override
    public boolean isFullScreenFragment() {
        return miInterfaz.getLastLayer().getId()==R.layout.mi_cuenta;
    }
}
