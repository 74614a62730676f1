/*
 * Data binding for a game grid cell. item_img is found once, in the constructor. Each setItem
 * call, direct or through setVariable with BR.item, stores the game and loads its picture with
 * GlideEngine.
 */
package com.jr.module_mine.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_mine.BR;
import com.jr.module_mine.R;
import com.jr.module_mine.data.UserCenterConfigData;
import com.jr.utils.picture.GlideEngine;

/** Binding of layout item_mine_game: the image shows the game's picture. */
public class ItemMineGameBinding extends ViewDataBinding {
    public final ImageView itemImg;
    protected UserCenterConfigData.Game mItem;

    public ItemMineGameBinding(View root) {
        super(root);
        itemImg = root.findViewById(R.id.item_img);
    }

    public void setItem(UserCenterConfigData.Game item) {
        mItem = item;
        // A null item passes a null source to GlideEngine; the load is not skipped.
        GlideEngine.createGlideEngine().loadImage(itemImg.getContext(), item == null ? null : item.getImg(), itemImg);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            // The value must be a Game or null, or the cast throws ClassCastException; other ids
            // return false.
            setItem((UserCenterConfigData.Game) value);
            return true;
        }
        return false;
    }
}
