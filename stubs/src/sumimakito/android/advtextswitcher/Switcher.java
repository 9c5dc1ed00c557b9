/* Stand-in for AdvTextSwitcher's Switcher (not served by any registry): after start() it shows
 * the view's next text every duration ms; a new Switcher attached to the same view stops it. */
package sumimakito.android.advtextswitcher;

import android.os.Handler;
import android.os.Looper;

public class Switcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdvTextSwitcher view;
    private int duration = 3000;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            view.next();
            handler.postDelayed(this, duration);
        }
    };

    public Switcher attach(AdvTextSwitcher view) {
        if (this.view != null && this.view.switcher == this) {
            this.view.switcher = null;
        }
        stop();
        started = false;
        if (view.switcher != null && view.switcher != this) {
            view.switcher.stop();
            view.switcher.started = false;
        }
        view.switcher = this;
        this.view = view;
        return this;
    }

    public Switcher setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        if (view != null) {
            started = true;
            resume();
        }
    }

    void resume() {
        if (started) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, duration);
        }
    }

    void stop() {
        handler.removeCallbacks(tick);
    }
}
