package app.core;

public final class ResourceIds {
    public static final class Strings {
        public static final int status_bar_notification_info_overflow = 2131887111;
        public static final int flavor_contentprovider_shared_files = 2131886461;
        public static final int sleep_phase_awake = 2131886994;
        public static final int sleep_phase_deep = 2131886995;
        public static final int sleep_phase_light = 2131886996;
    }
}
