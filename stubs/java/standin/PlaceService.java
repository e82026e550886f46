/*
 * 장소(지도) 서비스의 대역(stand-in): 지도 화면(BzMapActivity)이 묻는 장소를 stubs/data/places.json 에서 고른다.
 *   map_nearby_places {lat, lng, distance(m)}  : 그 위치에서 distance 안의 장소, 가까운 순
 *   map_region_places {province, city}         : 그 지역의 장소
 *   map_user_places   {user_id}                : 그 사용자의 기록(history)에 있는 장소, 기록 순
 * 답은 {"places": [...]} 이고, 각 장소는 BzEntityInfo(JSONObject) 가 읽는 필드를 갖는다.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlaceService {
	static void register(StandInServer server) {
		server.rpc("map_nearby_places", params -> {
			double lat = params.getDouble("lat");
			double lng = params.getDouble("lng");
			double distance = params.getDouble("distance");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject place : places(server)) {
				if (meters(lat, lng, place.getDouble("lat"), place.getDouble("lng")) <= distance) {
					found.add(place);
				}
			}
			found.sort(Comparator.comparingDouble(
					place -> meters(lat, lng, place.optDouble("lat"), place.optDouble("lng"))));
			return answer(found);
		});
		server.rpc("map_region_places", params -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject place : places(server)) {
				if (place.getString("province").equals(params.optString("province"))
						&& place.getString("city").equals(params.optString("city"))) {
					found.add(place);
				}
			}
			return answer(found);
		});
		server.rpc("map_user_places", params -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray visited = server.data("places").getJSONObject("history").optJSONArray(params.optString("user_id"));
			for (int i = 0; visited != null && i < visited.length(); i++) {
				for (JSONObject place : places(server)) {
					if (place.getString("entity_id").equals(visited.getString(i))) {
						found.add(place);
					}
				}
			}
			return answer(found);
		});
	}

	private static List<JSONObject> places(StandInServer server) throws JSONException {
		JSONArray all = server.data("places").getJSONArray("places");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject answer(List<JSONObject> found) throws JSONException {
		return new JSONObject().put("places", new JSONArray(found));
	}

	/** 두 위치 사이의 거리 (m, 구면) */
	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
