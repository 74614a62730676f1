/*
 * Binds one Comment.Rows into a comment row. Glide loads the header image into imgHead, and the
 * nickname and content fill the two TextViews. setItem runs directly or through setVariable with
 * BR.item, and the item is not kept.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.jr.module_ad.data.Comment;
import com.jr.module_home.BR;
import com.jr.module_home.R;

/** Binding of layout item_comment: who wrote a comment, and what. */
public class ItemCommentBinding extends ViewDataBinding {
    public final ImageView imgHead;
    public final TextView tvName;
    public final TextView tvCommentContent;

    public ItemCommentBinding(View root) {
        super(root);
        imgHead = root.findViewById(R.id.img_head);
        tvName = root.findViewById(R.id.tv_name);
        tvCommentContent = root.findViewById(R.id.tv_comment_content);
    }

    public void setItem(Comment.Rows item) {
        // Glide loads asynchronously and is tied to imgHead's lifecycle, so the picture may appear
        // after the text.
        Glide.with(imgHead).load(item.getHeader()).into(imgHead);
        tvName.setText(item.getNickName());
        tvCommentContent.setText(item.getContent());
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            setItem((Comment.Rows) value);
            return true;
        }
        return false;
    }
}
