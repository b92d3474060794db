/*
 * Stand-in for the backend's message requests (InboxActivity's tasks, WebApi.getMessageList):
 * m=i pages of the inbox (type 0) or the sent list (type 1), one entry per conversation; m=n the
 * count of new messages; m=rm the read state of sent messages; m=ri removes the conversation with
 * a member from one of the lists; m=ml the messages between two members, which it marks read. All
 * from the messages the store holds.
 */
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendMessages {
	/** Conversations in a page of the inbox or the sent list. */
	static final int PAGE = 10;

	private BackendMessages() {
	}

	static void register(Backend backend) {
		backend.on("i", BackendMessages::list);
		backend.on("n", BackendMessages::newCount);
		backend.on("rm", BackendMessages::readState);
		backend.on("ri", BackendMessages::remove);
		backend.on("ml", BackendMessages::conversation);
	}

	/** Whether the message shows in the user's inbox (type 0) or sent list (type 1). */
	private static boolean inList(BackendStore.Message message, int userNo, int type) {
		return type == 0 ? message.to == userNo && !message.removedByReceiver
				: message.from == userNo && !message.removedBySender;
	}

	private static List<BackendStore.Message> newestFirst(BackendStore store) {
		List<BackendStore.Message> messages = new ArrayList<BackendStore.Message>(store.messages);
		messages.sort(Comparator.comparingInt((BackendStore.Message m) -> m.messageNo).reversed());
		return messages;
	}

	/**
	 * The newest message of each conversation in the list, at most PAGE of them. With
	 * newestMessageNo: the newest of those newer than it, oldest first (the app puts each on top in
	 * turn); else those older than olderstMessageNo (0: the newest page), newest first.
	 */
	static String list(BackendRequest request) {
		int type = request.intParam("type");
		Map<Integer, BackendStore.Message> newest = new LinkedHashMap<Integer, BackendStore.Message>();
		for (BackendStore.Message message : newestFirst(request.store)) {
			if (inList(message, request.user.userNo, type)) {
				newest.putIfAbsent(type == 0 ? message.from : message.to, message);
			}
		}
		List<String> items = new ArrayList<String>();
		boolean newer = request.params.containsKey("newestMessageNo");
		int bound = request.intParam(newer ? "newestMessageNo" : "olderstMessageNo");
		for (BackendStore.Message message : newest.values()) {
			if (items.size() == PAGE) {
				break;
			} else if (newer && message.messageNo > bound) {
				items.add(0, entry(request.store, message, type));
			} else if (!newer && (bound == 0 || message.messageNo < bound)) {
				items.add(entry(request.store, message, type));
			}
		}
		return Backend.jsonArray(items);
	}

	/** A row of the list: the message, the partner's name and pictures, read "1"/"0". */
	private static String entry(BackendStore store, BackendStore.Message message, int type) {
		BackendStore.User partner = store.user(type == 0 ? message.from : message.to);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("messageNo", message.messageNo);
		row.put("userNoFrom", message.from);
		row.put("userNoTo", message.to);
		row.put("firstName", partner.get("firstName"));
		row.put("lastName", partner.get("lastName"));
		row.put("message", message.text);
		for (String picture : new String[] { "publicPicture1", "publicPicture2", "publicPicture3" }) {
			row.put(picture, partner.get(picture).isEmpty() ? "0" : partner.get(picture));
		}
		row.put("isRead", message.read ? "1" : "0");
		row.put("sendDate", BackendStore.gmt(message.date));
		return Backend.json(row);
	}

	/** newMessageCount: the unread messages in the inbox newer than newestMessageNo. */
	static String newCount(BackendRequest request) {
		int count = 0;
		for (BackendStore.Message message : request.store.messages) {
			if (inList(message, request.user.userNo, 0) && !message.read
					&& message.messageNo > request.intParam("newestMessageNo")) {
				count++;
			}
		}
		return Backend.json("newMessageCount", String.valueOf(count));
	}

	/** For each of the user's sent messages named in sent_usernos, "1" when it was read, else "0". */
	static String readState(BackendRequest request) {
		Map<String, Object> states = new LinkedHashMap<String, Object>();
		for (String number : request.param("sent_usernos").split(",")) {
			for (BackendStore.Message message : request.store.messages) {
				if (number.trim().equals(String.valueOf(message.messageNo)) && message.from == request.user.userNo) {
					states.put(number.trim(), message.read ? "1" : "0");
				}
			}
		}
		return Backend.json(states);
	}

	/** Takes the conversation with targetUserNo out of the inbox (type 0) or the sent list (type 1). */
	static String remove(BackendRequest request) {
		int type = request.intParam("type");
		int target = request.intParam("targetUserNo");
		for (BackendStore.Message message : request.store.messages) {
			if (inList(message, request.user.userNo, type) && (type == 0 ? message.from : message.to) == target) {
				if (type == 0) {
					message.removedByReceiver = true;
				} else {
					message.removedBySender = true;
				}
			}
		}
		return Backend.json("code", "100");
	}

	/**
	 * The messages between the user and userNoFrom newer than maxMessageNo, newest first, leaving
	 * out those the user removed; the ones the user received are read from now on.
	 */
	static String conversation(BackendRequest request) {
		int me = request.user.userNo;
		int partner = request.intParam("userNoFrom");
		List<String> items = new ArrayList<String>();
		for (BackendStore.Message message : newestFirst(request.store)) {
			boolean mine = message.from == me && message.to == partner && !message.removedBySender;
			boolean theirs = message.from == partner && message.to == me && !message.removedByReceiver;
			if ((mine || theirs) && message.messageNo > request.intParam("maxMessageNo")) {
				message.read |= theirs;
				BackendStore.User sender = request.store.user(message.from);
				items.add(Backend.json("messageNo", message.messageNo, "userNoFrom", message.from, "userNoTo",
						message.to, "firstName", sender.get("firstName"), "message", message.text, "pictureNo",
						message.pictureNo, "sendDate", BackendStore.gmt(message.date)));
			}
		}
		return Backend.jsonArray(items);
	}
}
