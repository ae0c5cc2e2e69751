/*
 * Handler that applies WallpaperView state changes requested by message code, including those the
 * header timer tasks send. Message 1 finishes the first data load, 2 starts a refresh, 3 finishes
 * a refresh, 4 applies the view's headerHeight field, and 5 finishes a load-more; other codes are
 * ignored. It reads and writes the view's fields directly, so senders set fields such as
 * headerHeight before sending.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.wallpaper.WallpaperView;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.Date;

public final class WallpaperViewHandler extends Handler {
    final WallpaperView view;

    /**
     * The no-argument super constructor binds this handler to the looper of the thread that
     * creates it.
     */
    public WallpaperViewHandler(WallpaperView wallpaperview) {
        view = wallpaperview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // After the first load the view becomes its own scroll-over listener, drops the empty
            // footer, collapses and hides the header, resets the header text, stamps the current
            // time and shows the footer.
            case 1: // '\001'
                view.logger.verbose("WHAT_DID_LOAD_DATA");
                view.listView.setOnScrollOverListener(view);
                view.removeView(view.emptyFooterView);
                view.headerLayoutParams.height = 0;
                view.headerView.setVisibility(View.GONE);
                view.headerLoadingView.setVisibility(View.GONE);
                view.headerTextView
                    .setText("\u4E0B\u62C9\u53EF\u4EE5\u5237\u65B0");
                view.headerDateView.setVisibility(View.VISIBLE);
                view.headerDateView
                    .setText((new StringBuilder())
                        .append("\u66F4\u65B0\u4E8E\uFF1A")
                        .append(WallpaperView.dateFormat.format(new Date(System
                            .currentTimeMillis()))).toString());
                view.headerArrowView.setVisibility(View.VISIBLE);
                view.showFooterView();
                break;

            // Swaps the arrow for the loading view and calls the view's updateListener;
            // HeaderReboundTask sends this code right after it sets isRefreshing.
            case 2: // '\002'
                view.logger.verbose("WHAT_ON_REFRESH");
                view.headerArrowView.clearAnimation();
                view.headerArrowView.setVisibility(View.INVISIBLE);
                view.headerLoadingView.setVisibility(View.VISIBLE);
                view.updateListener.onRefresh();
                break;

            // Ends a refresh: clears isRefreshing and headerState, restores the arrow, stamps the
            // update time and collapses the header to 0.
            case 3: // '\003'
                view.logger.verbose("WHAT_DID_REFRESH");
                view.removeView(view.emptyFooterView);
                view.isRefreshing = false;
                view.headerState = 0;
                view.headerArrowView.setVisibility(View.VISIBLE);
                view.headerLoadingView.setVisibility(View.GONE);
                view.headerDateView
                    .setText((new StringBuilder())
                        .append("\u66F4\u65B0\u4E8E\uFF1A")
                        .append(WallpaperView.dateFormat.format(new Date(System
                            .currentTimeMillis()))).toString());
                view.setHeaderHeight(0);
                view.showFooterView();
                break;

            // Applies whatever headerHeight the sender left in the field; both header timer tasks
            // change the field and then send this code.
            case 4: // '\004'
                view.logger.verbose("WHAT_SET_HEADER_HEIGHT");
                view.setHeaderHeight(view.headerHeight);
                break;

            // When hasMore is false the footer shows the wallpaper_loading_nomore string and hides
            // its loading view; isLoadingMore is cleared in either case.
            case 5: // '\005'
                view.logger.verbose("WHAT_DID_MORE");
                if (!view.hasMore) {
                    view.footerTextView
                        .setText(FenrovelActivity
                            .getInstance()
                            .getResources()
                            .getString(
                                R.string.wallpaper_loading_nomore));
                    view.footerLoadingView.setVisibility(View.GONE);
                }
                view.isLoadingMore = false;
                break;
        }
    }
}
