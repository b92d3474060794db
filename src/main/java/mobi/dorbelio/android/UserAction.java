/*
 * Enum of user action kinds, with None first at ordinal 0.
 */
package mobi.dorbelio.android;

enum UserAction {
    None,
    Favorite,
    UnlockPrivatePictures,
    ReportUser,
    BlockUser,
    ClearCachedProfile,
    Insight,
    SelectInterested,
    LoadUserProfile
}
