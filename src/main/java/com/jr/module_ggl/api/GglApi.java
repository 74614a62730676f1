package com.jr.module_ggl.api;

import com.jr.frame.api.dto.RespDTO;
import com.jr.module_ggl.data.GameOverResult;
import com.jr.module_ggl.data.GameValueResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GglApi {
    /** The next card: its prize, multiple, error rates and the free cards left. */
    @POST("/game/ggl/gameValue")
    Observable<RespDTO<GameValueResult>> gameValue(@Header("sign") String sign, @Body RequestBody body);

    /** The card scratched: its prize times the multiple is paid and a free card used. */
    @POST("/game/ggl/gameOver")
    Observable<RespDTO<GameOverResult>> gameOver(@Header("sign") String sign, @Body RequestBody body);
}
