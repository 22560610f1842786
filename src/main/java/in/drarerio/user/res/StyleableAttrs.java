package in.drarerio.user.res;

import in.drarerio.user.R;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes, declared in
 * res/values/attrs.xml. The views read values by index, which follows the order of the attributes
 * there: DCDoctorView 0 compact, 1 clickEnabled, 2 showBookButton; DCHelpfulBookmarkView 0
 * helpfulEnabled; DCProfileView 0 showExtraFields.
 */
public final class StyleableAttrs {
    public static final int[] DCDoctorView = R.styleable.DCDoctorView;
    public static final int[] DCHelpfulBookmarkView = R.styleable.DCHelpfulBookmarkView;
    public static final int[] DCProfileView = R.styleable.DCProfileView;

    private StyleableAttrs() {
    }
}
