package com.melvero.mca.go.common.device;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;

import com.melvero.mca.go.epg.filters.ChannelCategoryItem;
import com.melvero.mca.go.epg.types.ChannelCategory;
import com.melvero.mca.go.thematic.adapters.ThematicAdapter;
import com.melvero.mca.go.thematic.models.ThematicItem;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilidad con métodos relacionados con el filtro temático.
 */
public final class ThematicHelper {

	/**
	 * Filled once when the class loads. Insertion order is the order anyone iterating this list
	 * sees.
	 */
	public static final ArrayList<ChannelCategory> categories = new ArrayList<>();

	static {
		categories.add(ChannelCategory.FILMS);
		categories.add(ChannelCategory.SERIES);
		categories.add(ChannelCategory.SPORTS);
		categories.add(ChannelCategory.TVSHOWS);
		categories.add(ChannelCategory.KIDS);
		categories.add(ChannelCategory.OTHERS);
	}

	/**
	 * Define el recyclerView para mostrar los filtros.
	 *
	 * @param recyclerView  Lista de filtros a posicionar.
	 * @param thematicAdapter  Adaptador a usar en el recyclerView.
	 * @param context  Contexto de ejecución.
	 */
	public static void setupRecyclerView(RecyclerView recyclerView, ThematicAdapter thematicAdapter, Context context) {
		// Requires the RecyclerView to still have an item animator; a null one would throw here.
		RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
		animator.setAddDuration(200);
		animator.setChangeDuration(200);
		animator.setMoveDuration(200);
		animator.setRemoveDuration(200);

		// The height is fixed below, so adapter changes do not need to resize the view.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(thematicAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		int height = context.getResources().getDimensionPixelSize(R.dimen.height_item_filterform);
		int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_item_filterform);
		// The height is set once from the current item count. For example, 6 items of 48px plus an
		// 8px margin give 336px. Later changes to the count do not resize it, and the view must
		// already have layout params.
		recyclerView.getLayoutParams().height = thematicAdapter.getItemCount() * (height + bottomMargin);
		recyclerView.setFocusable(false);
	}

	/**
	 * Convierte una lista de categorias en una lista de items temáticos.
	 *
	 * @param categories  Lista de categorías a convertir.
	 * @param context  Contexto de ejecución.
	 *
	 * @return  Lista de categorías como items temáticos.
	 */
	public static ArrayList<ThematicItem> categoriesToItems(final List<ChannelCategory> categories, final Context context) {
		ArrayList<ThematicItem> items = new ArrayList<>();

		// A null list throws; an empty list gives an empty result.
		for (ChannelCategory category : categories) {
			items.add(new ChannelCategoryItem(category, context));
		}

		return items;
	}

	/**
	 * Convierte una lista de canales en una lista de items temáticos.
	 *
	 * @return  Lista de canales como items temáticos.
	 */
	public static ArrayList<ThematicItem> channelsToItems(final List<ItaasChannel> channels) {
		ArrayList<ThematicItem> items = new ArrayList<>();

		for (ItaasChannel channel : channels) {
			// Every channel must be non-null; only title and id are kept.
			items.add(new ThematicItem(channel.title, channel.id));
		}

		return items;
	}
}
