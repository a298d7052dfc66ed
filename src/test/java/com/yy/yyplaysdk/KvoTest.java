/*
 * Binds a screen's annotated handlers to a PayViewModel through StateObserver and checks when each
 * handler runs. Each KvoAnnotation names a model key and a thread. StateObserver.observe delivers
 * every bound key's current value at once, then delivers again on each change until release.
 * Handlers record the thread that ran them, plus the value, in a blocking queue, and the test
 * polls that queue.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The pay panel's state observed the way PayActivity observes it. */
@RunWith(RobolectricTestRunner.class)
public class KvoTest {

    public static class PayScreen {
        /**
         * Deliveries come from other threads, so a blocking queue lets the test wait for them.
         */
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

        /**
         * thread = 2 runs this handler on the thread the test expects to be named "worker2".
         */
        @KvoAnnotation(name = PayViewModel.KEY_SHOW_TYPE, targetClass = PayViewModel.class, thread = 2)
        public void onShowType(Kvo.KvoEvent e) {
            seen.add(Thread.currentThread().getName() + " showType=" + e.getNewValue(Integer.class));
        }

        /**
         * thread = 1 runs this handler on the main looper.
         */
        @KvoAnnotation(name = PayViewModel.KEY_PROGRESS_TEXT, targetClass = PayViewModel.class, thread = 1)
        public void onProgressText(Kvo.KvoEvent e) {
            seen.add((Looper.myLooper() == Looper.getMainLooper() ? "main" : "other") + " text=" + e.newValue);
        }
    }

    private static String next(PayScreen screen) throws InterruptedException {
        // Returns null if nothing arrives within 5 seconds.
        return screen.seen.poll(5, TimeUnit.SECONDS);
    }

    /** The next two deliveries, which go to two threads and so may come in either order. */
    private static Set<String> nextTwo(PayScreen screen) throws InterruptedException {
        // A set, because the two handlers run on different threads; two timeouts would collapse
        // into {null} and fail the comparison.
        return new HashSet<>(Arrays.asList(next(screen), next(screen)));
    }

    @Test
    public void bindDeliversTheCurrentValueThenEachChangeOnTheAnnotatedThread() throws Exception {
        AppContext.context = RuntimeEnvironment.getApplication();
        PayViewModel model = new PayViewModel();
        // The error show type is set before binding, so the first delivery reports it (as 3).
        model.showType = PayViewModel.SHOW_TYPE_ERROR;
        PayScreen screen = new PayScreen();
        StateObserver observer = new StateObserver(screen);
        observer.observe("UIState", model);
        assertEquals(new HashSet<>(Arrays.asList("main text=null", "worker2 showType=3")), nextTwo(screen));

        // One call changes both keys: the text becomes the resource string and the show type
        // becomes 0.
        model.showProgressText(R$string.ynew_error_empty);
        assertEquals(new HashSet<>(Arrays.asList("main text=不能为空", "worker2 showType=0")), nextTwo(screen));

        // The show type is already 0 from the step before, so setValue alone sends nothing;
        // notifyKvoEvent forces the single delivery.
        model.setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_PROGRESS);
        model.notifyKvoEvent(PayViewModel.KEY_SHOW_TYPE);
        assertEquals("an unchanged value is only sent on notifyKvoEvent", "worker2 showType=0", next(screen));

        // After release, a real change sends nothing; the 200 ms poll confirms that the queue
        // stays empty.
        observer.release();
        model.setValue(PayViewModel.KEY_SHOW_TYPE, PayViewModel.SHOW_TYPE_SUCCESS);
        assertNull(screen.seen.poll(200, TimeUnit.MILLISECONDS));
    }
}
