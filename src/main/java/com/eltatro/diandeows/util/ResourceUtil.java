package com.eltatro.diandeows.util;

import android.content.Context;

/**
 * Resolves a resource by name at run time in the host app's package, as AdController does for its
 * close drawable.
 */
public class ResourceUtil {

	/** The id of a resource of the given type and name in the app's package, 0 if there is none. */
	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

}
