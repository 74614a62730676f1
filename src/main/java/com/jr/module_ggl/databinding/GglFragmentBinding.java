/*
 * Binds ggl_fragment by hand: the constructor looks up each view of the scratch card screen once
 * by id and keeps it in a public final field for the fragment to use. The layout declares no
 * binding variables, so setVariable accepts none.
 */
package com.jr.module_ggl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_ggl.R;
import com.jr.module_ggl.view.CoinFlyFrameLayout;
import com.jr.module_ggl.view.NewScratchView;

/** Binding of layout ggl_fragment. */
public class GglFragmentBinding extends ViewDataBinding {
    public final TextView backButton;
    public final NewScratchView scratchView;
    public final CoinFlyFrameLayout coinFlyLayout;
    public final TextView tvCustomFont;
    public final FrameLayout bannerContainer;
    public final TextView btnWithdraw;
    public final TextView tvFreeCards;
    public final TextView tvBalance;
    public final TextView emptyCardsView;
    public final TextView tvContent;
    public final TextView loadingView;

    /**
     * findViewById returns null for an id absent under root, so a field is null when the layout
     * lacks that view.
     */
    public GglFragmentBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        scratchView = root.findViewById(R.id.scratch_view);
        coinFlyLayout = root.findViewById(R.id.coin_fly_layout);
        tvCustomFont = root.findViewById(R.id.tv_custom_font);
        bannerContainer = root.findViewById(R.id.banner_container);
        btnWithdraw = root.findViewById(R.id.btn_withdraw);
        tvFreeCards = root.findViewById(R.id.tv_free_cards);
        tvBalance = root.findViewById(R.id.tv_balance);
        emptyCardsView = root.findViewById(R.id.empty_cards_view);
        tvContent = root.findViewById(R.id.tv_content);
        loadingView = root.findViewById(R.id.loading_view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the data binding runtime this layout does not use the variable.
        return false;
    }
}
