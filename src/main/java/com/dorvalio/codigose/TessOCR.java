/*
 * An OCR wrapper whose constructor and onDestroy do nothing.
 */
package com.dorvalio.codigose;

import android.content.Context;

public class TessOCR {

	public TessOCR(Context ctx, String photoPath) {
	}

	public void onDestroy() {

	}

}
