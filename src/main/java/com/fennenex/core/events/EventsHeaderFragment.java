/*
 * Fragment base that turns on the events header by answering true to hasToShowEventsHeader.
 */
package com.fennenex.core.events;

import com.fennenex.commons.commonfragment.CommonFragment;

public class EventsHeaderFragment extends CommonFragment {
    @Override
    protected boolean hasToShowEventsHeader() {
        return true;
    }
}
