// Stand-in for the event bus library under its short package/name dd.c_2: a front end of greenrobot's default
// EventBus, so one bus carries every event. Subscribers marked with @l_2 get each posted event whose type their
// method takes, on the thread their threadMode names.
package dd;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {
    private static c_2 sDefault;
    private final List<Object[]> mSubscriptions = new ArrayList<>(); // {subscriber, method, threadMode}
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ExecutorService mBackground = Executors.newCachedThreadPool();

    /** getDefault(). */
    public static synchronized c_2 c() {
        if (sDefault == null) {
            sDefault = new c_2();
            EventBus.getDefault().register(sDefault);
        }
        return sDefault;
    }

    /** register(Object): its @l_2 methods with one parameter receive events. */
    public synchronized void q(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                l_2 a = m.getAnnotation(l_2.class);
                if (a != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    mSubscriptions.add(new Object[] {subscriber, m, a.threadMode()});
                }
            }
        }
    }

    /** unregister(Object). */
    public synchronized void s(Object subscriber) {
        mSubscriptions.removeIf(sub -> sub[0] == subscriber);
    }

    /** post(Object). */
    public void l(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Every event on the shared bus comes here and goes on to the matching @l_2 methods. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Object event) {
        List<Object[]> targets;
        synchronized (this) {
            targets = new ArrayList<>(mSubscriptions);
        }
        for (Object[] sub : targets) {
            Method m = (Method) sub[1];
            if (!m.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            Runnable call = () -> invoke(sub[0], m, event);
            switch ((ThreadMode) sub[2]) {
                case MAIN:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        mMain.post(call);
                    }
                    break;
                case MAIN_ORDERED:
                    mMain.post(call);
                    break;
                case BACKGROUND:
                case ASYNC:
                    mBackground.execute(call);
                    break;
                default:
                    call.run();
            }
        }
    }

    private void invoke(Object subscriber, Method m, Object event) {
        synchronized (this) {
            boolean still = false;
            for (Object[] sub : mSubscriptions) {
                still |= sub[0] == subscriber;
            }
            if (!still) {
                return;
            }
        }
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
