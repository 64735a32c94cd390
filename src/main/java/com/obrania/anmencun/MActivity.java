/*
 * Links DActivity's download hooks to BaseDownloadAriaService: the intent names that service, and
 * the returned binder is cast to its MyBinder to reach the service, so a binder of any other type
 * throws.
 */
package com.obrania.anmencun;

import android.content.Intent;
import android.os.IBinder;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.EventUtil;

public class MActivity extends DActivity {
    public MActivity() {

    }

    @Override
    public void doEvent(EventUtil event) {
        super.doEvent(event);
    }

    @Override
    public BaseDownloadAriaService getDownloadAriaService(IBinder ibinder) {
        return ((BaseDownloadAriaService.MyBinder) ibinder).getService();
    }

    @Override
    public Intent getDownloadAriaServiceIntent() {
        return new Intent(this, BaseDownloadAriaService.class);
    }
}
