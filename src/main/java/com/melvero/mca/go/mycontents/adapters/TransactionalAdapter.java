/*
 * Shows the user's rented items in a RecyclerView. updateModel keeps only items whose expiration
 * date is still in the future and stores resume data keyed by item id. onBindViewHolder then fills
 * each TransactionalViewHolder with cover, title lines chosen by movie type, catch-up icon, rental
 * time, genre, a remaining-time label and resume progress. Sizes and compactLayout are static
 * fields shared by every instance: the constructor sets the sizes TransactionalViewHolder reads at
 * creation, and compactLayout stays false until updateLayoutMode runs.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.RentedItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.MovieType;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionalAdapter extends RecyclerView.Adapter {

	private static final String logTag = "ab";
	
	// Layout
	static int coverWidth;
	/**
	 * Package-private so TransactionalViewHolder can size its views; each new adapter overwrites
	 * these values for all instances.
	 */
	static int coverHeight;
	static int expirationWidth;
	private static int progressWidth;
	private static int progressWidthCompact;
	protected static boolean compactLayout;

	// Data
	public ArrayList<RentedItem> items = new ArrayList<RentedItem>();
	/**
	 * Keyed by item id. When it is null or empty, every row hides its resume layout.
	 */
	private LongSparseArray<ResumeData> resumeData;

	// Handlers
	public AdapterView.OnItemClickListener itemClickListener;
	private final LayoutInflater inflater;


	public TransactionalAdapter(Context context, int coverWidth, int coverHeight) {
		TransactionalAdapter.coverWidth = coverWidth;
		TransactionalAdapter.coverHeight = coverHeight;
		// Thirty-five percent of screen width, truncated: a 1080 px wide screen gives 378.
		TransactionalAdapter.expirationWidth = (int)(DeviceUtils.getScreenWidth(context)*0.35);
		// A 1080 px wide screen gives 129.6, stored as 129; the next field applies the same twelve
		// percent to the screen height.
		TransactionalAdapter.progressWidth = (int)(DeviceUtils.getScreenWidth(context)*0.12);
		TransactionalAdapter.progressWidthCompact = (int)(DeviceUtils.getScreenHeight(context)*0.12);

		inflater = LayoutInflater.from(context);
	}
	
	public static void updateLayoutMode(Context context) {
		compactLayout = DeviceUtils.isCompactLayout(context);
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public final void updateModel(List<RentedItem> transactionals, LongSparseArray<ResumeData> resumeData) {
		// Null or empty input leaves the current items and resume data untouched and sends no
		// change notice, so the list cannot be emptied through this method.
		if(transactionals != null && !transactionals.isEmpty()){
			// Recreated when a caller has set the public field to null.
			if(items == null){
				items = new ArrayList<RentedItem>();
			}
			if(!items.isEmpty()) {
				items.clear();
			}

			// Stored even when null; binding checks it before use.
			this.resumeData = resumeData;

			// Keep only rentals that have not expired yet
			List<RentedItem> itemsAux = new ArrayList<RentedItem>();
			for (RentedItem t : transactionals) {
				// The test is strictly greater, so an item expiring at exactly the current
				// timestamp is dropped.
				if (t.getExpirationDate() > TimeUtils.currentTimestamp()) {
					itemsAux.add(t);
				}
			}
			items.addAll(itemsAux);
			// A full refresh is sent because the whole list has been replaced.
			notifyDataSetChanged();
			String message = "[updateModel]: SIZE[" + items.size() + "] " +
					"mTransactionalList[" + items + "]";
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = this.inflater.inflate(R.layout.item_mytv_transactional, parent, false);
		final RecyclerView.ViewHolder holder = new TransactionalViewHolder(view, this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final TransactionalViewHolder transactionalHolder = (TransactionalViewHolder)holder;
		final RentedItem item = items.get(position);
		// A null item is treated as UNKNOWN, which takes the plain-title branch below.
		final MovieType type = (item != null)?item.getMovieType():MovieType.UNKNOWN;
	
		transactionalHolder.coverImage.loadCover((CoverItem) item, coverWidth, coverHeight);
		
		// Episodes show the series name plus an episode subtitle, seasons show the series name
		// only, and everything else shows the title in up to two lines. Line settings change only
		// in wide layout; compact layout leaves them as the view already has them.
		if (type == MovieType.EPISODE){
			if (!compactLayout) {
				transactionalHolder.titleText.setSingleLine(true);	
			}
			transactionalHolder.titleText.setSerieNameText(item);
			transactionalHolder.subtitleText.setEpisodeText(item);
			transactionalHolder.subtitleText.setVisibility(View.VISIBLE);
		} else if (type == MovieType.SEASON){
			if (!compactLayout) {
				transactionalHolder.titleText.setSingleLine(true);
			}
			transactionalHolder.titleText.setSerieNameText(item);
			transactionalHolder.subtitleText.setVisibility(View.GONE);
		}
		else{
			if (!compactLayout) {
				transactionalHolder.titleText.setSingleLine(false);
				transactionalHolder.titleText.setMaxLines(2);
			}
			transactionalHolder.titleText.setTitleText(item);
			transactionalHolder.subtitleText.setVisibility(View.GONE);
		}

		// Visibility is set in both branches because holders are reused across items.
		if (item.getCommercializationType() == CommercializationType.EXTERNAL_CATCHUP) {
			transactionalHolder.catchupIcon.setVisibility(View.VISIBLE);
		} else {
			transactionalHolder.catchupIcon.setVisibility(View.GONE);
		}

		transactionalHolder.timeText.setRentedAt(item, compactLayout);
		
		// Series types show a fixed series label in wide layout and hide the genre view in compact
		// layout. Other types show the genre text in both layouts.
		if (type == MovieType.EPISODE || type == MovieType.SEASON){
			if (compactLayout) {
				transactionalHolder.genreText.setVisibility(View.GONE);
			}
			else{
				transactionalHolder.genreText.setText(R.string.genre_serie);
				transactionalHolder.genreText.setVisibility(View.VISIBLE);
			}
		}
		else{
			transactionalHolder.genreText.setGenreText(item, 1);
			transactionalHolder.genreText.setVisibility(View.VISIBLE);
		}
		
		// Expiration date
		final DecoratorTextView expirationView = transactionalHolder.expirationText;

		if (item == null){
			expirationView.setVisibility(View.INVISIBLE);
		} else {

			// Remaining time is in whole minutes and integer division truncates, so 119 s left
			// shows 1 minute. When the value is negative, the view is hidden.
			long minutes = (item.getExpirationDate() - TimeUtils.currentTimestamp() ) /60;

			if (minutes >= 0) {
				expirationView.setVisibility(View.VISIBLE);
				// Under an hour, minutes are shown directly, for example 45.
				if (minutes < 60) {
					expirationView.setText(expirationView.getContext().getResources().getString(R.string.on_now_transactional_expiration) + " " + minutes
							+ " " + expirationView.getContext().getResources().getString(R.string.mins));
				} else {
					// Integer division truncates: 150 minutes gives 2 hours.
					long hours = minutes/60;
					// Up to and including 48 hours, the label shows hours: 2880 minutes gives 48.
					if (hours <= 48) {

						expirationView.setText(expirationView.getContext().getResources().getString(R.string.on_now_transactional_expiration) + " " + hours
								+ " " + expirationView.getContext().getResources().getString(R.string.hours));
					} else if (48 < hours && hours < 60) {
						// Any value from 49 through 59 hours reads as 2 days; for example, 3000
						// minutes is 50 hours.
						expirationView.setText(expirationView.getContext().getResources().getString(R.string.on_now_transactional_expiration)  + " " + 2
								+ " " + expirationView.getContext().getResources().getString(R.string.days));
					} else {
						// At 60 hours or more, the formatted expiration date replaces a
						// remaining-time count.
						expirationView.setText(TextFormatter.format(
								expirationView.getContext().getResources().getString(R.string.transactional_expiration_date),
								DeviceUtils.formatDate(item.getExpirationDate())
						));
					}
				}
			} else {
				// A negative value means the item expired after updateModel filtered it.
				expirationView.setVisibility(View.INVISIBLE);
			}
		}

		if (resumeData != null && resumeData.size() != 0) {
			// Items with no entry get a null resume, which is still passed to setResume. Compact
			// layout uses the width-based bar size and wide layout uses the height-based one.
			final ResumeData myResume = resumeData.get(item.getId());

			if(compactLayout) {
				transactionalHolder.resumeLayout.setProgressBarWidth(progressWidth);
			}
			else {
				transactionalHolder.resumeLayout.setProgressBarWidth(TransactionalAdapter.progressWidthCompact);
			}
			transactionalHolder.resumeLayout.setResume(item, myResume);
		} else {
			// The resume bar is hidden when there is no resume map or the map is empty.
			transactionalHolder.resumeLayout.setVisibility(View.INVISIBLE);
		}
	}
}
