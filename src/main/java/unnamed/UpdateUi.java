package unnamed;

import android.content.DialogInterface;

/**
 * 更新UI的接口
 */
public interface UpdateUi {

    /**
     * 提示当前已经是最新版本
     */
    public void onNoUpdate();

    /**
     * 提示显示更新错误
     *
     * @param errInfo
     */
    public void onError(String errInfo);

    /**
     * 显示进行的进度UI
     *
     * @param modeless
     * @param onCancelListener
     */
    public void showProgress(boolean modeless, DialogInterface.OnCancelListener onCancelListener);

    /**
     * 进度回调接口
     *
     * @param progress
     */
    public void onProgress(int progress);

    /**
     * 更新显示的进度
     *
     * @param progress
     * @param isAuto
     */
    public void updateProgress(int progress, boolean isAuto);

    /**
     * 更新成功
     */
    public void onUpdateSuccess();

    /**
     * 通过 提示/(弹框) 的方式提示是否进行更新
     * @param updateMsg 更新内容
     * @return 是否更新
     */
    public boolean promptUpdate(String updateMsg);

    /**
     * 更新失败
     */
    public void onUpdateFailure();

    /**
     * 消除显示进行的进度UI
     */
    public void dismissProgress();
}
