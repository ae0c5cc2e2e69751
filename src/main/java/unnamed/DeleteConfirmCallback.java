/*
 * Callback for the delete-confirmation alert. When the alert reports type 1, it sends message 18
 * to the favorites handler to start the deletion, returns the view to STATE_NORMAL and tells the
 * adapter that items were deleted.
 */
package unnamed;

final class DeleteConfirmCallback implements ProgressCallback {

    DeleteConfirmCallback(FavoriteHandler favoriteHandler) {
        this.handler = favoriteHandler;
    }

    @Override
    public final void onDone() {
    }

    /**
     * @param type 为1时表示确认删除壁纸
     */
    @Override
    public final void onProgress(int type) {
        switch (type) {
            case 1:
                this.handler.view.handler.sendEmptyMessage(18);
                this.handler.view.state = SelectState.STATE_NORMAL;
                this.handler.view.adapter.notifyItemDeleted();
                return;
            default:return;
        }
    }
    
    private final FavoriteHandler handler;
}
