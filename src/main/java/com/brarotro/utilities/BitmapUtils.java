package com.brarotro.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link BitmapUtils}
 *
 *  Utilitats per reduir, girar i desar les fotos fetes amb la càmera
 */
public class BitmapUtils {

	/** Qualitat JPEG de les fotos desades. */
	private static final int QUALITAT_JPEG = 90;

	private BitmapUtils() {
	}

	/**
	 * Calcula el factor de reducció (una potència de 2) perquè la imatge descodificada sigui tan
	 * petita com es pugui sense baixar de reqWidth x reqHeight.
	 *
	 * @param options Opcions amb outWidth i outHeight ja llegits (inJustDecodeBounds)
	 * @param reqWidth Amplada mínima desitjada
	 * @param reqHeight Alçada mínima desitjada
	 * @return valor per a inSampleSize, 1 o més
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Descodifica la foto reduïda cap a reqWidth x reqHeight: primer en llegeix la mida i després
	 * la descodifica amb el factor de {@link #calculateInSampleSize}.
	 *
	 * @param path Ruta del fitxer
	 * @param reqWidth Amplada mínima desitjada
	 * @param reqHeight Alçada mínima desitjada
	 * @return la imatge, o null si no es pot descodificar
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Gira la imatge segons l'orientació EXIF de la foto original, perquè es vegi dreta.
	 *
	 * @param img Imatge descodificada
	 * @param uri Uri de la foto original (fitxer o content://)
	 * @param ctx Context per obrir la Uri
	 * @return la imatge girada, o la mateixa si no cal girar-la
	 * @throws IOException si no es pot llegir la foto original
	 */
	public static Bitmap rotateImageIfRequired(Bitmap img, Uri uri, Context ctx) throws IOException {
		if (img == null) {
			throw new IOException("No s'ha pogut descodificar la imatge " + uri);
		}

		ExifInterface exif;
		if ("file".equals(uri.getScheme())) {
			exif = new ExifInterface(uri.getPath());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			InputStream is = ctx.getContentResolver().openInputStream(uri);
			try {
				exif = new ExifInterface(is);
			} finally {
				is.close();
			}
		} else {
			// Abans d'Android 7 ExifInterface només llegeix fitxers: en fem una còpia temporal.
			File temp = File.createTempFile("exif", ".jpg", ctx.getCacheDir());
			try {
				InputStream is = ctx.getContentResolver().openInputStream(uri);
				OutputStream os = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int llegits;
					while ((llegits = is.read(buffer)) != -1) {
						os.write(buffer, 0, llegits);
					}
				} finally {
					is.close();
					os.close();
				}
				exif = new ExifInterface(temp.getAbsolutePath());
			} finally {
				temp.delete();
			}
		}

		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return rotateImage(img, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return rotateImage(img, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return rotateImage(img, 270);
			default:
				return img;
		}
	}

	private static Bitmap rotateImage(Bitmap img, int graus) {
		Matrix matrix = new Matrix();
		matrix.postRotate(graus);
		Bitmap girada = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		if (girada != img) {
			img.recycle();
		}
		return girada;
	}

	/**
	 * Desa la imatge en JPEG a la ruta indicada, creant-ne el directori si cal.
	 *
	 * @param bitmap Imatge a desar
	 * @param path Ruta del fitxer
	 * @throws IOException si no es pot escriure el fitxer
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null) {
			throw new IOException("No hi ha imatge per desar a " + path);
		}
		File fitxer = new File(path);
		File directori = fitxer.getParentFile();
		if (directori != null && !directori.exists() && !directori.mkdirs()) {
			throw new IOException("No s'ha pogut crear el directori " + directori);
		}
		OutputStream os = new FileOutputStream(fitxer);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITAT_JPEG, os)) {
				throw new IOException("No s'ha pogut desar la imatge a " + path);
			}
			os.flush();
		} finally {
			os.close();
		}
	}
}
