/*
 * Drives one scratch-card screen: loadData asks the view model for a card, onGameValueLoaded
 * stores it in busData and redraws the card, and a full reveal leads to viewModel.gameOver, either
 * directly or through an ad or a multiplier dialog. The game-over result updates the balance and
 * card count, may show a reward dialog, then flies coins from the card to the balance. The end of
 * that animation calls loadData again, which closes the loop. busData and showAccountDialog are
 * shared between these callbacks, so a card must have loaded before the reveal listener or the ad
 * callbacks read busData.
 */
package com.jr.module_ggl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.frame.common.activity.Router;
import com.jr.frame.common.ad.AdReporter;
import com.jr.frame.common.extensions.ExtensionsUtils;
import com.jr.frame.common.mvvm.BaseMvvmFragment;
import com.jr.module_ad.controller.AdManager;
import com.jr.module_ad.controller.BannerAd;
import com.jr.module_ad.controller.ExpressAdLoader;
import com.jr.module_ggl.R;
import com.jr.module_ggl.GglConstants;
import com.jr.module_ggl.util.GglConfig;
import com.jr.module_ggl.util.GglFonts;
import com.jr.module_ggl.data.GameOverResult;
import com.jr.module_ggl.data.GameValueResult;
import com.jr.module_ggl.data.ScratchIconManager;
import com.jr.module_ggl.databinding.GglFragmentBinding;
import com.jr.module_ggl.mvvm.factory.GglModelFactory;
import com.jr.module_ggl.mvvm.viewmodel.GglViewModel;
import com.jr.module_ggl.view.CoinFlyFrameLayout;
import com.jr.module_ggl.view.NewScratchView;
import com.jr.utils.ActivityUtil;
import com.jr.utils.DensityUtils;
import com.jr.utils.ErrorRateUtils;
import com.jr.view.dialog.AccountNewDialog;
import com.jr.view.dialog.DoubleAccountNewDialog;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GglFragment extends BaseMvvmFragment<GglFragmentBinding, GglViewModel> {
    public static GglFragment newInstance() {

        return new GglFragment();
    }

    /**
     * Stores the flag under ARG_SHOW_BACK for initView to read. putBoolean takes a primitive, so a
     * null Boolean here throws when it is unboxed.
     */
    public static GglFragment newInstanceWithBack(Boolean isShowBack) {
            GglFragment fragment = new GglFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_SHOW_BACK, isShowBack);
            fragment.setArguments(bundle);
            return fragment;
        }


    @Override
    public Class<GglViewModel> getViewModelClass() {
        return GglViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Uses the hosting activity's Application, so this only works while the fragment is
        // attached; otherwise getActivity() returns null.
        return GglModelFactory.getInstance(getActivity().getApplication());
    }

    public int getFragmentType() {
        return GglConstants.FRAGMENT_TYPE;
    }

    public String getTitle() {
        return "刮刮乐";
    }

    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ggl_fragment;
    }

    /**
     * Chooses whether onGameOverLoaded shows the reward dialog before the coin animation. Only
     * clickAcquire sets it to false, and the next reveal sets it back to true.
     */
    private Boolean showAccountDialog = true;

    @Override
    public void initView(View containerView) {


        // The back button is only made visible and wired when the fragment was built by
        // newInstanceWithBack(true).
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK)) {
            binding.backButton.setVisibility(View.VISIBLE);
            binding.backButton.setOnClickListener(view -> onCloseClicked(view));
        }



        binding.scratchView.setScratchRevealListener(new NewScratchView.IRevealListener() {
            @Override
            public void onRevealed(NewScratchView scratchView) {
                // Reset on every reveal so that an earlier clickAcquire does not suppress the
                // reward dialog for this card.
                showAccountDialog = true;
                // busData must already be set by onGameValueLoaded. When this check passes, an ad
                // is shown with multiple 1 and gameOver follows from the ad's callbacks. Otherwise
                // a multiple of 1 ends the game directly, and any other multiple opens the
                // doubling dialog.
                if (ErrorRateUtils.isErrorClick(busData.getError_rate())) {
                    showInspireDialog(1);
                } else {
                    if (busData.getMultiple() == 1) {
                        showAccountDialog = true;
                        viewModel.gameOver(1);
                    } else {
                        showDoubleDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
                    }
                }

            }

            @Override
            public void onTouchDown(NewScratchView scratchView) {

            }

            @Override
            public void onRevealPercentChangedListener(final NewScratchView scratchView, float percent) {

            }
        });
        binding.coinFlyLayout.setCoinFlyListener(new CoinFlyFrameLayout.OnCoinFlyListener() {
            @Override
            public void startFly() {

            }

            @Override
            public void endFly() {
                // The end of the coin animation is what fetches the next card, so a new card only
                // appears after startCoinFly has run.
                loadData();
            }
        });
        binding.tvCustomFont.setTypeface(GglFonts.getTypeface());

        // The banner reports exposure through reportEvent. Its ready and shown events report codes
        // "1" and "2"; a failure is ignored.
        BannerAd bannerAd = new BannerAd(requireActivity(), binding.bannerContainer);
        bannerAd.setListener(GglFragment::reportEvent);
        bannerAd.setCallback(new BannerAd.BannerCallback() {
            @Override
            public void onBannerReady() {
                AdReporter.reportClick("1",1);
            }

            @Override
            public void onBannerShown() {

                AdReporter.reportClick("2",1);
            }

            @Override
            public void onBannerFailed() {

            }


        });
        bannerAd.loadBanner();
    }


    private void onCloseClicked(View view) {
        if (ActivityUtil.isAvailable(getActivity())) {
            getActivity().finish();
        }
    }


    private static void reportEvent(String pageId) {

        AdReporter.reportExposure(pageId, 1);
    }

    private static void openWithdraw(View view) {
        Router.navigate("/moduleWithdraw/WithdrawActivity");
    }

    @Override
    public void addListeners() {
        binding.btnWithdraw.setOnClickListener(view -> openWithdraw(view));

    }

    @Override
    public void loadData() {
        viewModel.loadGameValue();
    }

    @Override
    public void observeViewModel() {
        viewModel.getGameValueData().observe(this, (busData) -> onGameValueLoaded(busData));
        viewModel.getGameOverData().observe(this, (busData) -> onGameOverLoaded(busData));
    }

    GameValueResult.BusData busData;

    /**
     * Keeps the card for the reveal and ad callbacks, then redraws the scratch view from it.
     */
    private void onGameValueLoaded(GameValueResult.BusData busData) {
        this.busData = busData;
        refreshScratchCard();
    }

    /**
     * Refreshes the counters from the result and keeps reward for the dialog; the empty view shows
     * once no cards remain. Both branches lead to startCoinFly, the dialog branch only when its
     * complete callback fires, and the animation's end then triggers loadData.
     */
    private void onGameOverLoaded(GameOverResult.BusData busData) {

        reward = busData.getReward();
        binding.tvFreeCards.setText(String.format(getString(R.string.money_sdk_free_cards),
                busData.getBalance_count()));
        binding.tvBalance.setText(busData.getAccount_balance());
        binding.emptyCardsView.setVisibility(busData.getBalance_count() > 0 ? View.GONE : View.VISIBLE);
        if (showAccountDialog) {
            AccountNewDialog.INSTANCE.show(ActivityManager2.getInstance().currentActivity(), busData.is_coin(), reward, new AccountNewDialog.AccountNewDialogListener() {
                @Override
                public void showNativeExpress(@NotNull FrameLayout expressContainer2, @NotNull FrameLayout expressContainer) {
                    loadNativeExpress(expressContainer2, expressContainer);
                }

                @Override
                public void complete() {
                    startCoinFly();
                }
            });
        } else {
            startCoinFly();
        }
    }

    /**
     * Creates a new loader on every call and fills the two containers that a dialog hands over.
     * Load and ready events report "1" and "2"; failure does nothing.
     */
    private void loadNativeExpress(FrameLayout expressContainer2, FrameLayout expressContainer) {
        ExpressAdLoader expressAdLoader = new ExpressAdLoader(ActivityManager2.getInstance().currentActivity());
        expressAdLoader.setLoadCallback(GglFragment::reportAdEvent);
        expressAdLoader.setAdListener(new ExpressAdLoader.ExpressAdListener() {
            @Override
            public void onExpressLoaded(@Nullable TTNativeExpressAd ad) {
                AdReporter.reportClick("1",1);
            }

            @Override
            public void onReady() {
                AdReporter.reportClick("2",1);
            }

            @Override
            public void onFailed() {

            }
        });
        expressAdLoader.loadAd(expressContainer2, expressContainer);
    }

    private static void reportAdEvent(String appPageKey) {

        AdReporter.reportExposure(appPageKey, 1);
    }


    /**
     * gameOver is called with busData's multiple, not this parameter, both when the ad loads and
     * when it is clicked. A load failure falls back to the doubling dialog.
     */
    private void showInspireDialog(int multiple) {
        AdManager adManager = new AdManager(getActivity());
        //展示广告上报
        adManager.setOnLoadListener(GglFragment::reportTaskEvent);
        adManager.setSplashListener(new AdManager.SplashAdListener() {

            @Override
            public void onAdLoaded() {
                AdReporter.reportClick("1",1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onAdFailed() {
                // Clears the loading indicator before the fallback dialog, which can lead back
                // here through clickDouble.
                ExtensionsUtils.dismissLoading();
                showDoubleDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
            }

            @Override
            public void onAdClosed() {
                // A GDT video sends this when it shows; its reward follows in onAdClicked.
            }

            @Override
            public void onAdClicked() {
                AdReporter.reportClick("2",1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onAdShown() {
                ExtensionsUtils.dismissLoading();
            }
        });
        adManager.tryShowSplashAd(multiple);
    }

    private static void reportTaskEvent(String appPageKey) {

        AdReporter.reportExposure(appPageKey, 1);
    }


    /**
     * Set from each game-over result and passed to the reward dialog.
     */
    private String reward;

    /**
     * Works out the animation's target point and the area coins start from, both in window
     * coordinates.
     */
    private void startCoinFly() {

        int[] destLocation = new int[2];
        binding.tvBalance.getLocationInWindow(destLocation);

        // Moves the target to where the balance text starts inside its padding.
        destLocation[0] += binding.tvBalance.getPaddingLeft();
        destLocation[1] += binding.tvBalance.getPaddingTop();
        binding.coinFlyLayout.setDestLocation(destLocation);

        int[] startLocation = new int[2];
        binding.scratchView.getLocationInWindow(startLocation);
        int padding = DensityUtils.dp2px(20f);
        int nb_padding = DensityUtils.dp2px(20f);
        // The start array holds x, width, y and height of the scratch view, each edge inset by
        // padding, with a further nb_padding taken off the bottom. For example, if 20dp is 60px, a
        // view at window x 40 with left padding 10 gives x = 40 - 10 + 60 = 90. A width of 1000
        // with 10px side paddings gives 1000 - 20 - 120 = 860.
        binding.coinFlyLayout.getStartLocation()[0] = startLocation[0] - binding.scratchView.getPaddingLeft() + padding;
        binding.coinFlyLayout.getStartLocation()[1] = binding.scratchView.getWidth() - binding.scratchView.getPaddingLeft() - binding.scratchView.getPaddingRight() - 2 * padding;
        binding.coinFlyLayout.getStartLocation()[2] = startLocation[1] + padding;
        binding.coinFlyLayout.getStartLocation()[3] = binding.scratchView.getHeight() - binding.scratchView.getPaddingTop() - binding.scratchView.getPaddingBottom() - 2 * padding - nb_padding;
        binding.coinFlyLayout.startFly();

    }

    private void refreshScratchCard() {
        binding.emptyCardsView.setVisibility(busData.getBalance_count() > 0 ? View.GONE : View.VISIBLE);
        binding.tvFreeCards.setText(String.format(getString(R.string.money_sdk_free_cards), busData.getBalance_count()));
        binding.tvContent.setText(busData.getContent());
        binding.tvBalance.setText(busData.getAccount_balance());
        // The icon set comes from the card id: id 1 gives index 3 and id 4 gives 0. requireNonNull
        // throws if no icons come back for that index.
        int index = 4 - busData.getId();
        // The cap comes from config entry 5, so a non-numeric value throws NumberFormatException
        // here.
        binding.scratchView.setIcons(Objects.requireNonNull(ScratchIconManager.INSTANCE.getRandomIcons(index)))
                .setIsReward(true)
                .setCover(ScratchIconManager.INSTANCE.getRandomCoverResId())
                .setMaxAmout(Float.parseFloat(GglConfig.config.getValue(5)))
                .load();

        binding.loadingView.setVisibility(View.GONE);

    }


    /**
     * Bundle key shared by newInstanceWithBack and initView.
     */
    public static String ARG_SHOW_BACK = "show_back";

    /**
     * Both callers pass values from busData. clickDouble re-enables the reward dialog and shows an
     * ad for the offered multiple. clickAcquire ends the game at multiple 1 and skips the reward
     * dialog, going straight to the coin animation.
     */
    private void showDoubleDialog(Context context, int coin_status, String amount, int multiple, int inspire_error_rate) {
        DoubleAccountNewDialog.INSTANCE.show(context, coin_status, amount, multiple, inspire_error_rate, new DoubleAccountNewDialog.DoubleAccountNewDialogListener() {
            @Override
            public void clickDouble() {
                showAccountDialog = true;
                showInspireDialog(multiple);
            }

            @Override
            public void showNativeExpress(@NotNull FrameLayout expressContainer2, @NotNull FrameLayout expressContainer) {
                loadNativeExpress(expressContainer2, expressContainer);
            }

            @Override
            public void clickAcquire() {
                showAccountDialog = false;
                viewModel.gameOver(1);
            }
        });
    }

}
