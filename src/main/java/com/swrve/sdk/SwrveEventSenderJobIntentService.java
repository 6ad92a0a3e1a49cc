/*
 * Moves batches of event strings to a background job. enqueue packs the user id and events into
 * intent extras under "userId" and "swrve_wakeful_events" and queues them under one fixed job id.
 * onHandleWork passes those extras to an EventSenderWorker built from the shared component
 * instance.
 */
package com.swrve.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.SwrveJobIntentService;

import java.util.ArrayList;

public class SwrveEventSenderJobIntentService extends SwrveJobIntentService {
  private static final int jobId = ResourceIds.swrve_event_sender_job_id;

  static void enqueue(Context context, String userId, ArrayList<String> bundledEvents) {
    Intent workIntent = new Intent();
    workIntent.putExtra("userId", userId);
    workIntent.putStringArrayListExtra("swrve_wakeful_events", bundledEvents);
    enqueueWork(context, SwrveEventSenderJobIntentService.class, jobId, workIntent);
  }

  @Override
  public void onHandleWork(final Intent intent) {
    final Bundle extras = intent.getExtras();
    try {
      // If the shared instance is not a SwrveSender, the cast throws ClassCastException. The catch
      // below logs it together with the extras instead of letting it propagate.
      final SwrveSender sender = (SwrveSender) ComponentFactory.getInstance();
      EventSenderWorker eventWorker = new EventSenderWorker(sender, getApplicationContext());
      eventWorker.sendEvents(extras);
    } catch (Exception exp) {
      SwrveLogger.e("SwrveEventSenderJobIntentService exception (extras: %s): ", exp, extras);
    }
  }
}
