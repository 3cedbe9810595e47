/*
 * Builds and shows a modal prompt from a fixed layout. The Builder collects an optional icon,
 * title, HTML content, content gravity, button texts, cancelability and a confirm callback, and
 * show() creates a fresh dialog, applies these to the layout's views and displays it. Each show()
 * call makes a new dialog, so one Builder can show the same prompt more than once. Both buttons
 * dismiss the dialog; only the confirm button then runs the listener.
 */
package com.jalravio.sc.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalravio.sc.R;

/**
 * 提示框: 图标、标题、内容 (html)、取消/确认两个按钮; 确认时回调 OnConfirmListener
 */
public class PromptDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.show(). The content view is set here because
     * show() looks up the layout's views right after construction.
     */
    private PromptDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_prompt);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {
        private final Context mContext;
        private boolean mShowIcon;
        private String mTitle;
        private String mContent;
        /**
         * These labels are used unless setButton replaces them, and setButton always sets both.
         */
        private String mCancelText = "取消";
        private String mConfirmText = "确定";
        private boolean mCancelAble = true;
        /**
         * -1 means the content keeps the layout's own gravity; any other value is passed to
         * setGravity.
         */
        private int mGravity = -1;
        private OnConfirmListener mOnConfirmListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(boolean showIcon) {
            mShowIcon = showIcon;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * @param content html 文字
         */
        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setButton(String cancel, String confirm) {
            mCancelText = cancel;
            mConfirmText = confirm;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            mCancelAble = cancelAble;
            return this;
        }

        /**
         * 内容文字的对齐方式
         */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            mOnConfirmListener = listener;
            return this;
        }

        public PromptDialog show() {
            final PromptDialog dialog = new PromptDialog(mContext);
            // When this is false, the back key cannot close the dialog, which leaves the two
            // buttons as the way out.
            dialog.setCancelable(mCancelAble);
            dialog.findViewById(R.id.iv_prompt_icon).setVisibility(mShowIcon ? View.VISIBLE : View.GONE);
            TextView title = dialog.findViewById(R.id.tv_prompt_title);
            title.setText(mTitle);
            // A null or empty title hides the title view instead of leaving a blank line.
            title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            TextView content = dialog.findViewById(R.id.tv_prompt_content);
            content.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
            // Content is parsed as HTML only when present, so markup in the string renders as
            // styled text.
            if (!TextUtils.isEmpty(mContent)) {
                content.setText(Html.fromHtml(mContent));
            }
            if (mGravity != -1) {
                content.setGravity(mGravity);
            }
            Button cancel = dialog.findViewById(R.id.bt_prompt_cancel);
            cancel.setText(mCancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button confirm = dialog.findViewById(R.id.bt_prompt_confirm);
            confirm.setText(mConfirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so a listener that opens
                    // another dialog or screen does so after this one is gone.
                    dialog.dismiss();
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.onConfirm();
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
