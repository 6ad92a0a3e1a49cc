/*
 * Loads images through Glide using one shared instance that must be created with init before
 * getInstance is called, which otherwise throws. Bitmap loads go into a BitmapLoadListener target
 * whose request wrapper is returned so that clear can later cancel it. File-only loads go through
 * a FileLoadListener and return nothing to clear.
 */
package com.melvero.mca.go.common.ui.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Cargador de imágenes a través de la librería Glide.
 */
public final class GlideImageLoader implements ImageLoader {

	private static final String LOG_TAG = ImageLoader.class.getSimpleName();
	public static ImageLoader instance;

	public static void init(Context context) {
		// Later init calls keep the first context, because the instance is never replaced once
		// set.
		if (instance == null) {
			instance = new GlideImageLoader(context);
		}
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			throw new IllegalStateException("It\u00b4s needed to initialize the ImageLoader properly before use it");
		}
		return instance;
	}

	// Contexto de ejecución.
	private Context context;

	/**
	 * Inicializa el contexto del cargador.
	 *
	 * @param context Contexto con el que cargar.
	 */
	private GlideImageLoader(Context context) {
		this.context = context;
	}

	@Override
	public void clear(ImageRequest imageRequest) {
		String logMessage = LOG_TAG + " clear " + imageRequest;
		// Works only with requests made by this loader, since the request is cast to
		// GlideImageRequest and its target is cleared.
		Glide.with(context).clear(((GlideImageRequest) imageRequest).target);
	}

	@Override
	public void load(String url, LoadCallback<BitmapDrawable> loadCallback) {
		load(url, loadCallback, null);
	}

	@Override
	public ImageRequest load(String url, LoadCallback<BitmapDrawable> loadCallback, LoadOptions options) {
		BitmapLoadListener bitmapLoadListener = new BitmapLoadListener(this, loadCallback);

		// The options must wrap a Glide RequestOptions object, which is cast when applied.
		if (options != null) {
			Glide.with(context)
			                    .load(url)
			                    .apply((com.bumptech.glide.request.RequestOptions) options.getOptions())
			                    .into(bitmapLoadListener);
		} else {
			Glide.with(context)
			                    .load(url)
			                    .into(bitmapLoadListener);
		}

		return new GlideImageRequest(bitmapLoadListener);
	}

	@Override
	public void loadOnly(String url, LoadCallback<File> loadCallback) {
		Glide.with(context)
		                    .asFile()
		                    .load(url)
		                    .into(new FileLoadListener(this, loadCallback));
	}
}
