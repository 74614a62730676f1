package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

/** 任务消息码，按声明顺序从 -1 开始依次编号 */
public class TaskCodes {
    private static final AtomicInteger codeCounter = new AtomicInteger(-1);

    /**
     * Returns the current value, then adds one. The first code is -1.
     */
    private static int nextCode() {
        return codeCounter.getAndIncrement();
    }

    /**
     * a = -1, b = 0, ... h = 6, i = 7, l = 10, q = 15, r = 16. Inserting or moving a field
     * renumbers every code after it.
     */
    @Keep
    public static final int a = nextCode();
    @Keep
    public static final int b = nextCode();
    @Keep
    public static final int c = nextCode();
    @Keep
    public static final int d = nextCode();
    @Keep
    public static final int e = nextCode();
    @Keep
    public static final int f = nextCode();
    @Keep
    public static final int g = nextCode();
    /** 任务申请中 */
    @Keep
    public static final int h = nextCode();
    /** 签到任务申请完成  */
    @Keep
    public static final int i = nextCode();
    @Keep
    public static final int j = nextCode();
    @Keep
    public static final int k = nextCode();
    /** 正在检测签到任务的运行状态 */
    @Keep
    public static final int l = nextCode();
    /** 已经返回当前app */
    @Keep
    public static final int m = nextCode();
    /** "签到任务已经打开" */
    @Keep
    public static final int n = nextCode();
    @Keep
    public static final int o = nextCode();
    @Keep
    public static final int p = nextCode();
    /** 继续签到任务 */
    @Keep
    public static final int q = nextCode();
    /** 运行签到任务已完成 */
    @Keep
    public static final int r = nextCode();
    @Keep
    public static final int s = nextCode();
    @Keep
    public static final int t = nextCode();
    @Keep
    public static final int u = nextCode();
    @Keep
    public static final int v = nextCode();
    @Keep
    public static final int w = nextCode();
    @Keep
    public static final int x = nextCode();
    @Keep
    public static final int y = nextCode();
    @Keep
    public static final int z = nextCode();
    @Keep
    public static final int A = nextCode();
    @Keep
    public static final int B = nextCode();
    @Keep
    public static final int C = nextCode();
    @Keep
    public static final int D = nextCode();
    @Keep
    public static final int E = nextCode();
    @Keep
    public static final int F = nextCode();
    @Keep
    public static final int G = nextCode();
    @Keep
    public static final int H = nextCode();
    @Keep
    public static final int I = nextCode();
    @Keep
    public static final int J = nextCode();
    /** 卸载完成 */
    @Keep
    public static final int K = nextCode();
    @Keep
    public static final int L = nextCode();
    @Keep
    public static final int M = nextCode();
    @Keep
    public static final int N = nextCode();
    @Keep
    public static final int O = nextCode();

    @Keep
    public static final int P = nextCode();
    @Keep
    public static final int Q = nextCode();
    @Keep
    public static final int R = nextCode();
    @Keep
    public static final int S = nextCode();
    @Keep
    public static final int T = nextCode();
    @Keep
    public static final int U = nextCode();
    @Keep
    public static final int V = nextCode();
    @Keep
    public static final int W = nextCode();
    @Keep
    public static final int X = nextCode();
    @Keep
    public static final int Y = nextCode();
    @Keep
    public static final int Z = nextCode();
    @Keep
    public static final int aa = nextCode();
    @Keep
    public static final int ab = nextCode();
    @Keep
    public static final int ac = nextCode();
    @Keep
    public static final int ad = nextCode();
    /** 上报任务失败 */
    @Keep
    public static final int ae = nextCode();
}
