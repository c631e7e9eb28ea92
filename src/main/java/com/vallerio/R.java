package com.vallerio;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {
    public static final class array {
        public static final int balls_bg_entries=0x7f040000;
        public static final int balls_bg_entries_values=0x7f040001;
        public static final int balls_skin_entries=0x7f040002;
        public static final int balls_skin_entries_values=0x7f040003;
        public static final int balls_total_entries=0x7f040004;
        public static final int balls_total_entries_values=0x7f040005;
        public static final int balls_size_entries=0x7f040006;
        public static final int balls_size_entries_values=0x7f040007;
        public static final int balls_gravity_entries=0x7f040008;
        public static final int balls_gravity_entries_values=0x7f040009;
        public static final int balls_elasticity_entries=0x7f04000a;
        public static final int balls_elasticity_entries_values=0x7f04000b;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int service_name=0x7f050001;
        public static final int service_description=0x7f050002;
        public static final int settings_title=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static final int settings=0x7f030000;
        public static final int wallpaper=0x7f030001;
    }
}
