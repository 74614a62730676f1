/*
 * Drives one scratch card round: loadGameValue fetches the next card and posts its busData, and
 * gameOver sends the multiple the card was played at and posts the settled result. Each event is a
 * SingleLiveEvent exposed through a getter for the screen to observe, and both subscriptions go to
 * this view model through doOnSubscribe(this).
 */
package com.jr.module_ggl.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.jr.frame.api.dto.RespDTO;
import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.BaseObserver;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;
import com.jr.module_ggl.data.GameOverResult;
import com.jr.module_ggl.data.GameValueResult;
import com.jr.module_ggl.mvvm.repository.GglRepository;
import com.jr.module_ggl.req.GameOverReq;

/** The scratch card: loads the next card and reports a scratched one. */
public class GglViewModel extends BaseViewModel<GglRepository> {
    private final SingleLiveEvent<GameValueResult.BusData> gameValueData = new SingleLiveEvent<>();
    private final SingleLiveEvent<GameOverResult.BusData> gameOverData = new SingleLiveEvent<>();

    public GglViewModel(@NonNull Application application, GglRepository model) {
        super(application, model);
    }

    public SingleLiveEvent<GameValueResult.BusData> getGameValueData() {
        return gameValueData;
    }

    public SingleLiveEvent<GameOverResult.BusData> getGameOverData() {
        return gameOverData;
    }

    public void loadGameValue() {
        model.getGameValue().doOnSubscribe(this).subscribe(new BaseObserver<RespDTO<GameValueResult>>() {
            @Override
            public void onNext(RespDTO<GameValueResult> resp) {
                // Only onNext is overridden, so a failed call posts nothing; resp.data must be
                // present.
                gameValueData.postValue(resp.data.busData);
            }
        });
    }

    public void gameOver(int multiple) {
        // The multiple is the request's only field.
        model.getGameOver(new GameOverReq(multiple)).doOnSubscribe(this).subscribe(new BaseObserver<RespDTO<GameOverResult>>() {
            @Override
            public void onNext(RespDTO<GameOverResult> resp) {
                gameOverData.postValue(resp.data.busData);
            }
        });
    }
}
