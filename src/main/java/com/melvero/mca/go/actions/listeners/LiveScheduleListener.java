package com.melvero.mca.go.actions.listeners;

import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * Notifies live schedule updates.
 */
public interface LiveScheduleListener {

    /**
     * Notifies of a new programming schedule.
     * @param schedule Live schedule.
     */
    public void onScheduleUpdate(LiveSchedule schedule, boolean cpvrEnabled, boolean repeatedChannel, boolean repeatedMaxRecord);

}
