/*
 * Full-screen, transparent popup fragment that shows a title, a description and a continue button
 * tinted with the team's main colour. onCreateView inflates the layout and binds its views into a
 * view holder; onActivityCreated then creates the presenter, lets it fill the views, and only
 * afterwards attaches the continue click listener. The presenter calls back into the setters here,
 * and closeFragment hands the close to the host interface.
 */
package com.fennenex.core.events.popups.superstarInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.popups.superstarInfo.presenter.SuperstarInfoFragmentPresenter;
import com.fennenex.core.events.popups.superstarInfo.presenter.SuperstarInfoFragmentPresenterImpl;
import com.fennenex.core.events.popups.superstarInfo.presenter.SuperstarInfoFragmentView;
import com.fennenex.nfl.R;

public class SuperstarInfoFragment extends CommonFragment implements SuperstarInfoFragmentView {

    private SuperstarInfoFragmentViewHolder viewHolder;
    private SuperstarInfoFragmentPresenter presenter;

    public static SuperstarInfoFragment newInstance() {
        return new SuperstarInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.superstar_info, container, false);

        viewHolder = new SuperstarInfoFragmentViewHolder(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter must exist and hold this view before initialize, and the view holder from
        // onCreateView must already be set, because initialize immediately calls the setters
        // below.
        initializeFragment();

        presenter.initialize();

        // The listener is attached only after initialize, so a continue click always reaches a
        // presenter whose texts and colour are already loaded.
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivContinueButton.setOnClickListener(v -> presenter.onContinueButtonClick());
    }

    private void initializeFragment() {
        presenter = new SuperstarInfoFragmentPresenterImpl();
        presenter.setView(this);
    }

    @Override
    public void setContinueButtonBackgroundColor(int colorPrincipalTeam) {
        viewHolder.vContinueButtonBackground.setBackgroundColor(colorPrincipalTeam);
    }

    @Override
    public void setContinueButtonText(String continueButtonText) {
        viewHolder.tvContinueButton.setText(continueButtonText);
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setDescriptionText(String description) {
        viewHolder.tvDescription.setText(description);
    }

    @Override
    public boolean hasTransparencies() {
            return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
