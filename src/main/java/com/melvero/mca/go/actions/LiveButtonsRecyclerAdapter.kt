/*
 * Builds the row of action buttons on a live program's detail screen. It picks the actions from
 * the channel mode, airing state, recording status and cast session, then binds each one to a
 * ButtonLayout with a label and a click listener. updateModel rebuilds the action list and reports
 * its size to an UpdateButtonListener. For programs airing now it asks StartOverEnabledImpl with
 * two handler objects, and setOnNowActions appends the on-now actions. The bound subscription and
 * rec buttons are kept in fields so they can be relabelled when bound, and updatePVRInfo rebinds
 * every item after the recording status changes.
 */
package com.melvero.mca.go.actions

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.flexbox.FlexboxLayoutManager
import com.melvero.mca.go.actions.listeners.LiveScheduleListener
import com.melvero.mca.go.actions.listeners.SelectLiveButtonListener
import com.melvero.mca.go.actions.listeners.UpdateButtonListener
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.detail.enums.RecStatus
import com.melvero.mca.go.playback.StartOverEnabledImpl
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.MediaType

import ec.movistar.go.R

internal class LiveButtonsRecyclerAdapter
/**
 * Constructor of the adapter.
 *
 * @param context Context to get the different resources.
 * @param selectListener Listener for the different actions.
 */
(
		context: Context,
		val selectListener: SelectLiveButtonListener,
		private val statusListener: LiveScheduleListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
	// The application context is used for string lookups and StartOverEnabledImpl, while the
	// inflater above is built from the context passed in.
	private val context: Context = context.applicationContext
	// Order matters: an index here is the adapter position, and position 0 may become the primary
	// button.
	private var actions: MutableList<ButtonAction> = ArrayList()
	private var subscriptionButton: ButtonLayout? = null
	// Set only when a REC item is bound and cleared by updateModel, so it can be null or point to
	// a button from an earlier bind.
	@JvmField
	var recButton: ButtonLayout? = null
	private val margin: Int
	private val isTablet: Boolean
	// Assigned only for non-subscribed channels with a non-empty list, otherwise it keeps its
	// previous value.
	private var subscriptions: List<ItaasSubscription>? = null
	private var recStatus: RecStatus? = null

	init {
		// Only setMargin uses this margin, and only on tablets.
		margin = context.resources.getDimensionPixelOffset(R.dimen.padding_button_detail)
		isTablet = DeviceUtils.isTablet(context)
	}

	companion object {
		private val TAG = LiveButtonsRecyclerAdapter::class.java.simpleName

		/**
		 * Pending states return false, so PENDING_REC or PENDING_CANCEL adds no REC action, and
		 * REC or CANCEL does.
		 */
		private fun isRecOrCancel(recStatus: RecStatus?): Boolean = recStatus == RecStatus.REC || recStatus == RecStatus.CANCEL
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder: ButtonViewHolder
		if (viewType == 1) {
			// Inflated without a parent, so the root's layout attributes are not applied here;
			// setMargin supplies layout params on tablets.
			val itemView = layoutInflater.inflate(R.layout.item_detail_subscription_button, null, false)
			holder = SubscriptionButtonViewHolder(itemView)
		} else {
			val itemView = layoutInflater.inflate(R.layout.item_detail_button, null, false) as View
			holder = ButtonViewHolder(itemView)
		}
		return holder
	}


	// Example: actions [SUBSCRIPTION, SHARE] give types 1 and 0, so onCreateViewHolder builds a
	// SubscriptionButtonViewHolder for position 0.
	override fun getItemViewType(position: Int): Int = if (actions[position] == ButtonAction.SUBSCRIPTION) 1 else 0

	override fun getItemCount(): Int = actions.size


	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is SubscriptionButtonViewHolder) {
			bindActionButton(holder, position)
		} else if (holder is ButtonViewHolder) {
			bindActionButton(holder, position)
		}
	}

	private fun bindActionButton(holder: ButtonViewHolder, position: Int) {
		val action = actions[position]
		when (action) {
			ButtonAction.SUBSCRIPTION -> {
				// The field keeps the last subscription button bound, and updateSubscriptionButton
				// works on it.
				subscriptionButton = holder.button
				updateSubscriptionButton()
				subscriptionButton!!.setOnClickListener(SubscribeClickListener(this))
			}
			ButtonAction.RESTART -> {
				// While a cast session is active, the label switches to the cast variant.
				if (CastManager.peekInstance()?.let { it.isSessionActive } == true)
					holder.button.setText(R.string.restart_in_cc)
				else
					holder.button.setText(R.string.restart)
				holder.button.setOnClickListener(RestartClickListener(this))
			}
			ButtonAction.REC -> {
				holder.button.setOnClickListener(RecClickListener(this))
				recButton = holder.button
				updateRecButton()
			}
			ButtonAction.PLAY_CHANNEL -> {
				if (CastManager.peekInstance()?.let { it.isSessionActive } == true)
					holder.button.setTextAndImageResource(R.string.play_channel_in_cc, R.drawable.ic_detail_play)
				else
					holder.button.setTextAndImageResource(R.string.play_channel, R.drawable.ic_detail_play)
				holder.button.setOnClickListener(PlayChannelClickListener(this))
			}
			ButtonAction.PLAY_LIVE -> {
				if (CastManager.peekInstance()?.let { it.isSessionActive } == true)
					holder.button.setTextAndImageResource(R.string.play_live_in_cc, R.drawable.ic_detail_play)
				else
					holder.button.setTextAndImageResource(R.string.play_live, R.drawable.ic_detail_play)
				holder.button.setOnClickListener(PlayLiveClickListener(this))
			}

			ButtonAction.SHARE ->{
				holder.button.setTextAndImageResource(R.string.share, R.drawable.ic_share_white_24dp)
				holder.button.setOnClickListener(ShareClickListener(this))
			}

			else -> {}
		}

		// Define the primary button: only the first one, when its action is a primary action.
		val buttonLayout = holder.button
		// Example: [PLAY_LIVE, REC, SHARE] makes position 0 primary, while [SHARE] or [REC, SHARE]
		// leaves every button non-primary.
		if (position == 0 && ButtonActionCompanion.isPrimaryAction(action)) {
			buttonLayout.setPrimaryButton(true)
		} else {
			buttonLayout.setPrimaryButton(false)
		}
		// Recycled buttons are always re-enabled on bind.
		buttonLayout.isEnabled = true

		setMargin(holder.button)
	}

	private fun updateSubscriptionButton() {
		// With no subscriptions the button is hidden, with one the title is formatted into the
		// label, and with two or more a generic label is shown.
		val subscribedSize = subscriptions?.size ?: 0
		if (subscribedSize == 0) {
			subscriptionButton.gone()
		} else {
			if (subscribedSize == 1) {
				val name = subscriptions?.get(0)?.title
				val itemName = context.getString(R.string.subscribe_to, name)
				subscriptionButton?.setTextAndImageResource(itemName, 0)
			} else {
				subscriptionButton?.setTextAndImageResource(R.string.subscribe, 0)
			}
		}
	}

	fun updatePVRInfo(recStatus: RecStatus) {
		this.recStatus = recStatus
		// The action list is not rebuilt, so a REC item appears only if the status at the last
		// updateModel allowed it. This call only relabels that item through updateRecButton during
		// the rebind.
		notifyDataSetChanged()
	}

	private fun updateRecButton() {
		recButton?.let {
			// Keep the current width while the text changes.
			val width = it.measuredWidth
			// Pins the current measured width so the button keeps its size while its text changes.
			if (width >= 0 && it.layoutParams != null) {
				it.layoutParams?.width = width
			}

			// A status outside the four listed leaves the button reset with no new text.
			it.reset()
			when (recStatus) {
				RecStatus.REC ->
					it.setText(R.string.detail_button_rec)

				RecStatus.PENDING_REC ->
					it.setText(R.string.detail_button_rec_pending)

				RecStatus.CANCEL ->
					it.setText(R.string.detail_button_cancel)

				RecStatus.PENDING_CANCEL ->
					it.setText(R.string.detail_button_cancel_pending)

				else -> {
				}
			}

			it.visible()
		}
	}

	fun updateModel(schedule: LiveSchedule, channel: LiveChannel, subscriptions: List<ItaasSubscription>?, recStatus: RecStatus, updateButtonListener: UpdateButtonListener) {
		var isOnNow: Boolean

		// Clearing the list and the rec reference first means stale actions or buttons are never
		// reused.
		actions.clear()
		recButton = null

		this.recStatus = recStatus

		// A null mode, or any mode not listed here, falls through to the airing-state logic below.
		if (channel.mode != null) {

			when(channel.mode) {

				LiveChannel.LiveChannelMode.SUBSCRIBED_NON_PLAYABLE -> {

					// Both early-return branches end with SHARE, skip the airing-state logic and
					// notify on their own.
					if (isRecOrCancel(recStatus)) {
						actions.add(ButtonAction.REC)
					}
					actions.add(ButtonAction.SHARE)
					notifyDataSetChanged()
					updateButtonListener.onButtonCountChanged(actions.size)
					return
				}

				LiveChannel.LiveChannelMode.NON_SUBSCRIBED -> {


					if (subscriptions?.isNotEmpty() == true) {
						actions.add(ButtonAction.SUBSCRIPTION)
						this.subscriptions = subscriptions
					}
					actions.add(ButtonAction.SHARE)
					notifyDataSetChanged()
					updateButtonListener.onButtonCountChanged(actions.size)
					return
				}
				else -> {}

			}
		}

		val recOrCancel = isRecOrCancel(recStatus)

		// Add actions depending on the airing state.
		when (LiveSchedule.getAiringState(schedule)) {


			LiveSchedule.LiveProgramAiringState.ON_NOW -> {

				// Adds no actions itself and passes the rec flag on to the two handler objects.
				StartOverEnabledImpl(context).isStartOverEnabled(channel, ServiceEnabledHandler(this, schedule, channel, recOrCancel),
						ScheduleDisableAction(this, schedule, channel, recOrCancel))
			}

			LiveSchedule.LiveProgramAiringState.UPCOMING -> {
				val manager = CastManager.peekInstance()
				isOnNow = channel.isPlayback("306")
				// There are three cast cases. If the channel is already playing on the cast
				// device, no play button is shown. If a session is active but not playing it, play
				// is shown only when the playback check passes. With no session, play is always
				// shown.
				if (manager != null && manager.isPlayingMedia(schedule.channelId, MediaType.UNKNOWN)) {
					statusListener.onScheduleUpdate(schedule, isOnNow, true, true)
				} else if (manager != null && manager.isSessionActive) {
					if (isOnNow) {
						actions.add(ButtonAction.PLAY_CHANNEL)
					}
					statusListener.onScheduleUpdate(schedule, isOnNow, true, false)
				} else {
					actions.add(ButtonAction.PLAY_CHANNEL)
					statusListener.onScheduleUpdate(schedule, isOnNow, false, false)
				}
				if (recOrCancel) {
					actions.add(ButtonAction.REC)
				}
				actions.add(ButtonAction.SHARE)
			}
			// A program that has just aired only offers sharing, and any other airing state adds
			// nothing.
			LiveSchedule.LiveProgramAiringState.JUST_AIRED -> {
				actions.add(ButtonAction.SHARE)
			}
			else -> {}

		}

		// Notify change.
		notifyDataSetChanged()

		// Reports the final count after notifyDataSetChanged.
		updateButtonListener.onButtonCountChanged(actions.size)
	}

	private fun setMargin(view: View) {
		if (isTablet) {

			// Existing params are cast to Flexbox params, and a view with params of another type
			// throws. A view without params gets new wrap-content ones.
			val params = (if (view.layoutParams != null) view.layoutParams as FlexboxLayoutManager.LayoutParams else null)
					?: FlexboxLayoutManager.LayoutParams(FlexboxLayoutManager.LayoutParams.WRAP_CONTENT, FlexboxLayoutManager.LayoutParams.WRAP_CONTENT)
			params.topMargin = margin
			params.rightMargin = margin
			view.layoutParams = params
		}
	}

	// Adds the actions of a program that is on now; restart is only offered when it is not already cast.
	internal fun setOnNowActions(liveSchedule: LiveSchedule, liveChannel: LiveChannel?, withRec: Boolean, withRestart: Boolean) {
		// Nothing is notified here, so the new actions appear on the next notifyDataSetChanged.
		// Entries are appended in the order PLAY_LIVE, RESTART, REC, SHARE.
		val manager = CastManager.peekInstance()
		val isPlayback = liveChannel != null && liveChannel.isPlayback("306")
		val isPlayingMedia = if (manager != null) manager.isPlayingMedia(liveSchedule.channelId, MediaType.UNKNOWN) else false
		if (isPlayingMedia) {
			statusListener.onScheduleUpdate(liveSchedule, isPlayback, true, true)
		} else if (manager != null && manager.isSessionActive) {
			if (isPlayback) {
				actions.add(ButtonAction.PLAY_LIVE)
			}
			statusListener.onScheduleUpdate(liveSchedule, isPlayback, true, false)
		} else {
			actions.add(ButtonAction.PLAY_LIVE)
			statusListener.onScheduleUpdate(liveSchedule, isPlayback, false, false)
		}
		// Example: with withRestart true and this channel already playing on the cast device,
		// RESTART is left out.
		if (withRestart && !isPlayingMedia) {
			actions.add(ButtonAction.RESTART)
		}
		if (withRec) {
			actions.add(ButtonAction.REC)
		}
		actions.add(ButtonAction.SHARE)
	}

	// The item view must be a ButtonLayout, or the cast below throws.
	private open inner class ButtonViewHolder
	/**
	 * Constructor of the holder.
	 *
	 * @param itemView View of the holder. It is a [ButtonLayout].
	 */
	internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Gets the button in the view holder.
		 *
		 * @return Holder button.
		 */
		var button: ButtonLayout = itemView as ButtonLayout
	}

	// Subclassed only so binding can tell subscription holders apart, and it adds no members.
	private inner class SubscriptionButtonViewHolder internal constructor(itemView: View) : ButtonViewHolder(itemView)



}
