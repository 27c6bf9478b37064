/*
 * Stand-in for the Renren REST server (api.renren.com/restserver.do) as the Renren SDK stand-in
 * calls it: photos.upload (multipart: session_key, caption, upload) kept with its caption and
 * picture, answered {"pid":..,"caption":..}; no session or no picture is answered
 * {"error_code":..,"error_msg":..}.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RenrenRoutes implements StubServer.Route {
	/** photos: caption and picture */
	final List<Object[]> photos = new ArrayList<Object[]>();

	@Override
	public synchronized StubServer.Response answer(StubServer server, StubServer.Request request) throws IOException {
		if (!request.method.equals("POST") || !request.path.equals("/restserver.do")) {
			return null;
		}
		Map<String, byte[]> parts = SinaRoutes.multipart(request);
		if (!"photos.upload".equals(SinaRoutes.string(parts.get("method")))) {
			return StubServer.Response.json("{\"error_code\":3,\"error_msg\":\"unknown method\"}");
		}
		if (SinaRoutes.string(parts.get("session_key")) == null || parts.get("session_key").length == 0) {
			return StubServer.Response.json("{\"error_code\":102,\"error_msg\":\"session key invalid\"}");
		}
		if (parts.get("upload") == null || parts.get("upload").length == 0) {
			return StubServer.Response.json("{\"error_code\":20001,\"error_msg\":\"no photo uploaded\"}");
		}
		String caption = SinaRoutes.string(parts.get("caption"));
		photos.add(new Object[] { caption, parts.get("upload") });
		return StubServer.Response.json("{\"pid\":" + photos.size() + ",\"caption\":\""
				+ caption.replace("\"", "\\\"") + "\"}");
	}
}
