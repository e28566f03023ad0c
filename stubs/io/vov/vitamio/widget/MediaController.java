/* Stand-in for the Vitamio video renderer's controller, which no registry serves: the host's own. */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
	public MediaController(Context context) {
		super(context);
	}
}
