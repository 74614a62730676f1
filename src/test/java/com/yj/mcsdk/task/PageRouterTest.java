package com.yj.mcsdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    private final List<String> log = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    /** Appends its name to its input; passes while pass is set. */
    private class Named extends Task<Object, String> {
        final String name;
        boolean pass = true;

        Named(String name) {
            this.name = name;
        }

        @Override
        protected String run(Object start, String last, ActionContext executor, ActionCallback<Object, String> action) {
            log.add(name + "(" + start + ")");
            return start + ">" + name;
        }

        @Override
        protected boolean canRetry(String end) {
            return pass && super.canRetry(end);
        }
    }

    /** Records what the chain's listener hears. */
    private class Heard extends TaskListener {
        @Override
        public void onBegin(ActionContext executor, ActionListener session, int listeners, int index, boolean done) {
            heard.add("begin " + listeners);
        }

        @Override
        public void onEnd(ActionContext executor, ActionListener session, int listeners, int index, boolean done, boolean failure) {
            heard.add(failure ? "failed at " + listeners : "done");
        }
    }

    /** The tasks run on a worker thread; what the listener hears runs on the main thread, here once the chain has ended. */
    private static void awaitEnd(ActionContext<?> chain) throws InterruptedException {
        for (int i = 0; i < 500 && chain.isRunning(); i++) {
            Thread.sleep(10);
        }
        assertFalse(chain.isRunning());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetKeys() {
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
        PageRouter.clear();
    }

    /** Tasks run in the order added, each on the result of the one before, from the route's parameter. */
    @Test
    public void tasksRunInOrderOnEachOthersResults() throws Exception {
        ActionContext<?> chain = PageRouter.createWithParam("route", "7")
                .addAction(new Named("a")).addAction(new Named("b")).addAction(new Named("c"))
                .build().setListener(new Heard());
        chain.start();
        awaitEnd(chain);
        assertEquals("[a(7), b(7>a), c(7>a>b)]", log.toString());
        assertEquals("[begin 1, begin 2, begin 3, done]", heard.toString());
        assertSame(chain, PageRouter.find("route"));
    }

    /** A task that does not pass stops the chain there; retry runs it again and goes on, keeping what came before. */
    @Test
    public void failedTaskStopsTheChainAndRetryGoesOnFromIt() throws Exception {
        Named b = new Named("b");
        b.pass = false;
        final List<String> actions = new ArrayList<>();
        ActionContext<?> chain = PageRouter.create("route")
                .addAction(new Named("a")).addAction(b)
                .addAction(new ActionCallback<String, String>() {
                    @Override
                    public void onAction(ActionContext context, String start, String end, ActionListener listener, boolean isLastPosition, boolean isFirstPosition) {
                        actions.add(end);
                    }
                })
                .addAction(new Named("c"))
                .build();
        chain.start();
        awaitEnd(chain);
        assertEquals("[a(route), b(route>a)]", log.toString());
        assertSame(b, chain.getTask());
        assertEquals("[]", actions.toString());

        log.clear();
        b.pass = true;
        chain.retry();
        awaitEnd(chain);
        assertEquals("[b(route>a), c(route>a>b)]", log.toString());
        assertEquals("[route>a>b]", actions.toString());
    }

    /** stop() ends the chain: the running task sees it can no longer continue and no later task runs. */
    @Test
    public void stoppedChainRunsNoFurtherTask() throws Exception {
        Task<String, String> waiting = new Task<String, String>() {
            @Override
            protected String run(String start, String last, ActionContext executor, ActionCallback<String, String> action) {
                log.add("waiting");
                while (canContinue()) {
                    Thread.yield();
                }
                return start;
            }
        };
        ActionContext<?> chain = PageRouter.create("route").addAction(waiting).addAction(new Named("after")).build();
        chain.start();
        while (log.isEmpty()) {
            Thread.sleep(5);
        }
        chain.stop();
        awaitEnd(chain);
        assertEquals("[waiting]", log.toString());
    }

    /** The SDK's post-info route begins with the key check and the phone-state permission. */
    private ActionContext<?> runPostInfoRoute() throws InterruptedException {
        ActionContext<?> chain = PageRouter.create("DEFAULT_TASK_ID_POST_INFO")
                .addAction(new AppKeyCheckTask()).addAction(new PhoneStatePermissionTask()).addAction(new Named("next"))
                .build().setListener(new Heard());
        chain.start();
        awaitEnd(chain);
        return chain;
    }

    /** Without an app key and session key the key check fails, and the SDK's route stops at it. */
    @Test
    public void keyCheckStopsTheRouteWithoutKeys() throws Exception {
        ActionContext<?> chain = runPostInfoRoute();
        assertEquals("[begin 1, failed at 1]", heard.toString());

        SdkConfig.getInstance().setAppKey("test-app-key");
        chain.retry();
        awaitEnd(chain);
        assertEquals("[begin 1, failed at 1, begin 1, failed at 1]", heard.toString());
        assertEquals("[]", log.toString());
    }

    /**
     * Behind the check (a test's own key and secret) the phone-state permission follows it: with no activity to ask
     * from, it is denied and the route stops there; once granted, a retry goes on from that step.
     */
    @Test
    public void behindTheKeyCheckThePhoneStatePermissionFollows() throws Exception {
        SdkConfig.getInstance().setAppKey("test-app-key");
        SdkConfig.getInstance().setAppSecret("test-secret");
        // As the SDK's builder does.
        AppContext.init(RuntimeEnvironment.getApplication());
        ActionContext<?> chain = runPostInfoRoute();
        assertEquals("[begin 1, begin 2, failed at 2]", heard.toString());

        heard.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        chain.retry();
        awaitEnd(chain);
        assertEquals("[next(true)]", log.toString());
        assertEquals("[begin 2, begin 3, done]", heard.toString());
    }
}
