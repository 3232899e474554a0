package me.ixrelia.library;

public final class R {
    public static final class drawable {
         public static final int pl_blue=0x7f020130;
         public static final int pl_red=0x7f020131;
         public static final int pl_yellow=0x7f020132;
    }
    public static final class string {
         public static final int app_name=0x7f060082;
    }
}
