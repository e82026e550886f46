/*
 * 채팅 서버의 대역(stand-in): 방마다 메시지를 stubs/data/chat.json 의 "rooms" 에 두고 돌려주고 저장한다.
 * 메시지를 보낸 기기는 code 로 구별한다.
 *   chat_messages {room_id, code}                → {room_id, messages: [{name, message, time, mine}]}
 *                                                   (mine : 메시지를 보낸 code 가 묻는 code 와 같다)
 *   chat_send     {room_id, code, name, message} → 지금 시각으로 저장하고 chat_messages 와 같은 답
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatService {
	static void register(final StandInServer server) {
		server.rpc("chat_messages", params -> messages(server, params));
		server.rpc("chat_send", params -> {
			JSONObject rooms = server.data("chat").getJSONObject("rooms");
			String roomId = params.getString("room_id");
			if (!rooms.has(roomId)) {
				rooms.put(roomId, new JSONArray());
			}
			JSONObject message = new JSONObject();
			message.put("code", params.getString("code"));
			message.put("name", params.optString("name"));
			message.put("message", params.getString("message"));
			message.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			rooms.getJSONArray(roomId).put(message);
			return messages(server, params);
		});
	}

	private static JSONObject messages(StandInServer server, JSONObject params) throws JSONException {
		String roomId = params.getString("room_id");
		JSONArray room = server.data("chat").getJSONObject("rooms").optJSONArray(roomId);
		JSONArray messages = new JSONArray();
		for (int i = 0; room != null && i < room.length(); i++) {
			JSONObject stored = room.getJSONObject(i);
			JSONObject message = new JSONObject();
			message.put("name", stored.optString("name"));
			message.put("message", stored.getString("message"));
			message.put("time", stored.getString("time"));
			message.put("mine", stored.getString("code").equals(params.optString("code")));
			messages.put(message);
		}
		JSONObject result = new JSONObject();
		result.put("room_id", roomId);
		result.put("messages", messages);
		return result;
	}
}
