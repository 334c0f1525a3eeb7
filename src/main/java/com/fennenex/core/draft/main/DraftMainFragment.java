/*
 * Draft version of the player-transaction main screen: the inherited fragment builds its
 * presenter, adapter, ad slot and negotiation screen through these factory hooks, which here
 * return the draft classes. It also plays looping music while started and stops all audio when its
 * view is destroyed.
 */
package com.fennenex.core.draft.main;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.audio.AudioManager;
import com.fennenex.core.draft.main.adapter.DraftMainAdapter;
import com.fennenex.core.draft.main.presenter.DraftMainFragmentPresenterImpl;
import com.fennenex.core.draft.negotiation.DraftNegotiationFragment;
import com.fennenex.core.playertransaction.main.PlayerTransactionMainFragment;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.nfl.R;

public class DraftMainFragment extends PlayerTransactionMainFragment {

    public static DraftMainFragment newInstance() {
        return new DraftMainFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop is requested again on every onStart, but audio is stopped only in
        // onDestroyView, not in onStop.
        AudioManager.getInstance().playLoop(getContext(), R.raw.devil_chaos, true, AudioManager.SoundType.Music);
    }

    @Override
    public void onDestroyView() {
        AudioManager.getInstance().stopAll();
        super.onDestroyView();
    }

    @Override
    protected PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds) {
        return new DraftMainFragmentPresenterImpl(mainAds);
    }

    @Override
    protected PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback) {
        return new DraftMainAdapter(callback);
    }

    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.DRAFT;
    }

    @Override
    protected PlayerTransactionNegotiationFragment obtainNegotiationFragment(PlayerTransaction playerTransaction) {
        // Each selected transaction opens its negotiation in the draft negotiation screen.
        return DraftNegotiationFragment.newInstance(playerTransaction);
    }
}
