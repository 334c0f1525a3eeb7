/*
 * Presents a two-scene contract screen for one player, picking images, texts and the starting
 * scene from renewalShowType. The constructor fixes which player is shown and looks up that
 * player's agent. setView must supply the view before initialize runs, because initialize and the
 * scene callbacks write straight into it. initialize loads images and colours first, then shared
 * texts, then scene B texts for the type, and starts either scene A or scene B. The view reports
 * scene entries and the continue click back through the on… callbacks, and hasToShowClockImage
 * repeats the clock rule used while loading resources.
 */
package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class RenewalShowFragmentPresenterImpl extends BasePresenterImpl implements RenewalShowFragmentPresenter {
    /**
     * Set only by setView; null until then.
     */
    private RenewalShowFragmentView view;
    private Jugador player;
    /**
     * Drives every branch here: 0, 2 and 3 get their own paths, and any other value (such as 1)
     * falls to the generic ones.
     */
    private int renewalShowType;
    /**
     * Type 2 reads the player, cash, coins, selected players and closing message from it; the
     * other types never read it after construction.
     */
    private NegotiationData negotiationData;
    private Agent agent;

    public RenewalShowFragmentPresenterImpl(Jugador player, NegotiationData negotiationData, int renewalShowType){
        this.player = player;
        this.renewalShowType = renewalShowType;
        this.negotiationData = negotiationData;

        // Type 2: the shown player comes from the negotiated transaction
        if(2 == renewalShowType){
            this.player = negotiationData.getPlayerTransaction();
        }

        // Runs after the possible player swap, so for type 2 the agent belongs to the transaction
        // player, not the player passed in.
        agent = AgentsManager.getInstance().getAgent(this.player.getAgentId());
    }

    @Override
    public void setView(BaseView view){
        super.setView(view);
        // The cast throws ClassCastException if the view does not implement
        // RenewalShowFragmentView.
        this.view = (RenewalShowFragmentView) view;
    }

    @Override
    public void initialize(){
        // Resources load before texts; initialize then overwrites only scene B title and
        // description, so each type's final texts come from the branch below.
        loadResources();
        loadTexts();

        // Types 3 and "other" start at scene B and skip scene A's signature animation; types 0 and
        // 2 start at scene A.
        if(3 == renewalShowType){
            String msgEvent = Lang.get("events", "msg_compra_jugador").replace("$$$", player.getNombre());
            view.setSceneBDisplayTitleText(Lang.get("subasta", "equipo_fichado", Usuario.getInstance().getNombreEquipo().toUpperCase()));
            view.setSceneBDescriptionText(msgEvent);
            view.startSceneBAnimations();
        }
        else if(renewalShowType == 0){
            view.setSceneARenewalType();
            view.setSceneBDisplayTitleText(Lang.get("contracts", "equipo_renovado", Usuario.getInstance().getNombreEquipo()));
            // The reduced name in upper case and the remaining days, turned into a String by "" +,
            // are passed to replaceText to fill the renewal message.
            view.setSceneBDescriptionText(Functions.replaceText(Lang.get("contracts", "msg_renew_player"), player.getNombreReducido().toUpperCase(), "" + player.getDaysLeft()));
            view.startSceneAAnimations();
        }
        else if(2 == renewalShowType){
            view.setSceneATopPlayerType();
            view.setSceneBDisplayTitleText(Lang.get("top_players", "fichan_a", Usuario.getInstance().getNombreEquipo()));
            view.setSceneBDescriptionText(Lang.get("top_players", "signed_top_player_success").replace("$$$", player.getNombreReducido().toUpperCase()));
            view.startSceneAAnimations();
        }
        else{
            view.setSceneBDisplayTitleText(Lang.get("subasta", "equipo_fichado", Usuario.getInstance().getNombreEquipo().toUpperCase()));
            view.setSceneBDescriptionText(Lang.get("error", "msg_compra_jugador", player.getNombreReducido().toUpperCase()));
            view.startSceneBAnimations();
        }
    }

    /**
     * Called only from onSceneBEntered for type 2; a null or empty closing message shows no
     * dialog.
     */
    private void loadPlayerTransactionMessage(){
        String closeNegotiationMessage = negotiationData.getCloseNegotiationMessage();
        if(closeNegotiationMessage != null && !closeNegotiationMessage.isEmpty()){
            view.showDialog(closeNegotiationMessage);
        }
    }

    private void loadTexts(){
        view.setTeamNameText(player.getTeamName());
        // Keeps only the first character of the position string as the position label.
        view.setPlayerPosition(Functions.getPosString(player.getPosicion()).substring(0, 1));
        view.setPlayerName(player.getNombre());

        view.setSignatureText(Lang.get("contracts", "sign"));
        view.setSceneBPlayerName(player.getNombreReducido());
        view.setSceneBContinueButtonText(Lang.get("comun", "continuar"));

        // Sets the main title: type 2 fills the whole top-player block, type 3 reuses the purchase
        // event message, and every other type gets the generic renewal offer title.
        switch (renewalShowType){
            case 2:
                loadTopPlayerText();
                break;
            case 3:
                String msgEvent = Lang.get("events", "msg_compra_jugador").replace("$$$", player.getNombre());
                view.setRenewalTitle(msgEvent);
                break;
            default:
                view.setRenewalTitle(Lang.get("contracts", "renewal_offer"));
                break;
        }
    }

    private void loadTopPlayerText(){
        view.setRenewalTitle(Lang.get("top_players", "contract_offer"));
        view.setTopPlayerCashText(Lang.get("comun", "cash"));
        view.setTopPlayerCoinsText(Lang.get("comun", "escudos"));
        view.setTopPlayerExchangeText(Lang.get("top_players", "agreed_players2"));
        view.setTopPlayerCashValueText(Functions.formatearNumero(negotiationData.getCash()));
        view.setTopPlayerCoinsValueText(Functions.formatearNumero(negotiationData.getCoins()));

        // The count of selected players is formatted into the agreed-players text, for example a
        // list of 3 players gives formatearNumero(3).
        String exchangeValue = Lang.get("top_players", "agreed_players1", Functions.formatearNumero(negotiationData.getSelectedPlayers().size()));
        view.setTopPlayerExchangeValueText(exchangeValue);
    }

    private void loadResources(){
        loadPlayerImage();
        view.loadBackgroundColor(Functions.getColorPrincipalTeam());

        // Zero-pads franchise ids below 10, so id 7 gives "select_team_logo_07.png" and id 12
        // gives "select_team_logo_12.png".
        String equipoShieldImageUrl = Config.cdn.getFullName("select_team_logo_" + ((Config.id_franquicia < 10)?"0":"")
                + Config.id_franquicia + ".png");
        view.loadShieldImage(equipoShieldImageUrl);
        view.loadTeamNameBackgroundColor(Functions.getColorPrincipalTeam());
        view.loadContractGradientColor(Functions.getColorSecundarioTeam());

        String imageUrl = ImageDownloader.getInstance().getUrl(false);
        // Unlike the shield name, the id is not padded: base URL "u" and id 7 give
        // "u.match_background_7.jpg".
        String playerSceneBImageUrl = String.format("%s.match_background_%s.jpg", imageUrl, Config.id_franquicia);
        view.loadPlayerBackgroundImage(playerSceneBImageUrl);
        view.loadPlayerShieldImage(equipoShieldImageUrl);
        view.loadPlayerPositionColors(Functions.getPosColor(player.getPosicion()));

        view.loadAgentImage(player.getAgentId());
        view.loadAgentDaysImage(player.getAgentId());

        view.loadSceneBAgentImage(player.getAgentId());
        view.loadSceneBPlayer(player);

        // The clock slot shows a clock for type 3, otherwise the superstar image for superstar
        // players, and is hidden for the rest; hasToShowClockImage must keep this same condition.
        if(renewalShowType == 3){
            view.setClockImage();
            view.showClockImage();
        }
        else if(player.isSuperstar()){
            view.setSuperstarImage();
            view.showClockImage();
        }
        else{
            view.hideClockImage();
        }
    }

    private void loadPlayerImage() {
        // Type 2 swaps the regular player view for the top-player image; the two are always shown
        // one at a time.
        if (renewalShowType == 2){
            view.showTopPlayerImage();
            view.hidePlayer();
            view.loadTopPlayerImage(player);
        }
        else{
            view.showPlayer();
            view.hideTopPlayerImage();
            view.loadPlayer(player);
        }
    }

    @Override
    public void onSceneAEntered(){
        view.startSignatureAnimation();
    }

    @Override
    public void onSceneBEntered(){
        // The dialog is shown again each time scene B is entered.
        if(2 == renewalShowType){
            loadPlayerTransactionMessage();
        }
    }

    @Override
    public void onContinueButtonClick() {
        // The fragment is closed first; for type 3 the view is then asked to open the event lineup
        // for the same player.
        view.closeFragment();

        if (renewalShowType == 3){
            view.showGoToEventLineup(player);
        }
    }

    @Override
    public boolean hasToShowClockImage(){
        // Mirrors the branch in loadResources: true for type 3 or for a superstar.
        return 3 == renewalShowType || player.isSuperstar();
    }
}
