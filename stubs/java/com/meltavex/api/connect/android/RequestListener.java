// Stand-in for the Renren Connect SDK's request listener: the outcome of an API request. Only the members the app implements.
package com.meltavex.api.connect.android;

import com.meltavex.api.connect.android.error.RenrenError;

public interface RequestListener {
	/** The request completed with this response. */
	void onComplete(String response);

	/** The API answered with an error. */
	void onRenrenError(RenrenError error);

	/** The request failed before an answer. */
	void onFault(Throwable fault);
}
