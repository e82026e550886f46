package standin;

class UserService {
	static void register(StandInServer server) {
	}
}
