package standin;

class PlaceService {
	static void register(StandInServer server) {
	}
}
