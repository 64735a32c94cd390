// Stand-in for the MobSDK SMS sign-in service (not served): makes a code per phone, logs it instead of texting it, and checks it.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean ok = code != null && code.equals(codes.get(phone));
        report(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR);
    }

    /**
     * Not part of MobSDK's SMSSDK; tests use it to read the code that would have been texted.
     */
    public static String getCode(String phone) {
        return codes.get(phone);
    }

    private static void report(final int event, final int result) {
        final List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : copy) {
                    // data is always null here, whereas MobSDK's SMSSDK passes a Throwable with
                    // RESULT_ERROR.
                    handler.afterEvent(event, result, null);
                }
            }
        }).start();
    }
}
