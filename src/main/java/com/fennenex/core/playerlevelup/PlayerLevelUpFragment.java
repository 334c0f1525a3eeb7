/*
 * Full-screen fragment that shows a single player's level-up and forwards all decisions to its
 * presenter. The player travels as a serialized argument. onCreateView inflates the layout and
 * builds the view holder, and onActivityCreated creates the presenter, lets it push texts and
 * images through the setters, then wires the close button. Each setter writes straight into a
 * holder view, so they only work after onCreateView.
 */
package com.fennenex.core.playerlevelup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playerlevelup.presenter.PlayerLevelUpFragmentPresenter;
import com.fennenex.core.playerlevelup.presenter.PlayerLevelUpFragmentPresenterImpl;
import com.fennenex.core.playerlevelup.presenter.PlayerLevelUpFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlayerLevelUpFragment extends CommonFragment implements PlayerLevelUpFragmentView {
    private static final String KEY_PLAYER = "key_player";

    private PlayerLevelUpFragmentViewHolder viewHolder;
    private PlayerLevelUpFragmentPresenter presenter;

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    /**
     * Putting the player in the arguments bundle lets a recreated fragment read it back in
     * obtainPlayer.
     */
    public static PlayerLevelUpFragment newInstance(Jugador player) {
        PlayerLevelUpFragment fragment = new PlayerLevelUpFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER, player);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.player_level_up, container, false
        );
        viewHolder = new PlayerLevelUpFragmentViewHolder(view);
        return view;
    }

    /**
     * The order matters: the presenter must exist and have this view before initialize calls back
     * into the setters. The close listener is hooked last, so a click can only reach an
     * initialized presenter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(
                view -> presenter.onCloseButtonClick()
        );
    }

    private void initializeFragment() {
        Jugador player = obtainPlayer();
        presenter = new PlayerLevelUpFragmentPresenterImpl(player);
        presenter.setView(this);
    }

    /**
     * Returns null when the fragment was created without arguments, and that null is handed to the
     * presenter as is.
     */
    private Jugador obtainPlayer() {
        if(getArguments() == null) {
            return null;
        }

        return (Jugador) getArguments()
                .getSerializable(KEY_PLAYER);
    }

    @Override
    public void setPlayerValueText(String playerValueText) {
        viewHolder.tvPlayerValue.setText(playerValueText);
    }

    @Override
    public void setLevelText(String levelText) {
        viewHolder.tvLevel.setText(levelText);
    }

    @Override
    public void setPlayerValueValueText(String playerValueValueText) {
        viewHolder.tvPlayerValueValue.setText(playerValueValueText);
    }

    /**
     * Closing is delegated to the inherited miInterfaz rather than handled here.
     */
    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setLevelValueText(String levelValueText) {
        viewHolder.tvLevelValue.setText(levelValueText);
    }

    @Override
    public void setPlayerName(String playerName) {
        viewHolder.tvName.setText(playerName);
    }

    @Override
    public void setLevelUpText(String levelUpText) {
        viewHolder.tvLevelUp.setText(levelUpText);
    }

    @Override
    public void loadPlayer(Jugador player) {
        viewHolder.playerView.drawPlayer(player);
    }

    /**
     * The level badge is set by number through the shared ImageDownloader's level downloader, not
     * from a URL.
     */
    @Override
    public void loadLevel(int levelNumber) {
        ImageDownloader.getInstance().getDownloaderLevel().setImage(viewHolder.ivLevel, levelNumber);
    }

    /**
     * Universal Image Loader displays the image into the view; the same call is used for the
     * shield image.
     */
    @Override
    public void loadBackgroundImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivBackground);
    }

    @Override
    public void loadShieldImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivShield);
    }

    @Override
    public void startAnimations() {
        viewHolder.startAnimations();
    }

    @Override
    public void loadCaptainImage(int captainId) {
        viewHolder.captainImageView.loadImage(captainId);
    }
}
