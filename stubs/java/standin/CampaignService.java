package standin;

class CampaignService {
	static void register(StandInServer server) {
	}
}
