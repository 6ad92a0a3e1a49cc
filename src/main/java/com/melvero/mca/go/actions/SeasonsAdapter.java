/*
 * Adapts a list of seasons for a spinner. Each row is labelled with its season number, and the
 * season ids serve as item ids, which getSeasonById maps back to a season.
 */
package com.melvero.mca.go.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;

import java.util.ArrayList;

import ec.movistar.go.R;

/**
 * The seasons of a series, for the season spinner of its detail page.
 */
public class SeasonsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ItaasSeason> seasons;
    public int selectedPosition;

    public SeasonsAdapter(final Context context, final ArrayList<ItaasSeason> seasons) {
        this.context = context;
        this.seasons = seasons;
    }

    /** The season with the id; null if the series has none. */
    public ItaasSeason getSeasonById(final long id) {
        // Linear scan in list order; with duplicate ids the first match wins.
        for (ItaasSeason season : seasons) {
            if (season.id == id) return season;
        }
        return null;
    }

    @Override
    public int getCount() {
        // An empty list gives an empty spinner.
        return seasons.size();
    }

    @Override
    public ItaasSeason getItem(final int position) {
        return seasons.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Returns the season id, not the position, so a selected item id can be passed straight to
        // getSeasonById.
        return seasons.get(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The season number is passed as the format argument of the season_title string.
        view.setText(context.getString(R.string.season_title, seasons.get(position).seasonNumber));
        return view;
    }
}
