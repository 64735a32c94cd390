// Stand-in for the MobSDK SMS sign-in service (not served): receives the results of SMSSDK calls.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
