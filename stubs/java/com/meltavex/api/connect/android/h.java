// Stand-in for the Renren Connect SDK's request listener (obfuscated name h): the outcome of an API
// request. Only the members the app implements.
package com.meltavex.api.connect.android;

import com.meltavex.api.connect.android.error.b;

public interface h {
	/** The request completed with this response. */
	void a(String response);

	/** The API answered with an error. */
	void a(b error);

	/** The request failed before an answer. */
	void a(Throwable fault);
}
