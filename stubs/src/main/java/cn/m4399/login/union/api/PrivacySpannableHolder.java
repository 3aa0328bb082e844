/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

/** The privacy line under the sign-in button: a format and the links that fill it. */
public class PrivacySpannableHolder {
    public PrivacySpannableHolder(String format, Content[] contents) {
    }

    public static class Content {
        public Content(String text, int color) {
        }
    }

    /** The carrier's own privacy terms; the library fills in their title and link. */
    public static class OperatorPrivacy extends Content {
        public OperatorPrivacy(int color) {
            super(null, color);
        }
    }

    public static class Privacy extends Content {
        public Privacy(String title, int color, String url) {
            super(title, color);
        }
    }
}
