/*
 * Prompt dialog with a close button and a comment button; both dismiss it. The comment button then
 * calls the listener, which must be set before that tap. toggle shows or hides the tv_unfinished
 * view.
 */
package com.melvozo.master.quickshot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melvozo.master.quickshot.R;

public class CommentDialog extends Dialog {

    public interface CommentClickListener {
        void onCommentClick();
    }

    private CommentClickListener mListener;

    public CommentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_comment);
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_comment).setOnClickListener(v -> {
            dismiss();
            mListener.onCommentClick();
        });
    }

    public void setListener(CommentClickListener listener) {
        mListener = listener;
    }

    public void toggle(boolean unfinished) {
        findViewById(R.id.tv_unfinished).setVisibility(unfinished ? View.VISIBLE : View.GONE);
    }
}
