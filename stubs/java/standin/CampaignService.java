/*
 * 설치 캠페인 보고를 받는 서버의 대역(stand-in). report_install_campaign 으로 온
 * {"device_id":.., "utm_source":.., ...} 를 data("campaign") 의 "reports" 배열에 그대로 쌓고,
 * 그 기기의 보고 수를 {"device_id":.., "reports":n} 로 답한다. device_id 가 없으면 오류.
 * 테스트는 server.data("campaign") 으로 쌓인 보고를 읽는다.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CampaignService {
	static void register(final StandInServer server) {
		server.rpc("report_install_campaign", params -> {
			String deviceId = params.optString("device_id");
			if (deviceId.isEmpty()) {
				throw new JSONException("device_id is required");
			}
			JSONObject data = server.data("campaign");
			JSONArray reports = data.optJSONArray("reports");
			if (reports == null) {
				reports = new JSONArray();
				data.put("reports", reports);
			}
			reports.put(params);
			int count = 0;
			for (int i = 0; i < reports.length(); i++) {
				if (deviceId.equals(reports.getJSONObject(i).optString("device_id"))) {
					count++;
				}
			}
			return new JSONObject().put("device_id", deviceId).put("reports", count);
		});
	}
}
