/*
 * Deprecated set of action constants with no fields or behavior.
 */
package unnamed;

@Deprecated
public enum UserActionType {
    EUseSkill, EUnkown, EOperate, ESeeInteractive, EToolsPreview, EGiftPreview, EPlayGame, ESubmitScore, EDesktopTime, EToolsSent, EGiftSent, EGameDownload, EGamePreview, EUserSetting,
}
