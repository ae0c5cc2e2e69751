/*
 * Runs the adapter's removeMyPaper on the thread that FavoriteHandler starts for message 18,
 * keeping the removal off the handler's looper.
 */
package unnamed;

final class RemoveMyPaperTask implements Runnable {
    RemoveMyPaperTask(FavoriteHandler favoriteHandler) {
        this.handler = favoriteHandler;
    }

    @Override
    public final void run() {
        this.handler.view.adapter.removeMyPaper();
    }
    
    private final FavoriteHandler handler;
}
