/*
 * Stand-in for the app's own statistics server: it keeps the POSTed reports of each action,
 * answers them with {"error":"0","error_code":"0"}, answers /version with the version_code of
 * its data and /ads with the ad list of its data, and serves the ad pictures under /pictures/.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;

class AppServerRoutes implements StubServer.Route {

	@Override
	public StubServer.Response answer(StubServer server, StubServer.Request request) throws IOException {
		if (request.method.equals("GET") && request.path.equals("/version")) {
			return StubServer.Response.json("{\"version_code\":\"" + server.data.getProperty("version_code") + "\"}");
		}
		if (request.method.equals("GET") && request.path.equals("/ads")) {
			return StubServer.Response.json(server.data.getProperty("ads").replace("${base}", server.base()));
		}
		if (request.method.equals("GET") && request.path.startsWith("/pictures/")) {
			InputStream in = AppServerRoutes.class.getResourceAsStream(request.path.substring(1));
			if (in == null) {
				return null;
			}
			byte[] bytes = in.readAllBytes();
			in.close();
			return new StubServer.Response(200, "image/png", bytes);
		}
		if (request.method.equals("POST") && request.path.lastIndexOf('/') == 0) {
			return StubServer.Response.json("{\"error\":\"0\",\"error_code\":\"0\"}");
		}
		return null;
	}
}
