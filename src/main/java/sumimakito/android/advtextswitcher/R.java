package sumimakito.android.advtextswitcher;

public final class R {
    public static final class anim {
        public static final int fade_in_slide_in = 2130771996;
        public static final int fade_out_slide_out = 2130771997;

        public anim() {
        }
    }

    public static final class attr {
        public static final int gravity = 2130968743;
        public static final int textSize = 2130968919;

        public attr() {
        }
    }

    public static final class id {
        public static final int center = 2131296349;
        public static final int left = 2131296540;
        public static final int right = 2131296634;

        public id() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689479;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] app = new int[]{R.attr.gravity, R.attr.textSize};
        public static final int app_gravity = 0;
        public static final int app_textSize = 1;

        public styleable() {
        }
    }
}
