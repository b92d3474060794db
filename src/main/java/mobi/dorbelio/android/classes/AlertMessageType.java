/*
 * AlertMessageFactory builds resource names from name(). Renaming a constant therefore needs both
 * of its string resources renamed too. Otherwise getIdentifier returns 0 and getString throws.
 */
package mobi.dorbelio.android.classes;

/** The alerts the app shows; each has the strings alert_Title_<name> and alert_Message_<name>. */
public enum AlertMessageType {
	BannedDevice,
	BlockUser,
	ConnectionFailed,
	FavoriteAdded,
	FeatureUnavailable,
	ImageGetFailed,
	ImageUploadFailed,
	IncompleteProfile,
	InvalidLoginInformation,
	InvalidMessage,
	LocationCouldntBeenDetermined,
	MatchFound,
	PasswordLockEnabled,
	PrivatePictureRelocked,
	PrivatePictureUnlocked,
	PrivatePicturesRelocked,
	ProfileSaved,
	RegistrationCompleted,
	RegistrationFailed,
	ReportUser,
	UnknownError,
	UserBlocked,
	UserReported,
	UserReportedTyped,
	ViewedByDisabled,
	WrongPassword
}
