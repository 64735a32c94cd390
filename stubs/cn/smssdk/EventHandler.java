// Stand-in for the MobSDK SMS sign-in service (not served): receives the results of SMSSDK calls.
package cn.smssdk;

public class EventHandler {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    public void afterEvent(int event, int result, Object data) {
    }
}
