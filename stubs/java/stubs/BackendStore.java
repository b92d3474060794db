/*
 * Stand-in for the app backend's database: the users with their credentials and profile fields,
 * and what the members do to each other (messages, favorites, views, votes, blocks, reports,
 * unlocked pictures) and the pictures they upload, all in memory. The backend stand-in (Backend)
 * answers every request from it; a test may fill or read it directly.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStore {
	public static class User {
		public final int userNo;
		public String email;
		public String password;
		/**
		 * Every profile field under the name the app sends and reads it by (firstName, lastName, age,
		 * heightInCm, ethnicity, scene, profileText, publicPicture1, ...).
		 */
		public final Map<String, String> profile = new ConcurrentHashMap<String, String>();
		/** End of pro as epoch milliseconds; 0 for a user who never had pro. */
		public long proExpireDate;
		public boolean disableViewedBy;
		public double lat;
		public double lng;
		/** When the user last sent a request that passed the credential check (epoch ms). */
		public long lastSeen;
		/** The picture pm served the user last. */
		public int lastPictureServed;
		public final long created = System.currentTimeMillis();

		User(int userNo, String email, String password) {
			this.userNo = userNo;
			this.email = email;
			this.password = password;
		}

		/** The profile field, or "" when it was never set. */
		public String get(String field) {
			String value = profile.get(field);
			return value == null ? "" : value;
		}

		/** The profile field as a whole number, 0 when it is unset or not one. */
		public int number(String field) {
			try {
				return Integer.parseInt(get(field).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static class Message {
		public final int messageNo;
		public final int from;
		public final int to;
		public final String text;
		/** The picture sent with the message; 0 for a text. */
		public final int pictureNo;
		public final long date = System.currentTimeMillis();
		public boolean read;
		public boolean removedBySender;
		public boolean removedByReceiver;

		Message(int messageNo, int from, int to, String text, int pictureNo) {
			this.messageNo = messageNo;
			this.from = from;
			this.to = to;
			this.text = text;
			this.pictureNo = pictureNo;
		}
	}

	/** One member's act towards another: a favorite, a view, a vote, a block, a report, an unlock. */
	public static class Record {
		public final int from;
		public final int to;
		/** The picture it concerns, 0 for none. */
		public final int pictureNo;
		/** The vote's type, the report's reason; 0 where the act has none. */
		public final int value;
		public long date = System.currentTimeMillis();

		public Record(int from, int to, int pictureNo, int value) {
			this.from = from;
			this.to = to;
			this.pictureNo = pictureNo;
			this.value = value;
		}
	}

	public static class Picture {
		public final int pictureNo;
		public final int owner;
		public final byte[] data;

		Picture(int pictureNo, int owner, byte[] data) {
			this.pictureNo = pictureNo;
			this.owner = owner;
			this.data = data;
		}
	}

	/** A plan of pro the backend sells: its Market product identifier and the days of pro it gives. */
	public static class Plan {
		public final String productIdentifier;
		public final int days;
		public final boolean rebill;

		public Plan(String productIdentifier, int days, boolean rebill) {
			this.productIdentifier = productIdentifier;
			this.days = days;
			this.rebill = rebill;
		}
	}

	/** A purchase the app reported (m=ta). */
	public static class Transaction {
		public final int userNo;
		public final String productIdentifier;
		public final String transactionIdentifier;
		public final String transactionDate;

		Transaction(int userNo, String productIdentifier, String transactionIdentifier, String transactionDate) {
			this.userNo = userNo;
			this.productIdentifier = productIdentifier;
			this.transactionIdentifier = transactionIdentifier;
			this.transactionDate = transactionDate;
		}
	}

	public final Map<Integer, User> users = new ConcurrentSkipListMap<Integer, User>();
	public final List<Message> messages = new CopyOnWriteArrayList<Message>();
	public final List<Record> favorites = new CopyOnWriteArrayList<Record>();
	public final List<Record> views = new CopyOnWriteArrayList<Record>();
	public final List<Record> votes = new CopyOnWriteArrayList<Record>();
	public final List<Record> pictureVotes = new CopyOnWriteArrayList<Record>();
	public final List<Record> blocks = new CopyOnWriteArrayList<Record>();
	public final List<Record> reports = new CopyOnWriteArrayList<Record>();
	/** Private pictures of {@code from} that {@code to} may see. */
	public final List<Record> unlocks = new CopyOnWriteArrayList<Record>();
	public final Map<Integer, Picture> pictures = new ConcurrentHashMap<Integer, Picture>();
	/** The plans on sale (GET billing/plans). */
	public final List<Plan> plans = new CopyOnWriteArrayList<Plan>(Arrays.asList(new Plan("mobi.dorbelio.pro.v1.007", 7, false),
			new Plan("mobi.dorbelio.pro.v1.030", 30, false), new Plan("mobi.dorbelio.pro.v1.090", 90, false),
			new Plan("mobi.dorbelio.pro.v1.180", 180, false), new Plan("mobi.dorbelio.pro.v1.365", 365, false)));
	public final List<Transaction> transactions = new CopyOnWriteArrayList<Transaction>();
	/** Member 1 is the service's own account to the app (no member menu, no Reply): members start at 2. */
	private int lastUserNo = 1;
	private int lastMessageNo;
	private int lastPictureNo;

	/** Makes a user with the next userNo; null when the email is empty or already taken. */
	public synchronized User addUser(String email, String password) {
		if (email == null || email.isEmpty() || byEmail(email) != null) {
			return null;
		}
		User user = new User(++lastUserNo, email, password);
		users.put(user.userNo, user);
		return user;
	}

	public User user(int userNo) {
		return users.get(userNo);
	}

	public User byEmail(String email) {
		for (User user : users.values()) {
			if (user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	/** The user with that email and password, or null. */
	public User login(String email, String password) {
		User user = byEmail(email);
		return user != null && user.password.equals(password) ? user : null;
	}

	/** The user that userNo, email and password all name, or null. */
	public User check(int userNo, String email, String password) {
		User user = users.get(userNo);
		return user != null && user.email.equalsIgnoreCase(email) && user.password.equals(password) ? user : null;
	}

	public synchronized Message addMessage(int from, int to, String text, int pictureNo) {
		Message message = new Message(++lastMessageNo, from, to, text, pictureNo);
		messages.add(message);
		return message;
	}

	public synchronized Picture addPicture(int owner, byte[] data) {
		Picture picture = new Picture(++lastPictureNo, owner, data);
		pictures.put(picture.pictureNo, picture);
		return picture;
	}

	/** The time as the app reads dates: "yyyy-MM-dd HH:mm:ss" in GMT. */
	public static String gmt(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}
}
