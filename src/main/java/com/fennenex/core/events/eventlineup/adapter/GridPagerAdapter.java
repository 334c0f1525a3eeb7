/*
 * Serves a fixed two-page ViewPager in which each page is a grid of ten lineup cells in two rows
 * of five. instantiateItem inflates and attaches a page and stores a holder for its cells under
 * the page position. destroyItem detaches the page and drops that holder. Callers reach a cell
 * through getViewHolder(page) and then getLineUpEventPlayersAdapterViewHolder(index), which works
 * only while that page is instantiated.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fennenex.nfl.R;

public class GridPagerAdapter extends PagerAdapter
{
    /**
     * Variables
     */
    private SparseArray<GridPagerAdapterViewHolder> pageViewHoldersMap;

    /**
     * Constructors
     */
    public GridPagerAdapter()
    {
        this.pageViewHoldersMap = new SparseArray<>();
    }

    /**
     * Overrides
     */
    @Override
    public int getCount()
    {
        // The page count is fixed at two whatever data is shown.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_events_lineup_viewpager, container, false);
        container.addView(v);
        // A page that is created again replaces the earlier holder stored for the same position.
        pageViewHoldersMap.put(position, new GridPagerAdapterViewHolder(v));
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
        pageViewHoldersMap.remove(position);
    }

    /**
     * Public Methods
     */
    public GridPagerAdapterViewHolder getViewHolder(int position)
    {
        // Returns null for a page that has not been instantiated or has been destroyed, so callers
        // must check the result before use.
        return pageViewHoldersMap.get(position);
    }

    /**
     * Classes
     */
    public class GridPagerAdapterViewHolder
    {
        /**
         * Variables
         */
        private LineUpEventPlayersAdapterViewHolder[] gridViewHolders;

        /**
         * Constructors
         */
        GridPagerAdapterViewHolder(View v)
        {
            // The index maps to a cell as row * 5 + column, counting from zero. Index 0 is row 1
            // column 1, and index 7 is row 2 column 3. Each cell wraps its included view in the
            // list row holder class.
            this.gridViewHolders = new LineUpEventPlayersAdapterViewHolder[10];

            //Row 1
            this.gridViewHolders[0] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r1_c1));
            this.gridViewHolders[1] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r1_c2));
            this.gridViewHolders[2] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r1_c3));
            this.gridViewHolders[3] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r1_c4));
            this.gridViewHolders[4] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r1_c5));
            //Row 2
            this.gridViewHolders[5] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r2_c1));
            this.gridViewHolders[6] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r2_c2));
            this.gridViewHolders[7] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r2_c3));
            this.gridViewHolders[8] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r2_c4));
            this.gridViewHolders[9] = new LineUpEventPlayersAdapterViewHolder(v.findViewById(R.id.item_player_event_lineup_r2_c5));
        }

        /**
         * Public Methods
         */
        public LineUpEventPlayersAdapterViewHolder getLineUpEventPlayersAdapterViewHolder(int position)
        {
            // position must be in 0..9. Any other value throws ArrayIndexOutOfBoundsException.
            return gridViewHolders[position];
        }
    }
}
