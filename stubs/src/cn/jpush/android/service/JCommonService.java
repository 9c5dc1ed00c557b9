/* Stand-in for JPush's JCommonService (push service, not served by any registry and not
 * rebuilt): a plain Service that nothing binds to. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
