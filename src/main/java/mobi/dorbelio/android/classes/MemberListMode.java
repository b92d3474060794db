/*
 * Names the three member list modes: local, online and global.
 */
package mobi.dorbelio.android.classes;

public enum MemberListMode {
	LOCAL,
	ONLINE,
	GLOBAL
}
