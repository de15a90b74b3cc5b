package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fastScrollEnabled = 0x7f0401be;

    public static int fastScrollHorizontalThumbDrawable = 0x7f0401bf;

    public static int fastScrollHorizontalTrackDrawable = 0x7f0401c0;

    public static int fastScrollVerticalThumbDrawable = 0x7f0401c1;

    public static int fastScrollVerticalTrackDrawable = 0x7f0401c2;

    public static int layoutManager = 0x7f040294;

    public static int recyclerViewStyle = 0x7f0403de;

    public static int reverseLayout = 0x7f0403ef;

    public static int spanCount = 0x7f040448;

    public static int stackFromEnd = 0x7f040457;
  }

  public static final class dimen {
    private dimen() {}

    public static int fastscroll_default_thickness = 0x7f0700b4;

    public static int fastscroll_margin = 0x7f0700b5;

    public static int fastscroll_minimum_range = 0x7f0700b6;

    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700be;

    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700bf;

    public static int item_touch_helper_swipe_escape_velocity = 0x7f0700c0;
  }

  public static final class id {
    private id() {}

    public static int item_touch_helper_previous_elevation = 0x7f0b0196;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] RecyclerView = {0x10100c4, 0x10100eb, 0x10100f1, 0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f040294, 0x7f0403ef, 0x7f040448, 0x7f040457};

    public static int RecyclerView_android_clipToPadding = 1;

    public static int RecyclerView_android_descendantFocusability = 2;

    public static int RecyclerView_android_orientation = 0;

    public static int RecyclerView_fastScrollEnabled = 3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static int RecyclerView_layoutManager = 8;

    public static int RecyclerView_reverseLayout = 9;

    public static int RecyclerView_spanCount = 10;

    public static int RecyclerView_stackFromEnd = 11;
  }
}
