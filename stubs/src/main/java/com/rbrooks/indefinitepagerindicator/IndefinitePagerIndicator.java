// Stand-in for IndefinitePagerIndicator of the pager indicator library
// (com.rbrooks:indefinitepagerindicator), which no registry serves here. Draws one dot per item of
// the attached RecyclerView, centred in a row; the dot of the item nearest the RecyclerView's
// centre is drawn larger and brighter.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library, which reads its own styled attributes and caps the visible dots at a set
 * count with fading edge dots, this stub ignores those attributes and draws one dot per adapter
 * item with no cap.
 */
public class IndefinitePagerIndicator extends View {

    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int SELECTED_DOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float selectedDotRadius;
    private final float dotSpacing;

    private RecyclerView recyclerView;
    private int selectedPosition;
    /** The dot count of the last measure; the width is measured again only when it changes. */
    private int measuredDotCount;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateSelection();
        }
    };

    private final OnLayoutChangeListener layoutChangeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateSelection();

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The attrs go only to View, so the library's radius, spacing and colour attributes have
        // no effect here; these sizes are always 3, 4.5 and 12 dp.
        dotRadius = 3f * density;
        selectedDotRadius = 4.5f * density;
        dotSpacing = 12f * density;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            // Every relayout (a new adapter, changed items) recounts the dots.
            recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        }
        selectedPosition = 0;
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        return recyclerView.getAdapter().getItemCount();
    }

    private void updateSelection() {
        if (recyclerView == null) {
            return;
        }
        boolean vertical = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
        float centre = vertical ? recyclerView.getHeight() / 2f : recyclerView.getWidth() / 2f;
        int nearest = RecyclerView.NO_POSITION;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCentre = vertical
                    ? (child.getTop() + child.getBottom()) / 2f
                    : (child.getLeft() + child.getRight()) / 2f;
            float distance = Math.abs(childCentre - centre);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && distance < nearestDistance) {
                nearestDistance = distance;
                nearest = position;
            }
        }
        if (nearest != RecyclerView.NO_POSITION) {
            selectedPosition = nearest;
        }
        if (getDotCount() != measuredDotCount) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        measuredDotCount = count;
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * dotSpacing + 2 * selectedDotRadius : 0));
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * selectedDotRadius);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        int selected = Math.min(selectedPosition, count - 1);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - (count - 1) * dotSpacing) / 2f;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(startX + i * dotSpacing, centreY, isSelected ? selectedDotRadius : dotRadius, paint);
        }
    }
}
