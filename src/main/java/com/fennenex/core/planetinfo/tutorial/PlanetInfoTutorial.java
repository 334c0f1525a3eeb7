package com.fennenex.core.planetinfo.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * One-time tutorial over Home that points at the league (planet) label of the header. The label's
 * position on screen (obtainViewInfo) is passed in; a tap marks the tutorial as seen and opens
 * PlanetInfo.
 */
public class PlanetInfoTutorial extends CommonFragment {

    private static final String PREF_PLANET_INFO_TUTORIAL_SHOWN = "planet_info_tutorial_shown";
    private static final String PARAM_VIEW_INFO = "view_info";

    /**
     * True until the tutorial has been closed once on this device.
     */
    public static boolean hasToShowPlanetInfoTutorial(Context context) {
        if (context == null) return false;
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_PLANET_INFO_TUTORIAL_SHOWN, false);
    }

    /**
     * Screen position and size of the view to point at: {x, y, width, height}.
     */
    public static int[] obtainViewInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    public static PlanetInfoTutorial newInstance(int[] viewInfo) {
        PlanetInfoTutorial fragment = new PlanetInfoTutorial();
        Bundle args = new Bundle();
        args.putIntArray(PARAM_VIEW_INFO, viewInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.planet_info_tutorial, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        if (view == null) return;

        ((TextView) view.findViewById(R.id.planet_info_tutorial_tv_text)).setText(Lang.get("planet_info", "tutorial"));

        final int[] viewInfo = getArguments() != null ? getArguments().getIntArray(PARAM_VIEW_INFO) : null;
        if (viewInfo != null && viewInfo.length == 4) {
            // The frame is placed over the label once the overlay knows its own place on screen.
            view.post(() -> placeHighlight(view, viewInfo));
        }

        view.setOnClickListener(v -> close());
    }

    private void placeHighlight(View root, int[] viewInfo) {
        int[] rootLocation = new int[2];
        root.getLocationOnScreen(rootLocation);

        View highlight = root.findViewById(R.id.planet_info_tutorial_v_highlight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewInfo[2], viewInfo[3]);
        params.leftMargin = viewInfo[0] - rootLocation[0];
        params.topMargin = viewInfo[1] - rootLocation[1];
        highlight.setLayoutParams(params);
        highlight.setVisibility(View.VISIBLE);

        // The text goes just under the label.
        View text = root.findViewById(R.id.planet_info_tutorial_tv_text);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = params.leftMargin;
        textParams.topMargin = params.topMargin + viewInfo[3];
        text.setLayoutParams(textParams);
    }

    private void close() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(PREF_PLANET_INFO_TUTORIAL_SHOWN, true);
        editor.apply();

        miInterfaz.finishFragment();
        miInterfaz.cambiarDeFragment(PlanetInfo.newInstance());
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
