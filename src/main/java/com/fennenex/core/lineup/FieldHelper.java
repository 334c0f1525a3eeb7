/*
 * Lays out a lineup screen: it fills a fixed set of field slots and a paged, fold-out bench with
 * players from a LineUpRoster, and lets the user swap players by drag and drop. The constructor
 * groups the field slot views by position number. Offensive and defensive groupings reuse the same
 * twelve slots, and renderRoster picks which side is drawn. Every player view gets the same drag
 * listener, so each drag start, drop and end runs once per view. The drag callbacks and the bench
 * animations share the isBenchOpen, isBenchOpenningOrClosing, isDragging and isEditing flags.
 */
package com.fennenex.core.lineup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.core.MainActivity;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.lineup.presenter.LineUpFragmentPresenter;
import com.fennenex.data.DragInfo;
import com.fennenex.data.Jugador;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.touch.SimpleSwipeListener;
import com.fennenex.lib.views.FlowLayout;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FieldHelper {
    /**
     * Duration in milliseconds for the bench fold, the info-button slide and the fade of views
     * that cannot take the dragged player.
     */
    private static final int FOLD_DURATION = 300;
    private LineUpFragmentViewHolder viewHolder;
    /**
     * Keyed by the number a player returns from getPosicion; each entry lists the field slots that
     * players of that position fill in order.
     */
    private SparseArray<List<PlayerViewHolder>> playerViewHolders;
    /**
     * isBenchOpen holds the target state and is set before the animation runs;
     * isBenchOpenningOrClosing stays true until the animation ends, and input that would toggle
     * the bench is ignored meanwhile.
     */
    private boolean isBenchOpen, isBenchOpenningOrClosing;
    private boolean isEditing, isDragging;
    private LineUpFragmentPresenter presenter;
    private LineUpRoster lineUpRoster;
    /**
     * Starts true, so the offensive grouping is used until renderRoster says otherwise.
     */
    private boolean isOffensiveLine;

    /**
     * Both the view holder and the presenter must be ready here, because the slot groups and
     * listeners are wired at once.
     */
    FieldHelper(LineUpFragmentPresenter presenter, LineUpFragmentViewHolder viewHolder) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;
        isOffensiveLine = true;
        loadViewHolders();
        hookListeners();
    }

    private void hookListeners() {
        // Tapping the bench title toggles the bench, using isBenchOpen as the state that was last
        // requested.
        viewHolder.llBenchTitle.setOnClickListener(v -> {
            if(isBenchOpen) closeBench(FOLD_DURATION);
            else openBench();
        });

        // Returning true on ACTION_DRAG_STARTED registers the title as a drag target; a dragged
        // player hovering over it then toggles the bench, so the user can reach bench slots
        // mid-drag.
        viewHolder.llBenchTitle.setOnDragListener((view, dragEvent) -> {
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    synchronized (FieldHelper.this) {
                        // A drag entering while a fold is still running is refused, so the
                        // animations cannot overlap.
                        if(isBenchOpenningOrClosing) return false;
                    }
                    if(isBenchOpen) closeBench(FOLD_DURATION);
                    else openBench();
                    return true;
            }
            return false;
        });

        hookPlayerProfileListener();
    }

    private void hookPlayerProfileListener() {
        viewHolder.ivPlayerInfo.setOnDragListener((view, dragEvent) -> {
            // New animators are built on every drag event, and only the ones the current action
            // needs are started; the icon grows to 1.4x on enter and shrinks back on exit or drop.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f);
            animX.setDuration(200);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f);
            animY.setDuration(200);
            ObjectAnimator animXRev = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1f);
            animXRev.setDuration(200);
            ObjectAnimator animYRev = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1f);
            animYRev.setDuration(200);
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    animX.start();
                    animY.start();
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    animXRev.start();
                    animYRev.start();
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the DragInfo that the touch listener in loadPlayer passed
                    // to startDragAndDrop.
                    DragInfo dragInfo = (DragInfo) dragEvent.getLocalState();
                    final Jugador player = dragInfo.getPlayer();
                    presenter.onPlayerProfileDropped(player);
                    animXRev.start();
                    animYRev.start();
                    break;
            }
            return true;
        });
    }

    /**
     * The offensive groups go into the map first, then the defensive ones; no key is shared
     * between the two sets.
     */
    private void loadViewHolders() {
        playerViewHolders = new SparseArray<>();
        loadOffensiveViewHolders(playerViewHolders);
        loadDefensiveViewHolders();
    }

    /**
     * Slot indexes 0 to 4 form group 2, index 6 alone forms group 1, indexes 5 and 7 to 10 form
     * group 3, and index 11 forms group 7.
     */
    private void loadOffensiveViewHolders(SparseArray<List<PlayerViewHolder>> linedUpViews) {
        linedUpViews.put(2, new ArrayList<>());
        for (int i=0;i<5;i++){
            linedUpViews.get(2).add(viewHolder.linedUpViews.get(i));
        }

        linedUpViews.put(1, Collections.singletonList(viewHolder.linedUpViews.get(6)));

        linedUpViews.put(3, new ArrayList<>());
        for (int i=5;i<11;i++){
            // Index 6 is skipped because it already belongs to group 1.
            if(i == 6) continue;
            linedUpViews.get(3).add(viewHolder.linedUpViews.get(i));
        }

        linedUpViews.put(7, Collections.singletonList(viewHolder.linedUpViews.get(11)));
    }

    /**
     * The same slot views are regrouped: indexes 0 to 3 form group 4, 5 to 7 form group 5, 4 and 8
     * to 10 form group 6, and 11 forms group 8.
     */
    private void loadDefensiveViewHolders() {
        playerViewHolders.put(4, new ArrayList<>());
        for (int i=0;i<4;i++){
            playerViewHolders.get(4).add(viewHolder.linedUpViews.get(i));
        }

        playerViewHolders.put(5, new ArrayList<>());
        for (int i=5;i<8;i++){
            playerViewHolders.get(5).add(viewHolder.linedUpViews.get(i));
        }

        playerViewHolders.put(6, new ArrayList<>());
        playerViewHolders.get(6).add(viewHolder.linedUpViews.get(4));
        for (int i=8;i<11;i++){
            playerViewHolders.get(6).add(viewHolder.linedUpViews.get(i));
        }

        playerViewHolders.put(8, Collections.singletonList(viewHolder.linedUpViews.get(11)));
    }

    /**
     * Entry point for drawing a roster; it replaces the stored roster and side, then redraws the
     * header, the field and the bench.
     */
    void renderRoster(LineUpRoster lineUpRoster, boolean isOffensiveLine) {
        this.lineUpRoster = lineUpRoster;
        this.isOffensiveLine = isOffensiveLine;
        // A zero duration snaps the bench shut instead of animating it when a new roster arrives.
        closeBench(0);
        loadLinedUp();
        loadNotLinedUp();
        renderHeaderTeamValue();
    }

    private void renderHeaderTeamValue() {
        viewHolder.tvHeaderPowerAttack.setText(Functions.formatearNumero(Double.valueOf(lineUpRoster.getLineUpValue().getPowerAttack())));
        viewHolder.tvHeaderPowerDefense.setText(Functions.formatearNumero(Double.valueOf(lineUpRoster.getLineUpValue().getPowerDefense())));
    }

    /**
     * Places each lined-up player of the current side into the next free slot of its position
     * group; players whose position has no group are skipped.
     */
    private void loadLinedUp() {
        SparseIntArray positionAnnounceds = new SparseIntArray();
        List<Jugador> jugadores = lineUpRoster.getLinedUpAsArray();
        for (Jugador jugador : jugadores) {
            if(this.isOffensiveLine != jugador.isOffensivePosition()) continue;
            int position = jugador.getPosicion();
            final List<PlayerViewHolder> views = playerViewHolders.get(position);
            if(views == null) continue;
            // SparseIntArray returns 0 for an unseen key, so the first player of each position
            // takes slot 0 of its group.
            int index = positionAnnounceds.get(position);
            // The modulo wraps extra players around the group: a sixth player of position 2 gets
            // index 5 % 5 = 0 and overwrites the first slot, and every extra player of a one-slot
            // group lands on that one slot.
            loadPlayer(jugador, views.get(index % views.size()));
            positionAnnounceds.put(position, index + 1);
        }
    }

    /**
     * Animates the bench container from its open height down to the title height.
     */
    private void closeBench(int duration) {
        // The closed state is recorded at once, before the posted animation runs, so repeated
        // calls see the bench as closed already.
        isBenchOpen = false;
        synchronized (this) {
            isBenchOpenningOrClosing = true;
        }
        // Posting defers the height reads until the container has been laid out, so the title
        // height is measured rather than zero.
        viewHolder.llBenchContainer.post(() -> {
            // The open height is the bench dimension plus the title height, and the closed height
            // is the title alone, so only the title stays visible.
            float openHeight = viewHolder.llBenchContainer.getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height);
            openHeight += viewHolder.llBenchTitle.getHeight();
            float closeHeight = viewHolder.llBenchTitle.getHeight();
            ValueAnimator animation = ValueAnimator.ofFloat(openHeight, closeHeight);
            animation.addUpdateListener(valueAnimator -> {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // Each animation frame writes the height into the layout params and requests a
                // layout, which is what makes the container grow or shrink.
                viewHolder.llBenchContainer.getLayoutParams().height = (int) animatedValue;
                viewHolder.llBenchContainer.requestLayout();
            });
            animation.setDuration(duration);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FieldHelper.this) {
                        isBenchOpenningOrClosing = false;
                    }
                }
            });
            animation.start();
        });
    }

    /**
     * Mirror of closeBench that animates from the title height up to the open height, always with
     * FOLD_DURATION.
     */
    private void openBench() {
        isBenchOpen = true;
        synchronized (this) {
            isBenchOpenningOrClosing = true;
        }
        viewHolder.llBenchContainer.post(() -> {
            float openHeight = viewHolder.llBenchContainer.getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height);
            openHeight += viewHolder.llBenchTitle.getHeight();
            float closeHeight = viewHolder.llBenchTitle.getHeight();
            ValueAnimator animation = ValueAnimator.ofFloat(closeHeight, openHeight);
            animation.addUpdateListener(valueAnimator -> {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                viewHolder.llBenchContainer.getLayoutParams().height = (int) animatedValue;
                viewHolder.llBenchContainer.requestLayout();
            });
            animation.setDuration(FOLD_DURATION);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FieldHelper.this) {
                        isBenchOpenningOrClosing = false;
                    }
                }
            });
            animation.start();
        });
    }

    /**
     * Binds a player to a slot view and gives it drag-and-drop behaviour; it is used for field
     * slots, bench items and both views after a swap.
     */
    private void loadPlayer(Jugador jugador, PlayerViewHolder playerViewHolder) {
        playerViewHolder.fillDataInViews(jugador);
        DragInfo dragInfo;
        // An existing DragInfo tag is reused and updated, so a view rebound after a swap carries
        // its new player into later drags.
        if(playerViewHolder.itemView.getTag() == null || !(playerViewHolder.itemView.getTag() instanceof DragInfo))
            dragInfo = new DragInfo(jugador, playerViewHolder.itemView);
        else dragInfo = (DragInfo) playerViewHolder.itemView.getTag();
        dragInfo.setPlayer(jugador);
        dragInfo.setView(playerViewHolder.itemView);
        playerViewHolder.itemView.setTag(dragInfo);

        // Returning true for every action keeps the view registered for the whole drag, so it also
        // receives ACTION_DRAG_ENDED.
        playerViewHolder.itemView.setOnDragListener((target, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    onDragStarted(target, event);
                    break;
                // Location updates share the entered handler, so the highlight is applied again on
                // every move over the view.
                case DragEvent.ACTION_DRAG_LOCATION:
                case DragEvent.ACTION_DRAG_ENTERED:
                    onDragEntered(target, event);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    onDragExited(target, event);
                    break;
                case DragEvent.ACTION_DROP:
                    onDragDrop(target, event);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    onDragEnded(target, event);
                    break;
            }
            return true;
        });

        // Only ACTION_DOWN starts a drag; the shadow is built around the touch point so the shadow
        // stays under the finger.
        playerViewHolder.itemView.setOnTouchListener((targetView, event) -> {
            if (event.getAction()!=MotionEvent.ACTION_DOWN) return false;
            CustomDragShadowBuilder shadow = new CustomDragShadowBuilder(targetView,
                    new PointF(event.getX(), event.getY()));
            // The drag starts ten milliseconds later, with the view's DragInfo tag as local state
            // and no flags.
            targetView.postDelayed(() -> ViewCompat.startDragAndDrop(targetView, null, shadow, targetView.getTag(), 0), 10);
            return true;
        });
    }

    /**
     * Highlights a bench player slot in the team color when the dragged player could swap with it.
     */
    private void onDragEntered(View v, DragEvent event) {
        DragInfo draggedTag = (DragInfo) event.getLocalState();
        if(draggedTag == null) return ;
        DragInfo droppedTag = (DragInfo) v.getTag();
        Jugador draggedPlayer = draggedTag.getPlayer();
        Jugador droppedPlayer = droppedTag.getPlayer();
        // The highlight needs three things: a different player, a target that isNoConvocado, and
        // the same position.
        if(draggedPlayer.getId() != droppedPlayer.getId()
                && droppedPlayer.isNoConvocado()
                && isChangePossible(draggedPlayer, droppedPlayer)){
            ColorDrawable newDrawable = new ColorDrawable(Functions.getColorPrincipalTeam());
            // An alpha of 153 out of 255 gives the highlight about 60% opacity.
            newDrawable.setAlpha(153);
            v.setBackground(newDrawable);
        }
    }

    /**
     * Swap rule: two players can trade places only when getPosicion returns the same value for
     * both.
     */
    private boolean isChangePossible(Jugador draggedPlayer, Jugador droppedPlayer) {
        return draggedPlayer.getPosicion() == droppedPlayer.getPosicion();
    }

    /**
     * Every view with the drag listener gets this call, so each one resets its own state when the
     * drag ends.
     */
    private void onDragEnded(View v, DragEvent event) {
        isDragging = false;
        DragInfo draggedTag = (DragInfo) event.getLocalState();
        if(draggedTag == null || v == null) return;
        DragInfo droppedTag = (DragInfo) v.getTag();
        Jugador draggedPlayer = draggedTag.getPlayer();
        Jugador droppedPlayer = droppedTag.getPlayer();
        // The reset is posted so it runs after the framework has finished dispatching the end
        // event.
        v.post(() -> {
            hidePlayerInfoButton();
            // The view that started the drag is shown again, together with the frame child it
            // contains if there is one.
            if(draggedPlayer.getId() == droppedPlayer.getId()){
                View imgVw = draggedTag.getView().findViewById(R.id.item_jugador_bench_frame_jugador);
                if(imgVw != null) imgVw.post(() -> imgVw.setVisibility(View.VISIBLE));
                v.setVisibility(View.VISIBLE);
            } else {
                v.setAlpha(1);
                v.setBackground(null);
                setAnimacionBaile(v, false);
            }
            // Brings back the save button that onDragStarted hid, if editing mode is on.
            renderEditingMode();
        });
    }

    private void renderEditingMode() {
        if(isEditing){
            viewHolder.tvSave.setVisibility(View.VISIBLE);
        } else viewHolder.tvSave.setVisibility(View.GONE);
    }

    /**
     * With animate true the view wobbles without end, rotating between 0 and 3 degrees around its
     * centre; with false any running animation is cleared.
     */
    private void setAnimacionBaile(View targetView, boolean animate) {
        if(animate) {
            Animation animacion = new RotateAnimation(0,3,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            // A random offset of up to 20 ms keeps the wobbling views out of step with each other.
            animacion.setStartOffset((long)(Math.random()*20));
            animacion.setDuration(100);
            animacion.setRepeatCount(RotateAnimation.INFINITE);
            animacion.setRepeatMode(Animation.REVERSE);
            animacion.setInterpolator(new LinearInterpolator());
            targetView.startAnimation(animacion);
        } else {
            targetView.clearAnimation();
        }
    }

    /**
     * Slides the player-info drop target in from the top-right corner, offset by its own width and
     * height, to zero translation.
     */
    private void showPlayerInfoButton() {
        final View viewToAnimate = viewHolder.ivPlayerInfo;
        SimpleAnimation transX = new SimpleAnimation().newAnimation(viewToAnimate, "translationXY",
                viewToAnimate.getWidth(), 0, -viewToAnimate.getHeight(), 0);
        transX.setDuration(FOLD_DURATION);
        transX.start();
    }

    /**
     * Reverse of showPlayerInfoButton, moving the icon back off by its own width and height.
     */
    private void hidePlayerInfoButton() {
        final View viewToAnimate = viewHolder.ivPlayerInfo;
        SimpleAnimation transX = new SimpleAnimation().newAnimation(viewToAnimate, "translationXY",
                0, viewToAnimate.getWidth(), 0, -viewToAnimate.getHeight());
        transX.setDuration(FOLD_DURATION);
        transX.start();
    }

    /**
     * Clears the highlight that onDragEntered set on a bench player slot, using the same player
     * and bench checks without the position check.
     */
    private void onDragExited(View v, DragEvent event) {
        DragInfo draggedTag = (DragInfo) event.getLocalState();
        if(draggedTag == null) return ;
        DragInfo droppedTag = (DragInfo) v.getTag();
        Jugador draggedPlayer = draggedTag.getPlayer();
        Jugador droppedPlayer = droppedTag.getPlayer();
        if(draggedPlayer.getId() != droppedPlayer.getId()
                && droppedPlayer.isNoConvocado()){
            v.setBackground(null);
        }
    }

    /**
     * Runs on every registered view as a drag begins, and marks each view as the source, a valid
     * swap target, or a view that cannot accept the player.
     */
    private void onDragStarted(View v, DragEvent event) {
        isDragging = true;
        DragInfo draggedTag = (DragInfo) event.getLocalState();
        DragInfo droppedTag = (DragInfo) v.getTag();
        if(draggedTag == null || droppedTag == null) return;
        Jugador draggedPlayer = draggedTag.getPlayer();
        Jugador droppedPlayer = droppedTag.getPlayer();
        // The source view is hidden, so only the drag shadow shows the player being moved.
        if(draggedPlayer.getId() == droppedPlayer.getId()){
            v.setVisibility(View.INVISIBLE);
        }
        // The save button is hidden during the drag and restored by renderEditingMode when the
        // drag ends.
        viewHolder.tvSave.setVisibility(View.GONE);
        showPlayerInfoButton();
        // The bench folds away as a drag begins; the user can reopen it by dragging over the
        // title.
        if(isBenchOpen) closeBench(FOLD_DURATION);

        // The source keeps its look, and valid targets with the same position start to wobble.
        if(draggedPlayer.getId() == droppedPlayer.getId()
                || isChangePossible(draggedPlayer, droppedPlayer)){
            if(draggedPlayer.getId() != droppedPlayer.getId()) setAnimacionBaile(v, true);
        } else {
            // Views that cannot take the player are dimmed to half alpha: bench player views fade
            // over FOLD_DURATION, others change at once.
            if(isBenchOpen || droppedPlayer.isNoConvocado()){
                final ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), .5f);
                alpha.setDuration(FOLD_DURATION);
                alpha.start();
            } else {
                v.setAlpha(.5f);
            }
        }
    }

    /**
     * Completes a swap only when the drop target holds a different player with the same position;
     * any other drop leaves the roster unchanged.
     */
    private void onDragDrop(View target, DragEvent event) {
        DragInfo draggedTag = (DragInfo) event.getLocalState();
        if(draggedTag == null) return ;
        DragInfo droppedTag = (DragInfo) target.getTag();
        Jugador draggedPlayer = draggedTag.getPlayer();
        Jugador droppedPlayer = droppedTag.getPlayer();
        if(draggedPlayer.getId() != droppedPlayer.getId() && isChangePossible(draggedPlayer, droppedPlayer)) {
            // The source view is shown again here because the rebinding below reuses it for the
            // other player.
            draggedTag.getView().setVisibility(View.VISIBLE);
            if(isBenchOpen) closeBench(FOLD_DURATION);
            swapPlayers(draggedPlayer, droppedPlayer, draggedTag.getView(), target);
            setEditingModeEnabled();
            renderHeaderTeamValue();
        }
    }

    /**
     * Updates the roster first, then binds each player into the other's view, so the field matches
     * the model.
     */
    private void swapPlayers(Jugador draggedPlayer, Jugador droppedPlayer, View draggedView, View droppedView) {
        lineUpRoster.swapPlayers(draggedPlayer, droppedPlayer);
        loadPlayer(draggedPlayer, new PlayerViewHolder(droppedView));
        loadPlayer(droppedPlayer, new PlayerViewHolder(draggedView));
    }

    /**
     * Rebuilds the bench from scratch and sets up swipe gestures on the background: a swipe up
     * opens the bench and a swipe down closes it.
     */
    private void loadNotLinedUp() {
        // Swipes are ignored during a drag or a running fold, so a drag gesture never toggles the
        // bench.
        viewHolder.flBackgroundContainer.setOnTouchListener(new SimpleSwipeListener(){
            @Override
            public void onDownSwipe() {
                if(isDragging) return;
                synchronized (FieldHelper.this) {
                    if(isBenchOpenningOrClosing) return;
                }
                if(isBenchOpen) closeBench(FOLD_DURATION);
                super.onDownSwipe();
            }

            @Override
            public void onUpSwipe() {
                if(isDragging) return;
                synchronized (FieldHelper.this) {
                    if(isBenchOpenningOrClosing) return;
                }
                if(!isBenchOpen) openBench();
                super.onUpSwipe();
            }
        });
        // Old pages are removed first, so drawing a roster again does not duplicate bench items.
        viewHolder.llBenchScrollContainer.removeAllViews();
        final Context context = viewHolder.llBenchScrollContainer.getContext();
        FlowLayout containerFlowLayout = null;
        List<Jugador> jugadores = lineUpRoster.getNotLinedUpAsArray();
        int playerIndex = 0;
        // Bench players are laid out in pages of nine
        for (Jugador jugador : jugadores) {
            if(this.isOffensiveLine != jugador.isOffensivePosition()) continue;
            // playerIndex goes back to 0 after each full page, so a new FlowLayout is created only
            // at the start of a page.
            if(playerIndex % 9 == 0) containerFlowLayout = new FlowLayout(context);
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            View view = Layer.inflar(context, R.layout.item_player_lineup, relativeLayout, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    context.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_width),
                    context.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_height));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayout.addView(view, layoutParams);
            // Each cell is a third of the frame width, so a page of nine fills three rows of
            // three.
            int width = MainActivity.getFrame_width()/3;
            //noinspection ConstantConditions
            containerFlowLayout.addView(relativeLayout, new ViewGroup.LayoutParams(width, -2));
            loadPlayer(jugador, new PlayerViewHolder(view));
            // The ninth player, at index 8, closes the page: it is added at full frame width and
            // the counter resets.
            if(playerIndex == 8) {
                viewHolder.llBenchScrollContainer.addView(containerFlowLayout, new LinearLayout.LayoutParams(
                        MainActivity.getFrame_width(), ViewGroup.LayoutParams.MATCH_PARENT));
                playerIndex = 0;
            } else playerIndex++;
        }
        // A partly filled last page is added here; for example 11 bench players give one page of
        // nine and one of two, and zero players add no page.
        if(playerIndex> 0) viewHolder.llBenchScrollContainer.addView(containerFlowLayout, new LinearLayout.LayoutParams(
                MainActivity.getFrame_width(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called after a successful drop; it shows the save button and notifies the presenter.
     */
    void setEditingModeEnabled() {
        isEditing = true;
        renderEditingMode();
        presenter.onEditingModeChanged();
    }

    /**
     * Hides the save button and notifies the presenter that editing mode has changed.
     */
    void setEditingModeDisabled() {
        isEditing = false;
        renderEditingMode();
        presenter.onEditingModeChanged();
    }

    boolean isEditingMode() {
        return isEditing;
    }
}
