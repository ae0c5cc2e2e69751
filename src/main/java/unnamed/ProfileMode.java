/*
 * Profile modes; PhoneStateReceiver sends their ordinals, so reordering constants changes reported
 * values.
 */
package unnamed;

public enum ProfileMode {
    EGeneral,
    ESilent,
    EMeeting,
    EOutdoor,
    EPager,
    EOffline,
    EDrive;
}
