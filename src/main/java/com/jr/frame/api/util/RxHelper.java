package com.jr.frame.api.util;

import com.jr.frame.api.dto.RespDTO;
import com.jr.utils.ToastUtil;

import io.reactivex.ab;
import io.reactivex.ag;
import io.reactivex.ah;
import io.reactivex.ak;
import io.reactivex.annotations.NonNull;
import io.reactivex.aq;
import io.reactivex.ar;
import io.reactivex.e.h;

public class RxHelper {
    public static <T> com.trello.rxlifecycle3.c_2<T> bindUntilDestroy(@NonNull com.trello.rxlifecycle3.b_2 context) {
        if (context == null) {
            throw new IllegalArgumentException("context not the LifecycleProvider type");
        }
        return context.a(com.trello.rxlifecycle3.a.a_2.DESTROY);
    }

    public static ar ioMainTransformer() {
        return new ar() {
            @Override
            public aq a(ak upstream) {
                return upstream.b(io.reactivex.k.b_2.b())
                        .a(io.reactivex.a.b.a_2.a());
            }
        };
    }

    public static ar resultTransformer() {
        return new ar() {
            @Override
            public aq a(ak upstream) {
                return upstream
                        .i(new ResultCheckFunction())
                        .k(new ErrorHandlingFunction());
            }
        };
    }

    private static ag applyIoMainSingle(ab single) {
        return single.c(io.reactivex.k.b_2.b())
                .f(io.reactivex.k.b_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    public static <T> ah<T,T> singleIoMain() {
        return single -> applyIoMainSingle(single);
    }

    private static ag applyResultSingle(ab single) {
        return single
                .v(new ResultCheckFunction())
                .w(new ErrorHandlingFunction());
    }

    public static <T> ah<T,T> singleResult() {
        return single -> applyResultSingle(single);
    }

    private static class ResultCheckFunction implements h<Object, Object> {
        @Override
        public Object apply(Object o) {
            RespDTO func = (RespDTO) o;
            if (func.code != 200) {
                ToastUtil.showToast(func.msg);
                throw new ApiException2((func).code,(func).msg);
            }
            return o;
        }
    }

    private static class ErrorHandlingFunction<T> implements h {
        @Override
        public Object apply(Object o) throws Exception {
            return errorToObservable((Throwable) o);
        }

        public ab<T> errorToObservable(Throwable throwable) {
            return ab.a(throwable);
        }
    }
}
