/*
 * 서비스 서버의 사용자 정보 대역: JSON-RPC user_info_by_code 와 사용자 사진 (/photo/NAME).
 * 데이터: stubs/data/users.json 의 "users" (기기 코드 → 사용자 기록) 와 "guest" (모르는 기기에 주는 손님).
 * Robolectric 의 기기 코드는 "None" 이다 (전화 기기 id 도 ANDROID_ID 도 없다: BzPhoneInfoInvestigator.getDeviceCode).
 * 사진: stubs/data/photo/NAME 파일.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

class UserService {
	static final File PHOTO_DIR = new File("stubs/data/photo");

	static void register(final StandInServer server) {
		server.rpc("user_info_by_code", new StandInServer.Rpc() {
			public Object call(JSONObject params) throws JSONException {
				JSONObject users = server.data("users");
				JSONObject user = users.getJSONObject("users").optJSONObject(params.optString("code"));
				if (user == null) {
					return new JSONObject(users.getJSONObject("guest").toString());
				}
				JSONObject answer = new JSONObject(user.toString());
				answer.put("is_guest", 0);
				return answer;
			}
		});
		server.http("/photo/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(PHOTO_DIR, new File(exchange.getRequestURI().getPath()).getName());
				if (!file.isFile()) {
					StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				StandInServer.reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			}
		});
	}
}
