/*
 * Each method wraps its arguments in one event and posts it on the default EventBus; opening the
 * page is left to whichever subscriber handles that event type. No state is kept between calls.
 * The recording overload first builds a LiveSchedule from the recording, so a recording opens
 * through the same live-detail event as a programme.
 */
package com.melvero.mca.go.eventbus.dispatchers

import android.content.Context
import com.melvero.mca.go.eventbus.events.L7DEvent
import com.melvero.mca.go.eventbus.events.LiveDetailEvent
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.eventbus.events.SubscriptionEvent
import com.melvero.mca.go.eventbus.events.VodEvent
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.interfaces.L7DItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.type.ProductType
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS the requests to open a content's detail page.
 */
object ContentTracker {

    @JvmStatic
    fun openLiveDetail(schedule: LiveSchedule, trackId: String?, uxReference: String?, eventType: AnalyticsEventType,
                       index: Int, contentType: AnalyticsContentType) {
        // The post goes to the default bus; if nothing subscribes to LiveDetailEvent, no page
        // opens.
        EventBus.getDefault().post(LiveDetailEvent(schedule, trackId, uxReference, eventType, index, contentType))
    }

    @JvmStatic
    fun openVoDDetail(item: VoDItem, trackId: String?, uxReference: String?, eventType: AnalyticsEventType,
                      index: Int, contentType: AnalyticsContentType) {
        EventBus.getDefault().post(VodEvent(item, trackId, uxReference, eventType, index, contentType))
    }

    /** Opens the detail of a product known only by its id and type. */
    @JvmStatic
    fun trackVodDetailById(productId: Long, trackId: String?, productType: ProductType?, uxReference: String?,
                           eventType: AnalyticsEventType) {
        // The event carries only the id and an optional type, so its subscriber has to fetch the
        // product itself.
        EventBus.getDefault().post(ProductEvent(productId, productType, trackId, uxReference, eventType))
    }

    @JvmStatic
    fun track(item: L7DItem, trackId: String?, uxReference: String?, eventType: AnalyticsEventType,
              index: Int, contentType: AnalyticsContentType) {
        EventBus.getDefault().post(L7DEvent(item, trackId, uxReference, eventType, index, contentType))
    }

    /** Opens the detail of a recording's programme. */
    @JvmStatic
    fun track(context: Context?, recording: PVRRecordingSchedule, eventType: AnalyticsEventType) {
        // The programme id fills both id and epgProgramId, and pvrSchedule keeps the recording
        // attached to the built schedule.
        val schedule = LiveSchedule().apply {
            id = recording.programId
            epgProgramId = recording.programId
            channelId = recording.channelId
            startTime = recording.startTime
            endTime = recording.endTime
            name = recording.programName
            pvrSchedule = recording
        }
        // The index is -1 and the content type UNKNOWN, as the recording supplies neither.
        openLiveDetail(schedule, recording.trackId, recording.uxReference, eventType, -1, AnalyticsContentType.UNKNOWN)
    }

    /** Opens the detail page of the subscription. */
    @JvmStatic
    fun showSubscription(subscriptionId: Long) {
        EventBus.getDefault().post(SubscriptionEvent(subscriptionId))
    }
}
