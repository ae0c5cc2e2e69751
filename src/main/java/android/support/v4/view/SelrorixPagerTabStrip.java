/*
 * Lets a ViewPager title strip give the current title one color and its neighbors another, with
 * the neighbors always drawn at a fixed partial alpha.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link SelrorixPagerTabStrip}提供了一个标题栏，当前标题以外的标题以半透明显示。
 *
 * <p>
 * 这个组件使用于{@link ViewPager}。更多细节参考{@link PagerTitleStrip}
 */
public class SelrorixPagerTabStrip extends PagerTabStrip {
	/** 除当前标题外，其他标题的透明度 */
	private final float		SIDE_ALPHA	= 0.6f;
	private int	mNonPrimaryAlpha;
	
	public SelrorixPagerTabStrip(Context context) {
		super(context);
	}
	
	public SelrorixPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置文字颜色
	 * side颜色会使用固定的透明度
	 * 
	 * @param primary
	 * @param side
	 */
	public void setTextColor(int primary, int side){
		mNonPrimaryAlpha = (int) (255 * SIDE_ALPHA);
		mTextColor = primary;
		mCurrText.setTextColor(mTextColor);
		// Replaces the alpha byte of side with 153 (255 × 0.6, truncated) and keeps its RGB bits,
		// so any alpha passed in is dropped; for example, 0xFF336699 becomes 0x99336699.
		side = mNonPrimaryAlpha << 24 | (0x00ffffff & side);
		mPrevText.setTextColor(side);
		mNextText.setTextColor(side);
	}
	
}
