package standin;

class UploadService {
	static void register(StandInServer server) {
	}
}
