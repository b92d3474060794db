/*
 * Stand-in for the backend's start-up requests: m=sl keeps the place the app sends
 * (LocationUploadThread), and /j/password is the page where a member asks for a forgotten
 * password (ForgotPasswordClickListener opens it in a browser).
 */
package stubs;

final class BackendStart {
	private BackendStart() {
	}

	static void register(Backend backend) {
		backend.on("sl", request -> {
			BackendAccounts.setPlace(request.user, request.params);
			return Backend.json("code", "100");
		});
		backend.onPath("/j/password", request -> {
			BackendStore.User user = request.store.byEmail(request.param("email"));
			if (user == null) {
				return "<html><body><h1>Forgotten password</h1><form method=\"post\">Email: <input name=\"email\"/>"
						+ "<input type=\"submit\" value=\"Send\"/></form></body></html>";
			}
			return "<html><body><p>A new password was sent to " + user.email + ".</p></body></html>";
		});
	}
}
