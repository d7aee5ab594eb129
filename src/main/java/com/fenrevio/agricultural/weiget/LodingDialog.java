package com.fenrevio.agricultural.weiget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenrevio.agricultural.R;

/**
 * 加载中对话框
 */
public class LodingDialog extends Dialog {

	public LodingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建并显示对话框; msg: 提示文字, cancelable: 能否按返回键取消
	 */
	public static LodingDialog DialogFactor(Context context, String msg, boolean cancelable) {
		LodingDialog dialog = new LodingDialog(context, R.style.LodingDialog);
		dialog.setContentView(R.layout.loadingdialog);
		TextView title = (TextView) dialog.findViewById(R.id.loading_title);
		title.setText(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
