package standin;

class ChatService {
	static void register(StandInServer server) {
	}
}
