/*
 * Stand-in for the backend's own-picture requests (PictureUploadActivity), answered from the
 * BackendStore: m=pn the user's five picture slots, the slot upload (multipart with pictureIndex
 * and uploadFile, no request code) storing the picture under a new picture number in that slot,
 * m=dp emptying the slot of pictureIndex, m=rl ending every unlock of the user's private pictures.
 * Slots 1-3 are the profile fields publicPicture1..3, slots 4-5 privatePicture1..2.
 */
package stubs;

final class BackendPictures {
	private BackendPictures() {
	}

	static void register(Backend backend) {
		backend.on("pn", BackendPictures::slots);
		backend.on("", BackendPictures::upload);
		backend.on("dp", BackendPictures::delete);
		backend.on("rl", BackendPictures::relock);
	}

	/** The picture number in each slot, 0 for an empty one. */
	static String slots(BackendRequest request) {
		Object[] reply = new Object[10];
		for (int index = 1; index <= 5; index++) {
			reply[2 * index - 2] = field(index);
			reply[2 * index - 1] = request.user.number(field(index));
		}
		return Backend.json(reply);
	}

	/** The uploadFile part becomes a new picture in slot pictureIndex; a request without pictureIndex is no slot upload. */
	static String upload(BackendRequest request) {
		if (request.param("pictureIndex").isEmpty()) {
			return null;
		}
		int index = request.intParam("pictureIndex");
		byte[] data = request.files.get("uploadFile");
		if (field(index) == null || data == null || data.length == 0) {
			return Backend.json("code", "404");
		}
		BackendStore.Picture picture = request.store.addPicture(request.user.userNo, data);
		request.user.profile.put(field(index), "" + picture.pictureNo);
		return Backend.json("code", "100", "pictureNo", picture.pictureNo);
	}

	/** Empties slot pictureIndex. */
	static String delete(BackendRequest request) {
		String field = field(request.intParam("pictureIndex"));
		if (field == null) {
			return Backend.json("code", "404");
		}
		request.user.profile.remove(field);
		return Backend.json("code", "100");
	}

	/** Every member the user unlocked the private pictures to loses the unlock. */
	static String relock(BackendRequest request) {
		for (BackendStore.Record unlock : request.store.unlocks) {
			if (unlock.from == request.user.userNo) {
				request.store.unlocks.remove(unlock);
			}
		}
		return Backend.json("code", "100");
	}

	/** The profile field of slot 1-5, null for another number. */
	private static String field(int index) {
		return index >= 1 && index <= 3 ? "publicPicture" + index : index >= 4 && index <= 5 ? "privatePicture" + (index - 3) : null;
	}
}
