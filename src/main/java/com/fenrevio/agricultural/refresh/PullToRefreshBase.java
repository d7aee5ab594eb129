package com.fenrevio.agricultural.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.agricultural.R;

/**
 * 下拉/上拉刷新的基类: 在顶部下拉或在底部上拉超过一小段距离后松开，即回调 onRefresh,
 * 刷新类型 1 = 顶部下拉(上一页), 2 = 底部上拉(下一页); 头部显示刷新中直到 onRefreshComplete
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static final int REFRESH_TYPE_DOWN = 1;
	public static final int REFRESH_TYPE_UP = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected View mHeader;
	private TextView mHeaderText;
	private View mHeaderProgress;
	private ImageView mHeaderImage;
	private T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private int mRefreshType;
	private boolean mRefreshing = false;
	private int mThreshold;
	private float mDownY;
	private boolean mReadyDown, mReadyUp;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		showHeader(false, false);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 创建被包裹的View，并把 mHeader 放进去 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 是否已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public int getRefreshType() {
		return mRefreshType;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		showHeader(false, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mReadyDown = isReadyForPullDown();
				mReadyUp = isReadyForPullUp();
				break;
			case MotionEvent.ACTION_MOVE:
				// 超过距离时提示松开刷新
				showHeader(pulledType(ev) != 0, false);
				break;
			case MotionEvent.ACTION_UP:
				int type = pulledType(ev);
				if (type != 0) {
					mRefreshType = type;
					mRefreshing = true;
					showHeader(true, true);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					showHeader(false, false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				showHeader(false, false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private int pulledType(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (mReadyDown && dy > mThreshold) {
			return REFRESH_TYPE_DOWN;
		} else if (mReadyUp && dy < -mThreshold) {
			return REFRESH_TYPE_UP;
		}
		return 0;
	}

	/** show: 显示头部; refreshing: 刷新中(进度条) 否则为松开刷新(箭头) */
	private void showHeader(boolean show, boolean refreshing) {
		mHeaderText.setVisibility(show ? View.VISIBLE : View.GONE);
		mHeaderText.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_release_label);
		mHeaderProgress.setVisibility(show && refreshing ? View.VISIBLE : View.GONE);
		mHeaderImage.setVisibility(show && !refreshing ? View.VISIBLE : View.GONE);
	}
}
